/*
 * Rescales a TextureView's content to keep the video's aspect ratio. It uses the size that
 * MediaPlayer reports through onVideoSizeChanged and one of four scale modes. The texture normally
 * stretches the video across the whole view, so each mode builds a Matrix that undoes or adjusts
 * that stretch and passes it to setTransform. With no mode set (-1), the stretch is left as it is.
 */
package jp.co.dradania.exilimalbum.view.glview;

import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 根据 MediaPlayer 读取的视频尺寸调整显示
 */
public class GLTextureView extends TextureView implements MediaPlayer.OnVideoSizeChangedListener {

    public final static int CENTER_CROP = 1;
    public final static int CENTER_INSIDE = 2;
    public final static int FIT_CENTER = 3;
    public final static int FIT_SHORT = 4;

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * -1 means no mode is set, and onVideoSizeChanged then skips updateTextureViewSize.
     */
    private int mScaleType = -1;

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setScaleType(int scaleType) {
        this.mScaleType = scaleType;
    }

    private void updateTextureViewSize() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float scaleX = 1;
        float scaleY = 1;
        int pivotPointX;
        int pivotPointY;
        Matrix matrix = new Matrix();
        // Nothing is applied until both the video and the view have non-zero sizes.
        if (mVideoHeight == 0 || mVideoWidth == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // FIT_SHORT is replaced permanently: a landscape video becomes FIT_CENTER, anything else
        // becomes CENTER_CROP, and later calls keep that mode.
        if (mScaleType == FIT_SHORT){
            if (mVideoWidth > mVideoHeight) {
                mScaleType = FIT_CENTER;
            } else {
                mScaleType = CENTER_CROP;
            }
        }
        switch (mScaleType) {
            case CENTER_CROP:
                // One axis is scaled above 1 so the stretched frame gets back its ratio and
                // overflows the view. Example: a 1000x1000 view with a 1920x1080 video gives
                // scaleX = (1000/1080)/(1000/1920) ≈ 1.78 and scaleY = 1, so the sides are
                // cropped.
                if (mVideoWidth > viewWidth && mVideoHeight > viewHeight) {
                    scaleX = Math.max(1.0f, (1.0f * viewHeight / mVideoHeight) / (1.0f * viewWidth / mVideoWidth));
                    scaleY = Math.max(1.0f, (1.0f * viewWidth / mVideoWidth) / (1.0f * viewHeight / mVideoHeight));
                } else if (mVideoWidth < viewWidth && mVideoHeight < viewHeight) {
                    scaleY = Math.max(1.0f, (1.0f * viewWidth / mVideoWidth) / (1.0f * viewHeight / mVideoHeight));
                    scaleX = Math.max(1.0f, (1.0f * viewHeight / mVideoHeight) / (1.0f * viewWidth / mVideoWidth));
                } else if (viewWidth > mVideoWidth) {
                    // This case is a video narrower but taller than the view. Example: a 1000x1000
                    // view with a 500x2000 video gives scaleY = 2/0.5 = 4.
                    scaleY = (1.0f * viewWidth / mVideoWidth * 1.0F) / (1.0f * viewHeight / mVideoHeight * 1.0F);
                } else if (viewHeight > mVideoHeight) {
                    scaleX = (1.0f * viewHeight / mVideoHeight * 1.0F) / (1.0f * viewWidth / mVideoWidth * 1.0F);
                }
                pivotPointX = (int) (1.0F * viewWidth / 2.0f);
                pivotPointY = (int) (1.0F * viewHeight / 2.0f);
                matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
                setTransform(matrix);
                break;
            case CENTER_INSIDE:
                // Here one axis shrinks below 1 so the whole frame fits, leaving bars along the
                // other axis.
                if (mVideoWidth > viewWidth && mVideoHeight > viewHeight) {
                    scaleY = Math.min(1.0f, (1.0f * viewWidth / mVideoWidth) / (1.0f * viewHeight / mVideoHeight));
                    scaleX = Math.min(1.0f, (1.0f * viewHeight / mVideoHeight) / (1.0f * viewWidth / mVideoWidth));
                } else if (mVideoWidth < viewWidth && mVideoHeight < viewHeight) {
                    // A video smaller than the view keeps its pixel size. Example: a 500x250 video
                    // in a 1000x1000 view scales by 0.5 and 0.25 around the centre.
                    scaleX = 1.0f * mVideoWidth / viewWidth * 1.0F;
                    scaleY = 1.0f * mVideoHeight / viewHeight * 1.0F;
                } else if (viewWidth > mVideoWidth) {
                    scaleX = (1.0f * viewHeight / mVideoHeight * 1.0F) / (1.0f * viewWidth / mVideoWidth * 1.0F);
                } else if (viewHeight > mVideoHeight) {
                    scaleY = (1.0f * viewWidth / mVideoWidth * 1.0F) / (1.0f * viewHeight / mVideoHeight * 1.0F);
                }
                pivotPointX = (int) (1.0F * viewWidth / 2.0f);
                pivotPointY = (int) (1.0F * viewHeight / 2.0f);
                matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
                setTransform(matrix);
                break;
            case FIT_CENTER:
                // Computes the fitted size, scales from the origin, then translates the frame to
                // the centre. Example: a 1000x1000 view with a 1920x1080 video gives a 1000x562
                // frame with yoff 219.
                int _width;
                int _height;
                double _scale = 1.0 * mVideoHeight / mVideoWidth;
                if (viewHeight > (int) (viewWidth * _scale)) {
                    _width = viewWidth;
                    _height = (int) (viewWidth * _scale);
                } else {
                    _width = (int) (viewHeight * 1.0f / _scale * 1.0);
                    _height = viewHeight;
                }
                int xoff = (viewWidth - _width) / 2;
                int yoff = (viewHeight - _height) / 2;

                getTransform(matrix);
                matrix.setScale(1.0f * _width / viewWidth * 1.0f, 1.0f * _height / viewHeight * 1.0f);
                matrix.postTranslate(xoff, yoff);
                setTransform(matrix);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // A zero size is stored but triggers no layout or transform.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            requestLayout();
            if (mScaleType != -1) {
                updateTextureViewSize();
            }
        }
    }
}
