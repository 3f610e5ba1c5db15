/*
 * Base for timeline items. It holds the listener that items report to, an id from GLUtil, a
 * first-activation offset, and a load flag that calls recoverySource or releaseSource when it
 * changes. Subclasses must supply update and release, and the other hooks do nothing by default.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.dradania.exilimalbum.view.TrapezoidRelativeLayout;
import jp.co.dradania.exilimalbum.view.glview.GLUtil;

public abstract class TimelineItemView extends TrapezoidRelativeLayout {

	protected int startOffsetY;
	
	private boolean isShouldLoadSource = false;
	protected TimeLineEvent timeLineEvent;

    public String getAttachId() {
        return attachId;
    }

    protected String attachId;
	
	public TimelineItemView(Context context) {
		super(context);
        attachId = GLUtil.getGLViewId();
	}
	
	public TimelineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public TimelineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachId = GLUtil.getGLViewId();
    }

    public void setShouldLoadSource(boolean shouldLoadSource) {
        // Acts only on a change: the flag starts false, so a first call with false does nothing,
        // and two calls with true reload only once.
        if (isShouldLoadSource != shouldLoadSource) {
            isShouldLoadSource = shouldLoadSource;
            if (isShouldLoadSource)
                recoverySource();
            else
                releaseSource();
        }
    }

	public void setTimeLineEvent(TimeLineEvent event) {
		timeLineEvent = event;
	}
	
	abstract public void update();
	public void onActivate(int offsetY){}
	public void onDeactivate(){}
	public void onScrollChanged(int top, int bottom){}
	public void onScrollChanged(int top, int bottom, int diff) {}
	abstract public void release();
	public void releaseSource(){}
	public void recoverySource(){}

}
