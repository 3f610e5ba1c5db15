/*
 * Wraps a TextureVideoView that fills the whole view and forwards play, pause and release to it.
 * Set the asset id through setAssetId or setResource(EXAsset) before calling setResource(String),
 * which hands that id to the player along with the path and timeline mode. Once the player is
 * prepared, it is sent back to the start.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

/**
 * Coffeeを作成する際にMovieのプレイヤーを表示するViewクラス.
 */
public class CoffeeMovieItemMovieView extends CoffeeMovieBaseView {
    @Bind(R.id.coffee_movie_item_movie_video_view)
    TextureVideoView mMovieView;

    /**
     * Read only when setResource(String) passes it to the player.
     */
    private int assetId;

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public CoffeeMovieItemMovieView(Context context) {
        this(context, null);
    }

    public CoffeeMovieItemMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeMovieItemMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v = View.inflate(context, R.layout.coffee_movie_item_movie_view, this);
        ButterKnife.bind(this, v);

        // Only API level 23 and below get a white background on the video view.
        if (Build.VERSION.SDK_INT <= 23) {
            mMovieView.setBackgroundColor(Color.WHITE);
        }
        mMovieView.setScaleType(3);
    }

    /**
     * Ignores the children's layout params and gives every child this view's full size, so the
     * video always fills it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();
        int height = getHeight();
        int cnt = getChildCount();

        for(int i=0; i < cnt; i++) {
            View v = getChildAt(i);
            v.layout(0,0,width, height);
        }
    }

    public void play() {
        mMovieView.start();
    }

    public void pause() {
        mMovieView.pause();
    }

    public void destroy() {
        mMovieView.release();
    }

    /**
     * Has no effect; seeking happens only in the prepared callback below.
     */
    public void seekTo(int pos) {

    }

    public void setResource(String path) {
        // The asset id must be set first, since it is copied to the player here.
        mMovieView.setAssetId(assetId);
        mMovieView.setTimelineMode(true);
        mMovieView.setVideoPath(path);
        mMovieView.setGlViewEvent(new GLViewEvent() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Each time the player is prepared, it restarts at position 0.
                mMovieView.seekTo(0);
            }
        });
    }

    /**
     * Only stores the id and does not load anything; call setResource(String) afterwards to start
     * the player.
     */
    public void setResource(EXAsset exAsset) {
        assetId = exAsset.assetId;
    }
}
