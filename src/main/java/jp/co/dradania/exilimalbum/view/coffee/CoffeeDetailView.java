/*
 * Detail panel for one album: the constructor inflates coffee_detail_view into this view, binds
 * its widgets and makes the title text auto-fit. update fills the title, creation date and eight
 * photo and movie counts from an EXAlbum. Clicks on the setting and edit buttons are forwarded to
 * a CoffeeView.OnClickListener registered through setOnClickListener, and the edit click first
 * sends an analytics event. The release, reload and lifecycle hooks do nothing here.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;

import me.grantland.widget.AutofitHelper;

public class CoffeeDetailView extends CoffeeView {
    public static final String TAG = CoffeeDetailView.class.getSimpleName();

    @Bind(R.id.title) TextView mTitleTextView;
    @Bind(R.id.date) TextView mDateTextView;
    @Bind(R.id.count_photos) TextView mCountPhotosTextView;
    @Bind(R.id.count_photos_180) TextView mCountPhotos180TextView;
    @Bind(R.id.count_photos_360) TextView mCountPhotos360TextView;
    @Bind(R.id.count_photos_multi) TextView mCountPhotosMultiTextView;
    @Bind(R.id.count_movies) TextView mCountMoviesTextView;
    @Bind(R.id.count_movies_180) TextView mCountMovies180TextView;
    @Bind(R.id.count_movies_360) TextView mCountMovies360TextView;
    @Bind(R.id.count_movies_multi) TextView mCountMoviesMultiTextView;
    @Bind(R.id.setting_button) ImageButton mSettingButton;

    /**
     * May be null; both click handlers check it, so clicks before a listener is set are ignored.
     */
    private CoffeeView.OnClickListener mListener;

    public CoffeeDetailView(Context context) {
        this(context, null);
    }

    public CoffeeDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the layout's children to this view, and binding must
        // follow it so the fields are set before AutofitHelper uses the title.
        View view = View.inflate(context, R.layout.coffee_detail_view, this);
        ButterKnife.bind(this, view);

        // AutofitHelper shrinks the title's text size so long album names fit its width.
        AutofitHelper.create(mTitleTextView);
    }

    /**
     * Replaces any earlier callback; passing null turns off forwarding of both button clicks.
     */
    public void setOnClickListener(CoffeeView.OnClickListener l) {
        mListener = l;
    }

    @OnClick(R.id.setting_button)
    void onSettingButtonClick() {
        if (mListener != null) {
            mListener.onSettingButtonClick();
        }
    }

    @OnClick(R.id.edit_button)
    void onEditButtonClick() {
        // The analytics event is sent before the listener check, so it is recorded even when no
        // listener is set.
        String category = "\u8a73\u7d30\u30d3\u30e5\u30fc";
        String action = "\u30a2\u30eb\u30d0\u30e0\u60c5\u5831\u306e\u7de8\u96c6";
        GAUtils.getInstance(getContext()).sendEvent(getContext(), category, action);

        if (mListener != null) {
            mListener.onEditButtonClick();
        }
    }

    @Override
    public void update(EXAlbum album) {
        // A positive album number becomes a suffix: name "Trip" with no 3 shows "Trip_3", while 0
        // or a negative number shows just "Trip".
        String no = album.no > 0 ? "_" + album.no : "";
        mTitleTextView.setText(album.albumName + no);
        mDateTextView.setText(TimeFormatUtil.getAlbumCreateDate(album.albumEventDate));

        // Counts go through String.valueOf because TextView.setText with an int would treat the
        // number as a string resource id.
        mCountPhotosTextView.setText(String.valueOf(album.getCountPhotos(true)));
        mCountPhotos180TextView.setText(String.valueOf(album.getCountPhotos180(true)));
        mCountPhotos360TextView.setText(String.valueOf(album.getCountPhotos360(true)));
        mCountPhotosMultiTextView.setText(String.valueOf(album.getCountPhotosMulti(true)));

        mCountMoviesTextView.setText(String.valueOf(album.getCountMovies(true)));
        mCountMovies180TextView.setText(String.valueOf(album.getCountMovies180(true)));
        mCountMovies360TextView.setText(String.valueOf(album.getCountMovies360(true)));
        mCountMoviesMultiTextView.setText(String.valueOf(album.getCountMoviesMulti(true)));
    }

    /**
     * This panel keeps no loaded media, so there is nothing to release or reload.
     */
    @Override
    public void onReleaseSource() {

    }

    @Override
    public void onReloadSource() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * mSettingButton is null after the binder's unbind clears it, so the check makes a later call
     * a no-op instead of throwing.
     */
    @Override
    public void setSettingButtonEnabled(boolean enabled) {
        if (mSettingButton != null) {
            mSettingButton.setEnabled(enabled);
        }
    }
}
