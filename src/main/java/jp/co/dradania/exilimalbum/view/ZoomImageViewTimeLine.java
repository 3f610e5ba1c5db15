/*
 * Shows one image in a view that the user can pinch-zoom and drag, using a matrix built from one
 * shared ViewState (scale plus top-left x and y). Size changes, new drawables, restored states,
 * pinches and drags all write that state and then call updateMatrix to redraw. Zoom and pan limits
 * come from the view and image sizes, with only height divided by 1.48 counted as the area the
 * image must fill. Pinching and dragging work only when editable, and a tap is reported as a click
 * only when not editable. When a pinch ends, the scale is pulled back into range by an animation
 * that each onDraw call moves one step forward.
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

public class ZoomImageViewTimeLine extends AsyncImageView {
    private static final String TAG = ZoomImageView.class.getSimpleName();

    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    /**
     * Handles taps, long presses and drags; onTouchEvent skips it while a pinch is in progress.
     */
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    /**
     * Reused for every redraw; updateMatrix resets it with setScale before it is translated, so
     * nothing from the last frame carries over.
     */
    private final Matrix mMatrix = new Matrix();
    private final TransformAnimator mAnimator = new TransformAnimator();

    // 画像が表示済みかのフラグ.
    private boolean isImageShow;
    private int mImageWidth, mImageHeight;
    /**
     * Live scale and position shared by gestures, the animator and layout code; x and y are where
     * the image's top-left corner sits in view pixels.
     */
    private ViewState mCurrentViewState = new ViewState();
    private float mMaxScale = DEFAULT_MAX_SCALE;
    private float mMinScale = DEFAULT_MIN_SCALE;
    /**
     * Set once a restored state is applied; after that, new drawables and size changes keep the
     * restored position and do not re-fit and re-centre.
     */
    private boolean hasViewState = false;
    /**
     * Tells onScaleBegin whether the limits still need computing before the first pinch.
     */
    private boolean mMinScaleSet = false;

    // アニメーションの持続時間
    private static final long ANIMATION_DURATION = 200L;

    // 拡大時または縮小時の係数、この値が小さければ小さいほど動きは渋くなる。1.0で全く同じギミックになる
    private static final float SCALE_RESTRICT_FACTOR = 0.3f;

    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final float DEFAULT_MIN_SCALE = 1.0f;

    private boolean mEditable;

    public ZoomImageViewTimeLine(final Context context) {
        this(context, null);
    }

    public ZoomImageViewTimeLine(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * doScale(false) runs before mEditable is read from XML; without attributes the view starts as
     * not editable.
     */
    public ZoomImageViewTimeLine(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // ImageViewのスケールタイプを設定.
        super.setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());

        doScale(false);

        // XMLで EditableをSet
        if (attrs == null) {
            mEditable = false;
        } else {
            final TypedArray as = context.obtainStyledAttributes(attrs,
                    jp.co.dradania.exilimalbum.R.styleable.ZoomImageView);
            // Reads index 0 of the ZoomImageView styleable; recycle must follow so the TypedArray
            // can be reused.
            mEditable = as.getBoolean(0, false);
            as.recycle();
        }
    }

    public void setEditable(final boolean editable) {
        mEditable = editable;
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Stored rather than passed to View, so clicks come only from
        // GestureListener.onSingleTapUp, and only when not editable.
        mOnClickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    /**
     * Returns a new ViewState built from the live one, so callers do not hold the object that
     * gestures change.
     */
    public ViewState getViewState() {
        return new ViewState(mCurrentViewState);
    }

    public void resetViewState(final ViewState state) {
        // The passed object becomes the live state, so later gestures and animations change its
        // fields directly.
        mCurrentViewState = state;
        // ViewSize, mMatrix適用
        if (mImageWidth > 0 && mImageHeight > 0) {
            updateMatrix();
            // 再描画.
            invalidate();
        }
    }

    /**
     * Sizes may not be known yet, so this retries every 100 ms until both image sizes are
     * positive, then applies the state.
     */
    public void setViewState(final ViewState viewState) {
        // 画像サイズが確定するまで、少し遅らせて適用する
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((mImageWidth > 0) && (mImageHeight > 0)) {
                    hasViewState = true;
                    mCurrentViewState = viewState;

                    // ViewSize, mMatrix適用
                    if (mCurrentViewState.scale < mMinScale) {
                        mCurrentViewState.scale = mMinScale * 1.28f;
                    }

                    // Position is clamped for the current view size, as the saved x and y may come
                    // from a different layout.
                    mCurrentViewState.x =
                            getAdjustedPosition(mCurrentViewState.x, mCurrentViewState.scale, mImageWidth, getWidth());
                    mCurrentViewState.y = getAdjustedPositionHeight(mCurrentViewState.y, mCurrentViewState.scale, mImageHeight, getHeight());
                    updateMatrix();
                    // 再描画.
                    invalidate();
                } else {
                    postDelayed(this, 100);
                }
            }
        }, 100);
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // Stays false when the drawable is null, so isImageShow tells whether a usable image is
        // set.
        isImageShow = false;
        if (drawable != null) {
            mImageWidth = drawable.getMinimumWidth();
            mImageHeight = drawable.getIntrinsicHeight();
            resetMinAndMaxScale();
            isImageShow = true;
            if (!hasViewState) {
                // Fit scale and centring only happen when no restored state is applied, so a
                // restored view keeps its zoom when the image arrives.
                calculateFitScale();
                // ViewState適用していないときのみ
                adjustPosition();
            }
            // ViewSize, ImageMatrix 適用
            updateMatrix();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Limits are recomputed for the new size, for example after rotation.
        resetMinAndMaxScale();

        if (!hasViewState) {
            calculateFitScale();
            adjustPosition();
        }
        if (mCurrentViewState.scale >= 0.0f) {
            updateMatrix();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Moves any running animation one step before drawing; animate calls invalidate, so frames
        // keep coming until it ends.
        mAnimator.animate();
        super.onDraw(canvas);
    }

    /**
     * Left empty so the MATRIX type set in the constructor cannot be changed and the matrix always
     * controls drawing.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // ScaleType設定
        // 無視
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Pinch input is only read when editable, so a view that cannot be edited never zooms.
        if (mEditable)
            mScaleGestureDetector.onTouchEvent(ev);

        // While a pinch is in progress, the gesture detector gets no events, so the two-finger
        // motion is not also read as a drag or tap.
        if (!mScaleGestureDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(ev);
        }

        // Returns true so the view keeps getting the rest of each gesture after ACTION_DOWN.
        return true;
    }

    // ViewSize, ImageMatrix 適用
    private void updateMatrix() {
        // Any positive scale is applied, so a pinch under the minimum is drawn as it happens.
        if (this.mCurrentViewState.scale > 0) {
            // Scaling first and then translating keeps x and y in screen pixels, unaffected by the
            // scale.
            this.mMatrix.setScale(mCurrentViewState.scale, mCurrentViewState.scale);
            this.mMatrix.postTranslate(mCurrentViewState.x, mCurrentViewState.y);
            this.setImageMatrix(mMatrix);
        }
    }

    // Image読み込んだ時とScreenOritntionChange
    private void resetMinAndMaxScale() {
        if (mImageWidth > 0 && mImageHeight > 0) {
            // Example: a 1080x1920 view with a 2000x1000 image gives 0.54 and 1.92, and 1.92 /
            // 1.48 is about 1.297, so the minimum is 1.297 and the maximum is 3.89.
            float widthRatio = getWidth() * 1.0f / mImageWidth * 1.0f;
            float heightRatio = getHeight() * 1.0f / mImageHeight * 1.0f;
            heightRatio /= 1.48f;
            mMinScaleSet = true;
            mMinScale = Math.max(widthRatio, heightRatio);
            mMaxScale = mMinScale * DEFAULT_MAX_SCALE;
        }
    }

    private void calculateFitScale() {
        if (mImageWidth > 0 && mImageHeight > 0) {
            // With the example minimum of 1.297, the fit scale is about 1.66, so the image starts
            // a bit larger than the smallest size allowed.
            mCurrentViewState.scale = mMinScale * 1.28f;
        }
    }

    /**
     * y and y2 are the image's top and bottom edges, cut down to int; true means the image is tall
     * enough to move on its own and is near the edge asked for.
     */
    public boolean doScrollOffsetY(boolean topEdge) {
        int y = (int) mCurrentViewState.y;
        int y2 = (int) (y + mCurrentViewState.scale * mImageHeight);

        // (Imageの高さが大きいと、高さの方でY変化，フリック許可)
        boolean tallerThanArea = mImageHeight * mCurrentViewState.scale - getHeight() / 1.48f > 0;
        // True only when the image is taller than the available height and its top edge (topEdge
        // true) or bottom edge (topEdge false) lies within height / 6 + 100 of that side.
        boolean nearEdge = topEdge ? (y < (getHeight() / 6.0f + 100)) : (y2 > (getHeight()
                - getHeight() / 6.0f - 100));
        return (tallerThanArea && nearEdge);
    }

    /**
     * Index 0 is how far the bottom edge is from the line at 5/6 of the height, and index 1 how
     * far the top edge is from 1/6. Example: height 1200, y 100, y2 1300 gives -300 and 100.
     */
    public float[] getMinAndMaxOffsetY() {
        float[] offsets = new float[2];
        int y = (int) mCurrentViewState.y;
        int y2 = (int) (y + mCurrentViewState.scale * mImageHeight);

        offsets[0] = getHeight() - getHeight() / 6.0f - y2;
        offsets[1] = getHeight() / 6.0f - y;
        return offsets;
    }

    public boolean isImageShow() {
        return isImageShow;
    }

    private void adjustPosition() {
        // Centres the image on both axes at the current scale, using the full height rather than
        // the 1.48-reduced one.
        this.mCurrentViewState.x = (getWidth() - mImageWidth * mCurrentViewState.scale) / 2.0f;
        this.mCurrentViewState.y = (getHeight() - mImageHeight * mCurrentViewState.scale) / 2.0f;
    }

    private static float getAdjustedPosition(final float src, final float scale, final int imageLength, final int viewLength) {
        final float margin = viewLength - imageLength * scale;

        // If the scaled image fits, it is centred; if not, the edges may not leave gaps. Example:
        // view 1080, image 1000 at scale 2 gives margin -920, so x is held in [-920, 0].
        return margin >= 0.0f ? margin * 0.5f : ensureRange(src, margin, 0.0f);
    }

    private float getAdjustedPositionHeight(final float src, final float scale, final int imageLength, final int viewLength) {
        // Also resets the view's translationY to 0 whenever a vertical position is worked out.
        setTranslationY(0.0f);
        // Example: view 1480, image 500. At scale 2 the margin is 0, so y is centred at 240. At
        // scale 3 the margin is -500 and the centre offset is -10, so y is held in [-260, 240].
        final float margin = viewLength / 1.48f - imageLength * scale;
        // 対象点が（Height * scale < availableHeight) 中央
        return margin >= 0.0f ? (viewLength - imageLength * scale) * 0.5f :

        // (Height * scale - availableHeight) < 対象点 < Height * scale + availableHeight
        // = (Height * scale - (Height - availableHeight）) < 対象点 < (Height * scale + (Height - availableHeight）)
        // 基準点 < 対象点 < 基準点
                ensureRange(src,
                        (viewLength - imageLength * scale) / 2.0f + (viewLength / 1.48f - imageLength * scale)
                                / 2.0f,
                        (viewLength - imageLength * scale) / 2.0f - (viewLength / 1.48f - imageLength * scale)
                                / 2.0f);
    }

    private static float ensureRange(final float value, final float min, final float max) {
        // Expects min <= max; a value below min gives min before max is checked.
        return value < min ? min : value > max ? max : value;
    }

    public void setAvailable(boolean flag) {
        // GONE rather than INVISIBLE, so a hidden view also takes no space in the layout.
        this.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves scale and position in a straight line from start to target over ANIMATION_DURATION,
     * writing each step into mCurrentViewState.
     */
    private class TransformAnimator {
        private ViewState mStartViewState;
        private ViewState mDiffViewState;
        private ViewState mTargetViewState;
        private long mStartTime;
        private boolean mIsAnimating;

        public TransformAnimator() {
        }

        // targetScale = 移動先のScale
        // pivotX = 拡大縮小の中心X
        // pivotY = 拡大縮小の中心Y
        public void startScaleAnimation(final float targetScale, final float pivotX, final float pivotY) {
            // (要移動のScale / 現在のScale)
            // = 拡大率 
            // （Pivot点-現在点）= 現在点からPivot点までの距離
            final float diffScaleFactor = targetScale / mCurrentViewState.scale - 1.0f;
            // (現在のX + 拡大率 *　（現在のX点-Pivot X点）) = 移動先のX点を計算
            float targetX = mCurrentViewState.x + diffScaleFactor * (mCurrentViewState.x - pivotX);
            // Keeps the pivot point still. Example: scale 4 to 3 gives factor -0.25, so x -100
            // with pivot 500 becomes -100 + 150 = 50, before clamping.
            float targetY = mCurrentViewState.y + diffScaleFactor * (mCurrentViewState.y - pivotY);
            // 表示可能な範囲に補正
            targetX = ZoomImageViewTimeLine.getAdjustedPosition(targetX, targetScale, mImageWidth, getWidth());
            targetY = getAdjustedPositionHeight(targetY, targetScale, mImageHeight, getHeight());

            // 要対象座標
            mTargetViewState = new ViewState(targetScale, targetX, targetY);

            // Animation開き
            startAnimation();
        }

        private void startAnimation() {
            // A second start while one is running is ignored, as is a target equal to the current
            // state.
            if (mIsAnimating || mTargetViewState.equals(mCurrentViewState)) {
                return;
            }
            mStartViewState = new ViewState(mCurrentViewState);
            // The difference is stored once so that each frame only needs start + diff * progress.
            mDiffViewState = mTargetViewState.sub(mStartViewState);
            mStartTime = System.currentTimeMillis();
            mIsAnimating = true;

            invalidate();
        }

        public void animate() {
            if (!mIsAnimating) {
                return;
            }

            final long diffTime = System.currentTimeMillis() - mStartTime;
            if (diffTime >= ANIMATION_DURATION) {
                mIsAnimating = false;
                // At or after 200 ms, it snaps to the target exactly so no rounding error is left.
                // Example: at 100 ms, progress is 0.5, so the state is halfway.
                mCurrentViewState = mTargetViewState;
            } else {
                float progress = (float) diffTime / ANIMATION_DURATION;
                // (移動方向 * 時間) + 現在の座標/倍率
                mCurrentViewState.scale = mStartViewState.scale + mDiffViewState.scale
                        * progress;
                mCurrentViewState.x = mStartViewState.x + mDiffViewState.x * progress;
                mCurrentViewState.y = mStartViewState.y + mDiffViewState.y * progress;
            }

            updateMatrix();
            invalidate();
        }
    }

    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private float mPreviousFocusX;
        private float mPreviousFocusY;

        @Override
        public boolean onScaleBegin(final ScaleGestureDetector detector) {
            // Limits may not exist yet if no drawable or size change has run with a known image
            // size.
            if (!mMinScaleSet) {
                if (mImageWidth > 0 && mImageHeight > 0) {
                    resetMinAndMaxScale();
                    mMinScaleSet = true;
                }
            }

            mPreviousFocusX = detector.getFocusX();
            mPreviousFocusY = detector.getFocusY();

            return true;
        }

        // detector = getScaleFactor
        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            // この倍数は # スケーリングファクター
            float scaleFactor = detector.getScaleFactor();

            // Min/MaxScaleを超えている場合は、拡大縮小の動きを抑える
            if (mCurrentViewState.scale > mMaxScale) {
                // Dampens the pinch past the limits. Example: max 3, scale 4, factor 1.1 gives 1 +
                // 0.1 * 3 / 4 * 0.3 = 1.0225.
                scaleFactor =
                        1.0f + (scaleFactor - 1.0f) * mMaxScale / mCurrentViewState.scale
                                * SCALE_RESTRICT_FACTOR;
            } else if (mCurrentViewState.scale < mMinScale) {
                scaleFactor =
                        1.0f + (scaleFactor - 1.0f) * mCurrentViewState.scale / mMinScale
                                * SCALE_RESTRICT_FACTOR;
            }

            // No clamping happens during the pinch; onScaleEnd animates the scale back into range.
            mCurrentViewState.scale *= scaleFactor;

            final float focusX = detector.getFocusX();
            final float focusY = detector.getFocusY();

            // （現在のX軸 － 前回の焦点X軸） * スケーリングファクター + 現在の焦点X軸。焦点を中心に拡大縮小する。
            mCurrentViewState.x =
                    ((mCurrentViewState.x - mPreviousFocusX) * scaleFactor + focusX);
            // The offset from the old focus is scaled and then moved to the new focus, so the
            // image point under the fingers follows them as they move.
            mCurrentViewState.y =
                    ((mCurrentViewState.y - mPreviousFocusY) * scaleFactor + focusY);
            // updateMatrix()
            updateMatrix();

            mPreviousFocusX = focusX;
            mPreviousFocusY = focusY;

            return true;
        }

        // MinとManScaleまで補正する
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Clamps the final scale to [mMinScale, mMaxScale] and animates toward it around the
            // last focus; startAnimation does nothing if it is already in range and placed.
            final float targetScale =
                    ZoomImageViewTimeLine.ensureRange(mCurrentViewState.scale, mMinScale, mMaxScale);
            mAnimator.startScaleAnimation(targetScale, mPreviousFocusX, mPreviousFocusY);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            // Returns false and does nothing, so a double tap does not zoom.
            return false;
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            // タッチイベント処理
            if (mOnClickListener != null && !mEditable)
                mOnClickListener.onClick(ZoomImageViewTimeLine.this);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(ZoomImageViewTimeLine.this);
            }
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
                final float distanceY) {
            boolean result = false;
            if (mEditable) {
                // distanceX is the old touch point minus the new one, so subtracting it moves the
                // image with the finger; each axis is then clamped so no gap opens.
                mCurrentViewState.x =
                        getAdjustedPosition(mCurrentViewState.x - distanceX, mCurrentViewState.scale, mImageWidth,
                                getWidth());
                mCurrentViewState.y =
                        getAdjustedPositionHeight(mCurrentViewState.y - distanceY, mCurrentViewState.scale, mImageHeight, getHeight());

                updateMatrix();

                // Returns true only when editable; otherwise the drag is reported as not handled.
                result = true;
            }
            return result;
        }
    }
}
