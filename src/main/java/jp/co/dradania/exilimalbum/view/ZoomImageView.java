/*
 * Shows an image through a matrix built from one shared state of scale and top-left offset, and
 * lets the user pan and pinch-zoom it when editable. Loading a drawable or resizing the view
 * recomputes the scale limits and, unless a state was supplied through setViewState, fits and
 * centres the image. Touch events go to a scale detector, whose listener zooms around the moving
 * focus with resistance past the limits and on release animates back into range. They also go to a
 * gesture detector that pans within bounds and forwards taps to listeners. The animator
 * interpolates the shared state from onDraw, invalidating each step to get the next frame.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import jp.co.dradania.exilimalbum.R;

public class ZoomImageView extends AsyncImageView {

    private static final String TAG = ZoomImageView.class.getSimpleName();

    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final float DEFAULT_MIN_SCALE = 1.0f;
    /**
     * Fraction of a pinch step still applied once the scale is outside the limits, so overscaling
     * feels like resistance instead of stopping dead.
     */
    private static final float SCALE_RESTRICT_FACTOR = 0.3f;

    /**
     * Length of the settle animation in milliseconds, compared against System.currentTimeMillis
     * deltas.
     */
    private static final long ANIMATION_DURATION = 200;

    private final Matrix mMatrix = new Matrix();
    private final TransformAnimator mAnimator = new TransformAnimator();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    private int mImageWidth;
    private int mImageHeight;
    /**
     * Scale plus the view-pixel offset of the image's top-left corner; gestures, the animator and
     * the fit logic all mutate this one object.
     */
    private ViewState mCurrentViewState = new ViewState();
    private float mMaxScale = DEFAULT_MAX_SCALE;
    private float mMinScale = DEFAULT_MIN_SCALE;
    /**
     * Once true, loading a drawable or resizing keeps the supplied state instead of fitting and
     * centring the image.
     */
    private boolean hasViewState = false;
    private boolean mMinScaleSet = false;
    private boolean mEditable;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    public interface OnTapListener{
        void onSingleTap(View view);
        void onDoubleTap(View view);
        void onLongTap(View view);
    }
    private OnTapListener mOnTapListener;

    public ZoomImageView(Context context){
        this(context, null);
    }
    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the superclass directly because the override below ignores every scale type, which
        // keeps the view on MATRIX.
        super.setScaleType(ImageView.ScaleType.MATRIX);

        mGestureDetector = new GestureDetector(context, new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());

        doScale(false);

        if(attrs == null){
            mEditable = false;
        }else{
            final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ZoomImageView);
            // Index 0 of the ZoomImageView styleable is read as the editable flag, defaulting to
            // false.
            mEditable = arr.getBoolean(0, false);
            arr.recycle();
        }
    }

    public void setEditable(boolean editable){
        mEditable = editable;
    }
    @Override public void setOnClickListener(View.OnClickListener listener){
        mOnClickListener = listener;
    }
    @Override public void setOnLongClickListener(View.OnLongClickListener listener){
        mOnLongClickListener = listener;
    }
    public void setmOnTapListener(OnTapListener listener){
        mOnTapListener = listener;
    }

    public ViewState getViewState(){
        // Returns a copy so callers cannot change the live state while gestures or the animator
        // are using it.
        return new ViewState(mCurrentViewState);
    }

    public void setViewState(ViewState viewState){
        hasViewState = true;
        // A copy is stored so later gestures do not change the caller's object.
        mCurrentViewState = new ViewState(viewState);

        // Image dimensions are zero until a drawable arrives; in that case the stored state is
        // applied later, when setImageDrawable calls updateMatrix.
        if(mImageWidth > 0 && mImageHeight > 0){
            updateMatrix();
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if(drawable == null){
            return;
        }

        mImageWidth = drawable.getMinimumWidth();
        mImageHeight = drawable.getIntrinsicHeight();

        // Limits must be known before calculateFitScale, which clamps the fit scale into them.
        resetMinAndMaxScale();

        if(!hasViewState){
            calculateFitScale();
            adjustPosition();
        }
        updateMatrix();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // View size changes the cover scale, so limits and, without a supplied state, fit and
        // centring are redone for the new size.
        resetMinAndMaxScale();

        if(!hasViewState){
            calculateFitScale();
            adjustPosition();
        }

        if(mCurrentViewState.scale >= 0) {
            updateMatrix();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Advances any running animation before drawing, so this frame already uses the updated
        // matrix.
        mAnimator.animate();
        super.onDraw(canvas);
    }
    @Override
    public void setScaleType(ImageView.ScaleType type) {
        //do nothing
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pinch zoom is only possible when editable; taps and scrolls still go through the gesture
        // detector.
        if(mEditable) {
            mScaleGestureDetector.onTouchEvent(event);
        }
        // While a pinch is in progress the gesture detector is skipped, so the fingers do not also
        // trigger a scroll or tap.
        if(!mScaleGestureDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always consumes the event so the view keeps receiving the rest of the touch stream.
        return true;
    }

    private void updateMatrix() {
        // Any positive scale is applied, so a pinch under the minimum is drawn as it happens.
        if (mCurrentViewState.scale > 0) {
            mMatrix.setScale(mCurrentViewState.scale, mCurrentViewState.scale);
            mMatrix.postTranslate(mCurrentViewState.x, mCurrentViewState.y);
            setImageMatrix(mMatrix);
        }
    }

    private void resetMinAndMaxScale(){
        if (mImageWidth > 0 && mImageHeight > 0) {
            // Scale at which the width, respectively the height, exactly fills the view.
            final float fitScaleWidth = getWidth() * 1.f / mImageWidth * 1.f;
            final float fitScaleHeight = getHeight() * 1.f / mImageHeight * 1.f;
            // The larger ratio makes the image cover the view; for a 1080x1920 view and a
            // 4000x3000 image, 0.27 and 0.64 give a minimum of 0.64 and a maximum of 1.92.
            mMinScale = Math.max(fitScaleWidth, fitScaleHeight);
            mMaxScale = mMinScale * DEFAULT_MAX_SCALE;
        }
    }

    private void calculateFitScale() {
        if (mImageWidth > 0 && mImageHeight > 0) {
            float fitScale;
            if (mImageWidth < mImageHeight) {
                // if the photo is taller than wide, fit its width
                fitScale = getWidth() * 1.f / mImageWidth;
            } else {
                // otherwise fit its height
                fitScale = getHeight() * 1.f / mImageHeight;
            }
            // Clamped into the limits; for the 4000x3000 image above, the height fit of 0.64
            // equals the minimum and is kept.
            mCurrentViewState.scale = ensureRange(fitScale, mMinScale, mMaxScale);
        }
    }

    private void adjustPosition() {
        // put to the middle
        mCurrentViewState.x = (getWidth() - mImageWidth * mCurrentViewState.scale) / 2;
        // With scale 0.64 in a 1080x1920 view this gives x = (1080 - 2560) / 2 = -740 and y = 0,
        // so the overflow is split on both sides.
        mCurrentViewState.y = (getHeight() - mImageHeight * mCurrentViewState.scale) / 2;
    }

    private static float getAdjustedPosition(float position, float scale, int imageLength,
                                             int viewLength) {
        // Negative margin means the scaled image overflows the view by that many pixels.
        float margin = viewLength - (imageLength * scale);
        if (margin >= 0) {
            // image is smaller than view
            return 0.5f * margin;
        }
        // Keeps the offset between margin and 0 so no empty gap appears at either edge; with
        // margin -1480, an offset of 50 becomes 0 and -2000 becomes -1480.
        return ensureRange(position, margin, 0);
    }

    private static float ensureRange(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public void setAvailable(boolean available){
        setVisibility(available ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear tween of the shared state from a start state to a target, driven one step per onDraw.
     */
    private class TransformAnimator {
        private boolean mIsAnimating;
        private ViewState mTargetViewState;
        private ViewState mStartViewState;
        private ViewState mDiffViewState;
        private long mStartTime;

        public void startScaleAnimation(float targetScale, float focusX, float focusY){
            // calculate targetX, targetY, it's not translated coordinate, it's just in the new scaled view coordinate
            float dScale = targetScale / mCurrentViewState.scale - 1;
            float targetX = mCurrentViewState.x + (mCurrentViewState.x - focusX) * dScale;
            float targetY = mCurrentViewState.y + (mCurrentViewState.y - focusY) * dScale;

            // translate the coordinate to make image fill the view
            targetX = getAdjustedPosition(targetX, targetScale, mImageWidth, getWidth());
            targetY = getAdjustedPosition(targetY, targetScale, mImageHeight, getHeight());
            mTargetViewState = new ViewState(targetScale, targetX, targetY);

            startAnimation();
        }

        private void startAnimation() {
            // A request made while animating does not restart the tween.
            if (mIsAnimating) return;

            // No animation runs when the state already matches the target.
            if (mTargetViewState.equals(mCurrentViewState)) return;

            // save start state
            mStartViewState = new ViewState(mCurrentViewState);

            // calculate diff times
            mDiffViewState = mTargetViewState.sub(mStartViewState);

            // save start time
            mStartTime = System.currentTimeMillis();

            // start animation
            mIsAnimating = true;
            // Triggers onDraw, which calls animate and so starts the frame loop.
            invalidate();
        }

        public void animate() {
            if (!mIsAnimating) {
                return;
            }

            long dTime = System.currentTimeMillis() - mStartTime;
            if (dTime >= ANIMATION_DURATION) {
                mIsAnimating = false;
                // The final frame snaps exactly onto the target, so rounding in the ratio cannot
                // leave the state short of it.
                mCurrentViewState = mTargetViewState;
            }
            else {
                // Fraction of the duration elapsed, from 0 up to just under 1.
                float ratio = (float) dTime / ANIMATION_DURATION;
                mCurrentViewState.scale = mStartViewState.scale + mDiffViewState.scale * ratio;
                mCurrentViewState.x = mStartViewState.x + mDiffViewState.x * ratio;
                mCurrentViewState.y = mStartViewState.y + mDiffViewState.y * ratio;
            }

            updateMatrix();
            // Requests the next frame; the loop stops once mIsAnimating is false and animate
            // returns early.
            invalidate();
        }
    }

    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private float mPreviousFocusX;
        private float mPreviousFocusY;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Limits are recomputed on the first pinch with a loaded image, so they reflect the
            // view's laid-out size.
            if(!mMinScaleSet && mImageWidth > 0 && mImageHeight > 0){
                resetMinAndMaxScale();
                mMinScaleSet = true;
            }
            mPreviousFocusX = detector.getFocusX();
            mPreviousFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // try to zoom to legal scale at the focus point by animation
            float targetScale = ensureRange(mCurrentViewState.scale, mMinScale, mMaxScale);
            mAnimator.startScaleAnimation(targetScale, mPreviousFocusX, mPreviousFocusY);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // restrict the scale when it's smaller than minScale or greater than maxScale
            float scaleFactor = detector.getScaleFactor();
            if (mCurrentViewState.scale > mMaxScale) {
                // Past the maximum the step is damped further the higher the scale goes; at max
                // 1.92, scale 2.4 and factor 1.1, the factor becomes 1 + 0.1 * 0.8 * 0.3 = 1.024.
                scaleFactor = 1 + (scaleFactor - 1) * mMaxScale / mCurrentViewState.scale * SCALE_RESTRICT_FACTOR;
            }
            else if (mCurrentViewState.scale < mMinScale) {
                scaleFactor = 1 + (scaleFactor - 1) * mCurrentViewState.scale / mMinScale * SCALE_RESTRICT_FACTOR;
            }

            mCurrentViewState.scale *= scaleFactor;

            // save the focus point, in which coordinate of view
            float nextFocusX = detector.getFocusX();
            float nextFocusY = detector.getFocusY();

            // calculate the new top-left point depending on current focus point
            mCurrentViewState.x = nextFocusX + (mCurrentViewState.x - mPreviousFocusX) * scaleFactor;
            mCurrentViewState.y = nextFocusY + (mCurrentViewState.y - mPreviousFocusY) * scaleFactor;

            updateMatrix();

            // Each onScale step is relative to the previous event's focus, so it is saved for the
            // next step and for onScaleEnd.
            mPreviousFocusX = nextFocusX;
            mPreviousFocusY = nextFocusY;

            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The click listener fires only when not editable; the tap listener fires in both
            // modes.
            if(mOnClickListener != null && !mEditable) {
                mOnClickListener.onClick(ZoomImageView.this);
            }
            if(mOnTapListener != null) {
                mOnTapListener.onSingleTap(ZoomImageView.this);
            }
            return false;
        }
        @Override
        public void onLongPress(MotionEvent e){
            if(mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(ZoomImageView.this);
            }
            if(mOnTapListener != null) {
                mOnTapListener.onLongTap(ZoomImageView.this);
            }
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(mOnTapListener != null) {
                mOnTapListener.onDoubleTap(ZoomImageView.this);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean propagated;
            if(mEditable) {
                // distanceX is the previous position minus the current one, so it is subtracted to
                // move the image with the finger, then clamped to the edges.
                mCurrentViewState.x = getAdjustedPosition(mCurrentViewState.x - distanceX,
                                                       mCurrentViewState.scale, mImageWidth, getWidth());
                mCurrentViewState.y = getAdjustedPosition(mCurrentViewState.y - distanceY,
                                                       mCurrentViewState.scale, mImageHeight, getHeight());
                updateMatrix();
                propagated = true;
            }else{
                propagated = false;
            }
            return propagated;
        }
    }
}
