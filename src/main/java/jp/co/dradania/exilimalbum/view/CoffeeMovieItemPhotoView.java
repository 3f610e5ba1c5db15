/*
 * Shows a single still picture as one item of a coffee-movie sequence. The constructor inflates
 * the photo layout into this view and binds mImageView, and setResource(String) loads a file path
 * into it through Glide. The base-class playback calls (play, pause, destroy, seekTo) and
 * setResource(EXAsset) do nothing here, so a picture has no timeline of its own. Scale type and
 * background color go to the image view rather than to this container.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;

/**
 * 图片view
 */
public class CoffeeMovieItemPhotoView extends CoffeeMovieBaseView {

    /**
     * 显示图片
     */
    @Bind(R.id.coffee_movie_item_photo_image_view)
    ImageView mImageView;

    public CoffeeMovieItemPhotoView(Context context) {
        this(context, null);
    }

    public CoffeeMovieItemPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeMovieItemPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.coffee_movie_item_photo_view,
                this);
        ButterKnife.bind(this, view);


    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void seekTo(int millisecond) {
        // do nothing
    }

    @Override
    public void setResource(String path) {
        // Clears the previous picture first so that a reused view does not keep showing the old
        // image while Glide loads the new path.
        mImageView.setImageBitmap(null);
        Glide.with(getContext())
                .load(path)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed load passes the path to MaterialService.setIsDel, and returning
                        // false leaves Glide's normal failure handling in place.
                        MaterialService.setIsDel(model);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(mImageView);
    }

    @Override
    public void setResource(EXAsset asset) {

    }

    public void setScaleType(ImageView.ScaleType ScaleType) {
        mImageView.setScaleType(ScaleType);
    }

    @Override
    public void setBackgroundColor(int color){
        mImageView.setBackgroundColor(color);
    }

}
