/*
 * A RelativeLayout that can block its children from touch. Once setCanTouch(false) is called, it
 * intercepts every touch event, and touch is allowed by default.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 子Viewへのタッチを無効にできるView
 */
public class TouchRelativeLayout extends RelativeLayout {
    private boolean canTouch = true;

    public TouchRelativeLayout(Context context) {
        this(context, null);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the children. This layout's own onTouchEvent
        // gets the events instead, and a child already in a gesture receives ACTION_CANCEL.
        return !canTouch || super.onInterceptTouchEvent(ev);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

}
