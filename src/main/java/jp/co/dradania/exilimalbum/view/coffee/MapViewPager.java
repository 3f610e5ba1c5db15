/*
 * A ViewPager whose touch handling can be switched off. While canTouch is false it intercepts
 * every event so its children receive none, then refuses them itself, so neither swiping nor taps
 * on pages get through.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MapViewPager extends ViewPager {
    private boolean canTouch = true;

    public MapViewPager(Context context) {
        this(context, null);
    }

    public MapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(canTouch)
            return super.onTouchEvent(event);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(canTouch)
            return super.onInterceptTouchEvent(event);
        else
            return true;
    }
}
