/*
 * Extends ViewPager to recognise a quick vertical swipe alongside normal horizontal paging. Each
 * gesture is classified once, after it moves more than 10 px, as horizontal or vertical.
 * Horizontal gestures go on to ViewPager, while vertical ones are reported to GesturePagerListener
 * as drag moves and, on release, as swipe up, swipe down or finish. The listener must be set
 * before the first touch, because every ACTION_DOWN calls it.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPagerクラス
 *
 *     独自ジェスチャーとかどうとかだけど
 */

public class GestureViewPager extends ViewPager {

    // Enums ******************************************************************************************
    /**
     * ステータスモード
     */
    public enum StatusMode {
        STATUS_MODE_CLOSED, // 初期状態＋縮小表示状態
        STATUS_MODE_OPENED  // 展開状態
    }

    enum ScrollType {
        SCROLL_TYPE_NONE, SCROLL_TYPE_HORIZONTAL, SCROLL_TYPE_VERTICAL
    }

    // Inner Interface ******************************************************************************************
    public interface GesturePagerListener {
        void onSwipedStart();

        void onSwipedMove(float y);

        void onSwipedUp();

        void onSwipedDown();

        void onSwipeFinish();
    }

    // Const ******************************************************************************************
    private final int MIN_VERTICAL_FLING_DISTANCE = 100;
    /**
     * A vertical gesture counts as a swipe only if it is released within 300 ms and at least 100
     * px from where it started.
     */
    private final int MAX_SCROLL_TIME_MS = 300;

    // Fields  ******************************************************************************************
    // イベントリスナークラス
    private GesturePagerListener pagerListener;
    // スクロール方向
    private ScrollType scrollType;

    private float startTouchX;
    private float startTouchY;
    private long startTouchTimeMs;
    
    /**
     * Set once a swipe has been reported; cleared on every DOWN and on release.
     */
    private boolean swiped;
    private boolean mScrollEnabled = true;

    /**
     * Held only for callers through setStatusMode and getStatusMode; nothing in this class reads
     * it.
     */
    private StatusMode statusMode = StatusMode.STATUS_MODE_CLOSED;

    // Constructors ******************************************************************************************


    public GestureViewPager(Context context) {
        this(context, null);
    }

    public GestureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    // Public methods ******************************************************************************************
    /**
     * ViewPagerリスナーの設定
     *
     * @param pagerListener
     */
    public void setPagerListener(GesturePagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    public void setStatusMode(StatusMode statusMode) {
        this.statusMode = statusMode;
    }

    public StatusMode getStatusMode() {
        return this.statusMode;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps ViewPager from taking the gesture away from its children.
        if (!mScrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, events are neither consumed nor passed to ViewPager, so a touch cannot
        // change the page.
        if (!mScrollEnabled) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.startTouchX = x;
                this.startTouchY = y;
                this.startTouchTimeMs = System.currentTimeMillis();

                this.scrollType = ScrollType.SCROLL_TYPE_NONE;

                this.swiped = false;

                pagerListener.onSwipedStart();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: a release 150 px below the start after 200 ms gives onSwipedDown. The
                // same distance after 400 ms, or 60 px after 200 ms, gives onSwipeFinish.
                // Horizontal and unclassified gestures report nothing here.
                if (scrollType == ScrollType.SCROLL_TYPE_VERTICAL && !swiped) {
                    if (System.currentTimeMillis() - startTouchTimeMs <= MAX_SCROLL_TIME_MS) {
                        if (y - startTouchY >= MIN_VERTICAL_FLING_DISTANCE) {
                            this.swiped = true;
                            pagerListener.onSwipedDown();
                        } else if (y - startTouchY <= -MIN_VERTICAL_FLING_DISTANCE) {
                            this.swiped = true;
                            pagerListener.onSwipedUp();
                        } else {
                            pagerListener.onSwipeFinish();
                        }
                    } else {
                        pagerListener.onSwipeFinish();
                    }
                }
                // Zero coordinates mark the start as unset, so a MOVE that arrives before the next
                // DOWN records a new start instead of measuring from the old one.
                this.startTouchX = 0;
                this.startTouchY = 0;
                this.startTouchTimeMs = System.currentTimeMillis();

                this.scrollType = ScrollType.SCROLL_TYPE_NONE;

                this.swiped = false;

                break;

            case MotionEvent.ACTION_MOVE:
                // A start of exactly 0 on either axis is also taken as unset, so such a touch gets
                // a new start on its first MOVE.
                if (this.startTouchX != 0 && this.startTouchY != 0) {
                    if (scrollType == ScrollType.SCROLL_TYPE_NONE) {
                        double diffx = Math.abs(x - startTouchX);
                        double diffy = Math.abs(y - startTouchY);

                        // The direction is fixed on the first move beyond 10 px on either axis;
                        // equal distances count as vertical.
                        if (diffx > 10 || diffy > 10) {
                            if (diffy >= diffx) {
                                scrollType = ScrollType.SCROLL_TYPE_VERTICAL;
                            } else {
                                scrollType = ScrollType.SCROLL_TYPE_HORIZONTAL;
                            }
                        }
                    }

                    if (scrollType == ScrollType.SCROLL_TYPE_VERTICAL) {
                        // Half the vertical distance from the start is passed on. Returning false
                        // keeps ViewPager from paging during a vertical drag.
                        pagerListener.onSwipedMove((y - startTouchY) / 2);
                        return false;
                    }
            } else {
                    startTouchX = x;
                    startTouchY = y;

                    return false;
                }

                break;
        }

        // DOWN, horizontal moves and releases still reach ViewPager, so normal paging works.
        return super.onTouchEvent(event);
    }

}
