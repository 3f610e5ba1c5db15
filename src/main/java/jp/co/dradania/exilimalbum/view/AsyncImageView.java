/*
 * Loads an image file into this view through Glide, with an optional small thumbnail shown first
 * and an optional fixed decode size. Each setImageFile variant stores the path, thumbnail rate and
 * callback, then calls update(), which builds and starts the Glide request. update() reads doScale
 * and the override size only at that moment, so set them before calling setImageFile. The request
 * listener passes a failed path to MaterialService.setIsDel and runs the stored callback when a
 * drawable is ready. release, clear and releaseSource each cancel this view's Glide request.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.IOException;

import jp.co.dradania.exilimalbum.db.model.service.MaterialService;

/**
 * 非同期にimageviewへロードを行うクラス.
 */
public class AsyncImageView extends AppCompatImageView {
	/** ログに出力するクラス名。 */
	@SuppressWarnings("unused")
    private static final String TAG = AsyncImageView.class.getSimpleName();

    private static final float SCALE_MIN = 0.1F;
    /**
     * A value of 0 means no rate was given; update() turns it into SCALE_MIN before building the
     * request.
     */
    private float mScale = 0.0F;
    private String mFilePath;
    private boolean doScale = true;
    /**
     * The override size is used only when both this and overrideHeight are above zero; at the
     * default of 0, Glide sizes the image from the view.
     */
    private int overrideWidth;
    private int overrideHeight;
    /**
     * Runs after a successful load; it may be null.
     */
    private Runnable mCallback;
    public void setOverrideValues(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
    }

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Does nothing while mFilePath is null, so after clear() no load starts until a new path is
     * set.
     */
    private void update() {
        if (mFilePath != null) {
            // Example: setImageFile(path) passes 0.0F, so the thumbnail is requested at 0.1 of the
            // full size.
            if (mScale == 0) {
                mScale = SCALE_MIN;
            }
            RequestListener<String, GlideDrawable> l = new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // model is the path string that failed to load; returning false keeps Glide's
                    // normal failure handling for the view.
                    MaterialService.setIsDel(model);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (mCallback != null) {
                        mCallback.run();
                    }
                    // Returning false lets Glide put the drawable into this view itself.
                    return false;
                }
            };
            DrawableRequestBuilder<String> request = Glide.with(getContext())
                    .load(mFilePath);
            if (overrideWidth > 0 && overrideHeight > 0) {
                request = request.override(overrideWidth, overrideHeight);
            }
            // With doScale on, Glide loads a thumbnail at mScale of the size alongside the full
            // image; with it off, only the full image is loaded.
            if (doScale) {
                request
                        .thumbnail(mScale)
                        .listener(l)
                        .into(this);
            } else {
                request
                        .listener(l)
                        .into(this);
            }
        }
    }

    public void doScale(boolean doScale) {
        this.doScale = doScale;
    }

    /**
     * Every public setter goes through here: it replaces the path, rate and callback, then starts
     * a new load at once.
     */
    private void setImageFile(String path, float rate, Runnable callback) {
        mFilePath = path;
        mScale = rate;
        mCallback = callback;
        update();
    }

    /**
     * update() turns rate 0 into SCALE_MIN, so this ends with the same thumbnail rate as
     * setThumbnailImageFile.
     */
    public void setImageFile(String path) {
        setImageFile(path, 0.0F, null);
    }

    public void setImageFile(String path, Runnable callback) {
        setImageFile(path, 0.0F, callback);
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setThumbnailImageFile(String path) {
        setImageFile(path, SCALE_MIN, null);
    }

    /**
     * Empties the view, then cancels the request; mFilePath is kept, so getFilePath still returns
     * it.
     */
    public void release() {
        setImageBitmap(null);
        setImageDrawable(null);
        Glide.clear(this);
    }

    /**
     * Forgets the path and rate, so a later update() loads nothing, and cancels the request.
     */
    public void clear() {
        mFilePath = null;
        mScale = 0;
        Glide.clear(this);
    }

    @SuppressWarnings("unused")
    private void computeOverride() {
        int kEditImageSize = 960;
        FileInputStream fInputStream = null;
        try {
            fInputStream = new FileInputStream(mFilePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fInputStream, null, options);

            float imageRate = (float)options.outHeight / (float)options.outWidth;
            if(options.outHeight <= kEditImageSize) {
                overrideHeight = options.outHeight;
            } else {
                overrideHeight = kEditImageSize;
            }
            overrideWidth  = (int)(overrideHeight * imageRate);

            if (overrideWidth <= 0) {
                overrideWidth  = kEditImageSize;
            }

            if (overrideHeight <= 0) {
                overrideHeight = kEditImageSize;
            }
        } catch (Exception e) {
            overrideHeight = 150;
            overrideWidth = 150;
        } finally {
            if(null != fInputStream) {
                try {
                    fInputStream.close();
                } catch (IOException e) {
                    // NOP
                }
            }
        }
    }

    /**
     * Cancels the request first, then empties the view; like release, it leaves mFilePath set.
     */
    public void releaseSource() {
        Glide.clear(this);
        setImageBitmap(null);
    }
}
