/*
 * Stacks TimelineItemView children from top to bottom with a 40-pixel gap, pulling each child
 * after the first up by its width times its top offset scale so neighbours overlap. onMeasure sums
 * the same per-child heights that onLayout places, so the measured height matches the laid-out
 * content. onScrollChanged takes the visible scroll range: it activates and scrolls children that
 * intersect it, deactivates the rest, and marks children within diffOffset of the range for source
 * loading.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TimelineScrollRelativeLayout extends RelativeLayout {

    /**
     * Gap between consecutive children, added after each child and removed once after the last.
     */
    private static final int MARGIN = 40;

    /**
     * Added to child tops and bottoms so they can be compared with the scroll range passed to
     * onScrollChanged.
     */
    private int startOffset = 0;
    /**
     * Extra distance beyond the visible range within which children still load their sources.
     */
    private int diffOffset = 0;

    public TimelineScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStartOffset(int offset) {
        startOffset = offset;
    }

    public void setDiffOffset(int offset) {
        diffOffset = offset;
    }

    public TimelineScrollRelativeLayout(Context context) {
        this(context, null);
    }

    public TimelineScrollRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = 0;
        int childCount = this.getChildCount();
        boolean isFirst = true;
        // The children are measured first, so that these heights are this pass's own.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            int height = child.getMeasuredHeight();
            if (isFirst) {
                isFirst = false;
            } else {
                // Every child after the first must be a TimelineItemView, or this cast throws;
                // onLayout casts all of them.
                TimelineItemView timelineItemView = (TimelineItemView) child;
                float topOffsetPercent = timelineItemView.getTopOffsetScale();
                // For example, a child 1000 wide and 1300 tall with scale 0.1 contributes 1200 +
                // 40.
                height -= child.getMeasuredWidth() * topOffsetPercent;
            }
            viewHeight += height + MARGIN;
        }
        // Drops the trailing gap; with no children the height ends at -40.
        viewHeight -= MARGIN;
        int width = viewWidth;
        int height = viewHeight;
        this.setMeasuredDimension(width, height);
        // The computed size is passed as EXACTLY so that RelativeLayout keeps it rather than using
        // its own child-based height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int top = 0;
        for (int i = 0; i < childCount; i++) {
            TimelineItemView child = (TimelineItemView) this.getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            if (i != 0) {
                float topOffsetPercent = child.getTopOffsetScale();
                // The compound subtraction truncates to int; a top of 1340 with width 1000 and
                // scale 0.1 becomes 1240.
                top -= child.getMeasuredWidth() * topOffsetPercent;
            }
            int bottom = top + childHeight;
            child.layout(0, top, getMeasuredWidth(), bottom);
            top += childHeight + MARGIN;
        }
    }

    public void onScrollChanged(int scrollTop, int scrollBottom, int diff) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TimelineItemView) {
                TimelineItemView itemView = (TimelineItemView) getChildAt(i);
                int top = itemView.getTop() + startOffset;
                int bottom = itemView.getBottom() + startOffset;
                // Strict comparisons mean a child whose edge only touches the range is not treated
                // as visible.
                if (scrollTop < bottom && scrollBottom > top) {
                    // Called on every scroll event while the child is visible, so each child must
                    // tolerate repeated activation.
                    itemView.onActivate(scrollTop);
                    if (!(getChildAt(i) instanceof TimelineItemZentenView)) {
                        itemView.onScrollChanged(scrollTop, scrollBottom);
                    } else {
                        itemView.onScrollChanged(scrollTop, scrollBottom, diff);
                    }
                } else {
                    itemView.onDeactivate();
                }

                // A child loads its source if it lies within diffOffset of the range; for example,
                // with diffOffset 500, scrollTop 2000 and bottom 1600, the gap is 400, so it
                // loads.
                if (scrollTop - bottom <= diffOffset && scrollBottom - top >= -diffOffset) {
                    itemView.setShouldLoadSource(true);
                } else {
                    itemView.setShouldLoadSource(false);
                }
            }
        }
    }

}
