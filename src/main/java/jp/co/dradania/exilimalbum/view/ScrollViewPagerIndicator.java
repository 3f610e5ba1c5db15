/*
 * Draws one dot per adapter page and a coloured marker that follows a ViewPager's scroll position.
 * setAdapter supplies the page count, which sets the measured width (one spacing slot per page)
 * and the number of dots drawn. The page change callbacks store the current page and its
 * fractional offset, and onDraw places the marker between dots from those two values. The marker
 * only moves if this view is added to the pager as its page change listener.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import jp.co.dradania.exilimalbum.R;

/**
 * One dot per page of the adapter; the marker dot slides between dots as the pager it listens to
 * scrolls.
 */
public class ScrollViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3dp, and below it the centre-to-centre distance of 14dp, which is also the
     * size of each dot's slot.
     */
    private final float mRadius;
    private final float mSpacing;
    private PagerAdapter mAdapter;
    private int mPosition;
    private float mOffset;

    public ScrollViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 14 * density;
        mDotPaint.setColor(Color.LTGRAY);
        mMarkerPaint.setColor(ContextCompat.getColor(context, R.color.textColorAccent));
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        // A new page count changes the measured width, so a layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // With 5 pages at density 2, the spacing is 28 px, so the wanted width is 140 px plus
        // padding.
        int width = (int) (count * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mSpacing) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            return;
        }
        // Centre of the first dot: the row of slots is centred in the view, then half a slot is
        // added. For a 200 px width, 5 pages and 28 px spacing this is (200 - 140) / 2 + 14 = 44.
        float left = (getWidth() - count * mSpacing) / 2 + mSpacing / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * mSpacing, cy, mRadius, mDotPaint);
        }
        // With position 1 and offset 0.5 the marker sits halfway between dots 1 and 2.
        canvas.drawCircle(left + (mPosition + mOffset) * mSpacing, cy, mRadius, mMarkerPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
