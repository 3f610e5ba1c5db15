package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Full-screen photo: the image, loaded at the view's size, starts fitted and centred, can be
 * pinched up to MAX_SCALE times that and dragged while larger than the view; a single tap goes to
 * the PinchImageOnclick listener.
 */
public class PinchImageView extends AsyncImageView {

    private static final float MAX_SCALE = 4f;

    public interface PinchImageOnclick {
        void onImageClick();
    }

    private final Matrix mMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;
    private float mFitScale = 1f;
    private PinchImageOnclick mPinchImageOnclick;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mPinchImageOnclick != null) {
                    mPinchImageOnclick.onImageClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                mMatrix.getValues(values);
                float scale = values[Matrix.MSCALE_X];
                float target = Math.max(mFitScale, Math.min(scale * detector.getScaleFactor(), mFitScale * MAX_SCALE));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setPinchImageOnclick(PinchImageOnclick pinchImageOnclick) {
        mPinchImageOnclick = pinchImageOnclick;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        boolean tap = !mScaleGestureDetector.isInProgress() && mGestureDetector.onTouchEvent(event)
                && event.getActionMasked() == MotionEvent.ACTION_UP;
        // A tap's finger lift goes on to the activity too, whose own touch handler also toggles.
        return !tap;
    }

    /**
     * Shows the whole image centred in the view.
     */
    private void fit() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return;
        }
        mFitScale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        mMatrix.setScale(mFitScale, mFitScale);
        applyMatrix();
    }

    /**
     * Keeps the image centred on an axis where it is smaller than the view, and without a gap at
     * the edges where it is larger.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        mMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private static float shift(float start, float end, int length) {
        if (end - start <= length) {
            return (length - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < length ? length - end : 0;
    }
}
