package jp.co.dradania.exilimalbum.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, in the orientation current when init was last called.
 */
public class ScreenConfig {

    public static int SCRREN_W;
    public static int SCRREN_H;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SCRREN_W = metrics.widthPixels;
        SCRREN_H = metrics.heightPixels;
    }
}
