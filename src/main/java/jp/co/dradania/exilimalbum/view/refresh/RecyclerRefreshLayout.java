/*
 * Wraps one content child, the first child that is not the spinner, and a spinner laid out just
 * above the top edge. Interception starts a drag only when the content cannot scroll up and the
 * finger has moved down past the touch slop. onTouchEvent then turns the pull distance into
 * spinner translation through moveSpinner, which also steps the spinner through its IRefreshStatus
 * states. On release, animateTo either settles the spinner at mRefreshOffset and calls onRefresh,
 * or retracts it and resets it. mOffset is the spinner translation that both dragging and
 * animations write, and mAnimator holds the one animation whose end action may still run.
 */
package jp.co.dradania.exilimalbum.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import jp.co.dradania.exilimalbum.R;

/**
 * Pull to refresh around one RecyclerView: pulling down while the list is at its top brings a
 * spinner in from the top edge; released past mRefreshOffset it stays and spins, and
 * OnRefreshListener.onRefresh is called, until setRefreshing(false).
 */
public class RecyclerRefreshLayout extends ViewGroup {

    /**
     * The spinner moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 200;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final RefreshView mRefreshView;
    private final int mSpinnerSize;
    /**
     * Pull distance at or past which a release starts a refresh. It is also where the spinner
     * rests while refreshing, and a pull is capped at twice this distance.
     */
    private final int mRefreshOffset;
    private final int mTouchSlop;
    private View mTarget;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    /**
     * The y from which the pull is measured. Once a drag starts, it is moved down by the touch
     * slop.
     */
    private float mInitialY;
    /**
     * Current spinner translation in pixels: 0 is hidden and mRefreshOffset is the resting refresh
     * position.
     */
    private float mOffset;
    private ValueAnimator mAnimator;

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpinnerSize = (int) (40 * density);
        mRefreshOffset = (int) (64 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshView = new RefreshView(context);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same value do nothing. Calling setRefreshing(true) shows the
        // spinner but never calls onRefresh; only a released pull does that.
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            mRefreshView.refreshing();
            animateTo(mRefreshOffset, null);
        } else {
            // The arc and rotation are cleared only once the spinner is out of sight.
            animateTo(0, new Runnable() {
                @Override
                public void run() {
                    mRefreshView.reset();
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children so the spinner is drawn over the list.
        addView(mRefreshView);
    }

    /**
     * Found once and cached. The spinner is added after the inflated children, so this is the
     * first inflated child. If there is none, it is null and measuring, layout and pulling skip
     * it.
     */
    private View getTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mRefreshView) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            // The content fills the padded area exactly, whatever its own layout parameters are.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        mRefreshView.measure(MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        // Laid out just above the top edge; the pull moves it down by translation.
        int left = (getWidth() - mSpinnerSize) / 2;
        mRefreshView.layout(left, -mSpinnerSize, left + mSpinnerSize, 0);
    }

    private boolean canStartPull() {
        View target = getTarget();
        // canScrollVertically(-1) being false means the list is already at its top.
        return isEnabled() && !mRefreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartPull()) {
            // A pull is measured from where the list reached its top.
            mInitialY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the list and sends later events
        // to onTouchEvent.
        return mBeingDragged;
    }

    private void startDragIfPulled(float y) {
        // With a slop of 16 px and a start at y = 100, a move to y = 120 starts the drag.
        // mInitialY becomes 116, so the spinner moves (120 - 116) * 0.5 = 2 px instead of jumping.
        if (!mBeingDragged && y - mInitialY > mTouchSlop) {
            mBeingDragged = true;
            mInitialY += mTouchSlop;
            mRefreshView.pullToRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag already under way continues even after canStartPull turns false.
        if (!mBeingDragged && !canStartPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // Claims the gesture when no child took the down event, so the following moves
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (mBeingDragged) {
                    // For a finger 300 px below mInitialY, the offset is 150 px. It is clamped
                    // between 0 and 2 * mRefreshOffset, which is 256 px at density 2.
                    moveSpinner(Math.min(Math.max(0, (ev.getY() - mInitialY) * DRAG_RATE), 2 * mRefreshOffset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // Decided from the last dragged offset, not from the up event's position.
                    if (mOffset >= mRefreshOffset) {
                        // Set before animating, so canStartPull blocks a new pull and a later
                        // setRefreshing(true) is a no-op.
                        mRefreshing = true;
                        mRefreshView.refreshing();
                        animateTo(mRefreshOffset, new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    // Runs only after the spinner has settled, and not if another
                                    // animation replaced this one.
                                    mListener.onRefresh();
                                }
                            }
                        });
                    } else {
                        animateTo(0, new Runnable() {
                            @Override
                            public void run() {
                                mRefreshView.reset();
                            }
                        });
                    }
                }
                // Returning false here ends this view's handling of the gesture.
                return false;
        }
        return true;
    }

    private void moveSpinner(float offset) {
        if (mAnimator != null) {
            // A new pull takes over from a retract still running; finish its reset now.
            ValueAnimator running = mAnimator;
            mAnimator = null;
            running.cancel();
            mRefreshView.reset();
        }
        // The spinner's state changes only when the offset crosses the threshold. That way
        // pullToRefresh and releaseToRefresh each run once per crossing, not on every move.
        boolean wasPastRefresh = mOffset >= mRefreshOffset;
        mOffset = offset;
        mRefreshView.setTranslationY(offset);
        // The fraction is capped at 1, so pulling beyond the threshold no longer grows the arc.
        mRefreshView.pullProgress(Math.min(1f, offset / mRefreshOffset), offset);
        if (!wasPastRefresh && offset >= mRefreshOffset) {
            mRefreshView.releaseToRefresh();
        } else if (wasPastRefresh && offset < mRefreshOffset) {
            mRefreshView.pullToRefresh();
        }
    }

    /**
     * Moves the spinner to offset, then runs end unless another animation replaced this one.
     */
    private void animateTo(float offset, final Runnable end) {
        ValueAnimator previous = mAnimator;
        // Starts from the current offset, so a replaced animation continues from wherever it
        // stopped.
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        // The old animator is cancelled only after mAnimator points at the new one. Cancel fires
        // its onAnimationEnd, which then sees it is no longer mAnimator and skips its end action.
        if (previous != null) {
            previous.cancel();
        }
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                mRefreshView.setTranslationY(mOffset);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation == mAnimator) {
                    mAnimator = null;
                    if (end != null) {
                        end.run();
                    }
                }
            }
        });
        mAnimator.start();
    }

    /**
     * The spinner: an arc that grows with the pull and turns while refreshing.
     */
    private static class RefreshView extends View implements IRefreshStatus {
        private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mArcBounds = new RectF();
        private float mSweep;
        /**
         * Android measures arc angles clockwise from three o'clock, so -90 starts the arc at the
         * top.
         */
        private float mStartAngle = -90;
        private ValueAnimator mRotation;

        RefreshView(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            mCirclePaint.setColor(Color.WHITE);
            mArcPaint.setColor(ContextCompat.getColor(context, R.color.textColorAccent));
            mArcPaint.setStyle(Paint.Style.STROKE);
            mArcPaint.setStrokeWidth(3 * density);
            ViewCompat.setElevation(this, 4 * density);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Restarts a rotation that onDetachedFromWindow cancelled while a refresh was still
            // running.
            if (mRotation != null && !mRotation.isStarted()) {
                mRotation.start();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            if (mRotation != null) {
                mRotation.cancel();
            }
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mCirclePaint);
            // The arc's radius is 45% of the circle's radius. For the 40dp spinner at density 2
            // that gives 80 px, a radius of 40 and an arc radius of 18.
            float inset = r * 0.45f;
            mArcBounds.set(getWidth() / 2f - inset, getHeight() / 2f - inset, getWidth() / 2f + inset, getHeight() / 2f + inset);
            canvas.drawArc(mArcBounds, mStartAngle, mSweep, false, mArcPaint);
        }

        @Override
        public void pullToRefresh() {
            // Half-transparent while a release would not refresh, and fully opaque once past the
            // threshold.
            mArcPaint.setAlpha(128);
            invalidate();
        }

        @Override
        public void pullProgress(float percent, float offset) {
            // Half of the threshold distance gives a 135 degree arc.
            mSweep = 270 * percent;
            invalidate();
        }

        @Override
        public void releaseToRefresh() {
            mArcPaint.setAlpha(255);
            invalidate();
        }

        @Override
        public void refreshing() {
            mArcPaint.setAlpha(255);
            mSweep = 270;
            // Only one rotation animator exists, so repeated calls keep the turn already running.
            if (mRotation == null) {
                mRotation = ValueAnimator.ofFloat(0, 360);
                mRotation.setDuration(800);
                mRotation.setRepeatCount(ValueAnimator.INFINITE);
                mRotation.setInterpolator(new LinearInterpolator());
                mRotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mStartAngle = (float) animation.getAnimatedValue() - 90;
                        invalidate();
                    }
                });
                mRotation.start();
            }
        }

        @Override
        public void reset() {
            if (mRotation != null) {
                mRotation.cancel();
                mRotation = null;
            }
            mSweep = 0;
            mStartAngle = -90;
            invalidate();
        }
    }
}
