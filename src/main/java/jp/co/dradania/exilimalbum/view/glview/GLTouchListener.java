/*
 * Callbacks for single, long and double taps on a view.
 */
package jp.co.dradania.exilimalbum.view.glview;

import android.view.View;

public interface GLTouchListener {

    void onSingleTap(View view);

    void onLongTap(View view);

    void onDoubleTap(View view);
}
