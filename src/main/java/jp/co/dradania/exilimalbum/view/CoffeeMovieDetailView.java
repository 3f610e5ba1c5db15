/*
 * Shows a summary panel of photo and movie counts, split into the plain, 180, 360 and multi ids of
 * its layout. The constructor inflates the layout into this view and binds the nine fields. init
 * must then be called to size the panel against the screen width and fill the eight counts. The
 * playback and resource methods from CoffeeMovieBaseView do nothing here.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.util.ScreenConfig;

/**
 * 精細ページ表示を行うView.
 */
public class CoffeeMovieDetailView extends CoffeeMovieBaseView {
    /**
     * Package-visible because the generated binder assigns these fields directly.
     */
    @Bind(R.id.scroll_parent_container)                         LinearLayout        llParent;
    @Bind(R.id.count_photos)                                    TextView            mCountPhotosTextView;
    @Bind(R.id.count_photos_180)                                TextView            mCountPhotos180TextView;
    @Bind(R.id.count_photos_360)                                TextView            mCountPhotos360TextView;
    @Bind(R.id.count_photos_multi)                              TextView            mCountPhotosMultiTextView;
    @Bind(R.id.count_movies)                                    TextView            mCountMoviesTextView;
    @Bind(R.id.count_movies_180)                                TextView            mCountMovies180TextView;
    @Bind(R.id.count_movies_360)                                TextView            mCountMovies360TextView;
    @Bind(R.id.count_movies_multi)                              TextView            mCountMoviesMultiTextView;

    public CoffeeMovieDetailView(Context context) {
        this(context, null);
    }

    public CoffeeMovieDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeMovieDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as the root attaches the layout as a child; binding then throws if any of
        // the nine ids is missing from it.
        View v = View.inflate(context, R.layout.highlight_movie_record_album_detail, this);
        ButterKnife.bind(this, v);
    }

    public void init(int photoNormalCount, int photoZentenSyuCount, int photoZentenKyuCount, int photoMultiCount,
                     int movieNormalCount, int movieZentenSyuCount, int movieZentenKyuCount, int movieMultiCount) {
        // Called before ScreenConfig.SCRREN_W is read below.
        ScreenConfig.init(getContext());

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Example: with SCRREN_W at 1080, each side margin is (int)(270.0) = 270, so the centred
        // panel gets the middle half of the width.
        param.setMargins((int)(ScreenConfig.SCRREN_W * 0.25), 0, (int)(ScreenConfig.SCRREN_W * 0.25), 0);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        llParent.setLayoutParams(param);



        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        mCountPhotosTextView.setText(String.valueOf(photoNormalCount));
        mCountPhotos180TextView.setText(String.valueOf(photoZentenSyuCount));
        mCountPhotos360TextView.setText(String.valueOf(photoZentenKyuCount));
        mCountPhotosMultiTextView.setText(String.valueOf(photoMultiCount));

        mCountMoviesTextView.setText(String.valueOf(movieNormalCount));
        mCountMovies180TextView.setText(String.valueOf(movieZentenSyuCount));
        mCountMovies360TextView.setText(String.valueOf(movieZentenKyuCount));
        mCountMoviesMultiTextView.setText(String.valueOf(movieMultiCount));
    }

    /**
     * These overrides only satisfy CoffeeMovieBaseView; a call has no effect.
     */
    public void play() {

    }

    public void pause() {

    }

    public void destroy() {

    }

    public void seekTo(int pos) {

    }

    public void setResource(String path) {

    }

    public void setResource(EXAsset exAsset) {

    }
}
