/*
 * Abstract RelativeLayout that gives the Coffee movie views one playback and resource interface,
 * so callers can drive a header, detail panel or movie item through the same type.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import jp.co.dradania.exilimalbum.db.dxo.EXAsset;

/**
 * Coffeeにおけるムービー表示の基底クラス.
 */
abstract public class CoffeeMovieBaseView extends RelativeLayout {
    public CoffeeMovieBaseView(Context context) {
        super(context);
    }
    public CoffeeMovieBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoffeeMovieBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses may make these no-ops, as the detail and header views do.
     */
    abstract public void play();
    abstract public void pause();
    abstract public void destroy();
    abstract public void seekTo(int pos);
    abstract public void setResource(String path);
    abstract public void setResource(EXAsset exAsset);
}
