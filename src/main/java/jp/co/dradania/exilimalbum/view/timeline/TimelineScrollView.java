package jp.co.dradania.exilimalbum.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical scroll view of the timeline whose touch scrolling can be switched off; its children
 * still get their touches while it is off.
 */
public class TimelineScrollView extends ScrollView {

    private boolean mCanTouch = true;

    public TimelineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanTouch && super.onTouchEvent(ev);
    }
}
