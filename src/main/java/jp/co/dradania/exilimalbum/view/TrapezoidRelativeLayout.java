/*
 * Shows its children inside a four-sided shape built from five ratios of the measured width. In
 * portrait, measuring sets the height to width times heightPerWidth and rebuilds a closed path
 * from the corner offsets. dispatchDraw then clips child drawing to that path, and
 * dispatchTouchEvent drops touch downs that fall outside it, so children are seen and touched only
 * inside the shape. The ratios come from styled attributes or defaults, and any change through
 * Parameters or the setters takes effect on the next measure.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.Serializable;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.glview.ExilimRelativeLayout;

public class TrapezoidRelativeLayout extends ExilimRelativeLayout {

    /**
     * When true, every touch event is intercepted, so no child receives it.
     */
    private boolean Intercept;
    /**
     * Gates portrait sizing, clipping and touch filtering together. When false, measuring, drawing
     * and touch dispatch fall through to the parent class unchanged, and mPath is not rebuilt.
     */
    private boolean doMeasure = true;
    /**
     * The outline in this view's coordinates. Only a portrait measure with doMeasure on rebuilds
     * it, and it is empty until then.
     */
    public Path mPath = new Path();

    public void setIntercept(boolean intercept) {
        Intercept = intercept;
    }

    public void setDoMeasure(boolean doMeasure) {
        this.doMeasure = doMeasure;
    }

    /**
     * All values are ratios of the width. heightPerWidth scales the height, the top offsets move
     * the top corners down from y = 0, and the bottom offsets move the bottom corners up from the
     * bottom edge.
     */
    public static class Parameters implements Serializable {
        public float heightPerWidth;
        public float leftTopOffsetScale;
        public float leftBottomOffsetScale;
        public float rightBottomOffsetScale;
        public float rightTopOffsetScale;

        public Parameters() {
        }

        public Parameters(Parameters other) {
            this.heightPerWidth = other.heightPerWidth;
            this.leftTopOffsetScale = other.leftTopOffsetScale;
            this.leftBottomOffsetScale = other.leftBottomOffsetScale;
            this.rightBottomOffsetScale = other.rightBottomOffsetScale;
            this.rightTopOffsetScale = other.rightTopOffsetScale;
        }

        @Override
        public String toString() {
            return "heightPerWidth: " + heightPerWidth + "\n" +
                    "leftTopOffset: " + leftTopOffsetScale + "\n" +
                    "leftBotOffset: " + leftBottomOffsetScale + "\n" +
                    "rightToOffset: " + rightTopOffsetScale + "\n" +
                    "rightBoOffset: " + rightBottomOffsetScale;
        }
    }

    /**
     * Held by reference: setParameters stores the given object, so later changes to it reshape
     * this view on the next measure. getParameters hands out a copy instead.
     */
    private Parameters mParameters = new Parameters();
    private Region mRegion = new Region();

    public TrapezoidRelativeLayout(Context context) {
        this(context, null);
    }

    public TrapezoidRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrapezoidRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null) {
            mParameters.heightPerWidth = 1.0f;
            mParameters.leftTopOffsetScale = 0.0f;
            mParameters.leftBottomOffsetScale = 0.0f;
            mParameters.rightBottomOffsetScale = 0.0f;
            mParameters.rightTopOffsetScale = 0.0f;
        } else {
            // Attributes are read by index 0 to 4 in the order height ratio, left top, left
            // bottom, right bottom, right top. This relies on the styleable declaring them in that
            // order.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TrapezoidRelativeLayout);
            mParameters.heightPerWidth = a.getFloat(0, 1.0f);
            mParameters.leftTopOffsetScale = a.getFloat(1, 0.0f);
            mParameters.leftBottomOffsetScale = a.getFloat(2, 0.0f);
            mParameters.rightBottomOffsetScale = a.getFloat(3, 0.0f);
            mParameters.rightTopOffsetScale = a.getFloat(4, 0.0f);
            a.recycle();
        }
    }

    public Parameters getParameters() {
        return new Parameters(mParameters);
    }

    public void setParameters(Parameters parameters) {
        // Null becomes a Parameters with every ratio zero. That gives zero height on the next
        // portrait measure, not the constructor default of 1.
        mParameters = parameters == null ? new Parameters() : parameters;
    }

    public void setHeightPerWidth(float heightPerWidth) {
        mParameters.heightPerWidth = heightPerWidth;
    }

    public void setLeftBottomOffsetScale(float leftBottomOffsetScale) {
        mParameters.leftBottomOffsetScale = leftBottomOffsetScale;
    }

    public void setRightTopOffsetScale(float rightTopOffsetScale) {
        mParameters.rightTopOffsetScale = rightTopOffsetScale;
    }

    /**
     * The larger of the two top ratios, that is, how far down the lower top corner sits as a
     * fraction of the width.
     */
    public float getTopOffsetScale() {
        return Math.max(mParameters.leftTopOffsetScale, mParameters.rightTopOffsetScale);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shape is applied only in portrait. Otherwise the parent's specs pass straight
        // through, and mPath keeps whatever was last built.
        if (doMeasure && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1000, heightPerWidth 0.6 and leftBottomOffsetScale 0.2 give height
            // 600 and the left bottom corner at 600 - 200 = 400. Each product is truncated to an
            // int.
            final int height = (int) (width * mParameters.heightPerWidth);
            final int leftTopOffset = (int) (width * mParameters.leftTopOffsetScale);
            final int rightTopOffset = (int) (width * mParameters.rightTopOffsetScale);
            final int leftBottomOffset = height - (int) (width * mParameters.leftBottomOffsetScale);
            final int rightBottomOffset = height - (int) (width * mParameters.rightBottomOffsetScale);

            // The corners go left top, left bottom, right bottom, right top, and close back to the
            // start.
            mPath.reset();
            mPath.moveTo(0, leftTopOffset);
            mPath.lineTo(0, leftBottomOffset);
            mPath.lineTo(width, rightBottomOffset);
            mPath.lineTo(width, rightTopOffset);
            mPath.close();

            // Both the measured size and the specs passed to super are forced to EXACTLY width by
            // height. The RelativeLayout therefore measures children against the shape's bounding
            // box, not the parent's height.
            setMeasuredDimension(width, height);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (doMeasure) {
            // The path is intersected with any clip inherited from the parent, so children are
            // drawn only inside both.
            canvas.clipPath(mPath);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested. A down outside the path returns false, so this view is not
        // made the gesture's target and the rest of that gesture is not delivered here. A down
        // inside lets the whole gesture through, even if it later leaves the shape.
        if (!doMeasure || ev.getAction() != MotionEvent.ACTION_DOWN || isEventInPath(ev)) {
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return Intercept ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * Turns the path into a Region clipped to the path's own bounds, then tests the truncated
     * touch point against it. The region is rebuilt on each call, so it follows the current mPath.
     */
    private boolean isEventInPath(MotionEvent event) {
        RectF bounds = new RectF();
        mPath.computeBounds(bounds, true);
        mRegion.setPath(mPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return mRegion.contains((int) event.getX(), (int) event.getY());
    }
}
