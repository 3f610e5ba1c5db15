/*
 * Fills a timeline footer view from an EXFooter and a theme id, after inflating its layout and
 * binding the children with ButterKnife. setFooter stores the footer and calls update. update
 * first applies the theme through changeTheme, then writes the eight photo and movie counts and
 * shows machine rows from AlbumService.getTimeLineMachineMap. setTheme and setDate only store
 * values that the next changeTheme reads, so they must be called before setFooter or
 * setCreateMovieMode to have any effect. setCreateMovieMode switches between two layouts, changing
 * button visibility, height ratio and where the content block is anchored. Share and save taps are
 * passed to an optional OnClickListener.
 */
package jp.co.dradania.exilimalbum.view.timeline;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Date;
import java.util.Map;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXFooter;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.util.ThemeManager;

/**
 * main画面(タイムライン)に表示される各Album(各月のphoto,movie)後ろに出てくるfooter部分のView
 * TimeLineItemFooterView.
 */
public class TimelineItemFooterView extends TimelineItemView {
    private static final String TAG = TimelineItemFooterView.class.getSimpleName();

    /**
     * Callback for the two footer buttons. It is a different type from View.OnClickListener, so
     * setOnClickListener below overloads the View method rather than replacing it.
     */
    public interface OnClickListener {
        void onClickShare();
        void onClickSave();
    }

    /**
     * Passed with themeId to ThemeManager to choose the background image. changeTheme does not
     * read it when themeId is 7.
     */
    private Date date;

    @Bind(R.id.iv_casio_logo)
    ImageView mIvCasioLogo;

    @Bind(R.id.iv_album_logo)
    ImageView mIvAlbumLogo;

    @Bind(R.id.imageView3)
    ImageView mIvFooter;

    @Bind(R.id.timeline_footerview_buttons)
    RelativeLayout mFooterButtons;

    @Bind(R.id.movie_create_footer)
    RelativeLayout mFooterCreaeView;

    @Bind(R.id.txt_fr)
    TextView mTxtFr;

    @Bind(R.id.txt_tr)
    TextView mTxtTr;

    @Bind(R.id.txt_zr)
    TextView mTxtZr;

    @Bind(R.id.txt_other)
    TextView mTxtOther;

    @Bind(R.id.linear_fr)
    LinearLayout mLinearFr;

    @Bind(R.id.linear_tr)
    LinearLayout mLinearTr;

    @Bind(R.id.linear_zr)
    LinearLayout mLinearZr;

    @Bind(R.id.linear_other)
    LinearLayout mLinearOther;

    @Bind(R.id.iv_share)
    ImageView mIvShare;

    @Bind(R.id.iv_save)
    ImageView mIvSave;

    @Bind(R.id.scroll_parent_container)
    LinearLayout mContent;

    @Bind(R.id.count_photos)
    TextView mCountPhotosTextView;

    @Bind(R.id.count_photos_180)
    TextView mCountPhotos180TextView;

    @Bind(R.id.count_photos_360)
    TextView mCountPhotos360TextView;

    @Bind(R.id.count_photos_multi)
    TextView mCountPhotosMultiTextView;

    @Bind(R.id.count_movies)
    TextView mCountMoviesTextView;

    @Bind(R.id.count_movies_180)
    TextView mCountMovies180TextView;

    @Bind(R.id.count_movies_360)
    TextView mCountMovies360TextView;

    @Bind(R.id.count_movies_multi)
    TextView mCountMoviesMultiTextView;

    @Bind(R.id.iv_bg)
    ImageView mIvBg;

    @Bind(R.id.iv_exif_camera)
    ImageView mIvExifCamera;

    @Bind(R.id.iv_exif_fr_series)
    ImageView mIvExifFrSeries;

    @Bind(R.id.iv_exif_tr_series)
    ImageView mIvExifTrSeries;

    @Bind(R.id.iv_exif_zr_series)
    ImageView mIvExifZrSeries;

    @Bind(R.id.iv_element)
    ImageView mIvElement;

    @Bind(R.id.iv_icon_photo)
    ImageView mIconPhoto;

    @Bind(R.id.iv_icon_180)
    ImageView mIcon180;

    @Bind(R.id.iv_icon_360)
    ImageView mIcon360;

    @Bind(R.id.iv_icon_multi)
    ImageView mIconMulti;

    @Bind(R.id.iv_icon_photo_movie)
    ImageView mIconPhotoMovie;

    @Bind(R.id.iv_icon_180_movie)
    ImageView mIcon180Movie;

    @Bind(R.id.iv_icon_360_movie)
    ImageView mIcon360Movie;

    @Bind(R.id.iv_icon_multi_movie)
    ImageView mIconMultiMovie;

    /**
     * Defaults to 7, the value changeTheme handles separately. Every id, including 7, is used as
     * an index into ThemeManager arrays, so it must lie within their bounds.
     */
    private int themeId = 7;

    /**
     * Supplies the counts and album id that update reads. It is null until setFooter is called,
     * and update dereferences it without a check.
     */
    private EXFooter mFooter;
    private OnClickListener mOnClickListener;

    public TimelineItemFooterView(final Context context) {
        this(context, null);
    }

    public TimelineItemFooterView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here. The layout is inflated into this view and bound before
     * any field is read, because bind is what fills those fields.
     */
    public TimelineItemFooterView(final Context context,
                                  final AttributeSet attrs, final int defStyle) {
        super (context, attrs, defStyle);

        final View view = View.inflate(context, R.layout.timeline_item_footer_view,
                                       this);
        ButterKnife.bind(this, view);

        // Below Lollipop the button row is set INVISIBLE rather than GONE, so it keeps its space.
        // setCreateMovieMode applies the same rule when it leaves movie-create mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mFooterButtons.setVisibility(View.INVISIBLE);
        } else {
            mFooterButtons.setVisibility(View.VISIBLE);
        }
        // The readiness callback is posted 200 ms later instead of fired immediately. A
        // timeLineEvent that the caller assigns right after construction is therefore still
        // notified. If none is set by the time the runnable runs, nothing happens.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeLineEvent != null) {
                    timeLineEvent.onViewPrepared(null);
                }
            }
        }, 200L);
    }

    public void setOnClickListener(final OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Only stores the id. Nothing is redrawn until update or setCreateMovieMode calls changeTheme.
     */
    public void setTheme(final int themeId){
        this.themeId = themeId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Applies the theme to every themed child. createMovie only chooses the background:
     * getShapeTimeLineFooter when true, getShapeTimeLineFooterLong otherwise. Everything else
     * depends on themeId alone.
     */
    private void changeTheme(boolean createMovie) {


        // Theme 7 hides the background and uses a fixed element drawable. The logo, icon, EXIF and
        // button arrays below are indexed for every id, including 7, so each array needs an entry
        // at index 7.
        if (themeId == 7) {
           mIvBg.setVisibility(View.GONE);
           mIvElement.setImageResource(R.drawable.element_timeline);
        } else {
            mIvBg.setVisibility(View.VISIBLE);
            mIvBg.setImageResource(createMovie ? ThemeManager.getShapeTimeLineFooter(date,themeId):ThemeManager.getShapeTimeLineFooterLong(date,themeId));
            mIvElement.setImageResource(ThemeManager.ELEMENT_TIMELINE[themeId]);
        }
        mIvCasioLogo.setImageResource(ThemeManager.SHAPE_CASIO_FOOTER[themeId]);
        mIvAlbumLogo.setImageResource(ThemeManager.SHAPE_XALBUM_LOGO[themeId]);

        // One color is computed and applied to all twelve labels, so the machine names and the
        // counts always match.
        int textColor;
        if (themeId==7) {
            textColor =  ContextCompat.getColor(getContext(),
                    R.color.textColorAccent);
        } else {
            textColor = ContextCompat.getColor(getContext(),ThemeManager.THEME_TEXT_COLOR[themeId]);
        }

        mTxtFr.setTextColor(textColor);
        mTxtOther.setTextColor(textColor);
        mTxtTr.setTextColor(textColor);
        mTxtZr.setTextColor(textColor);

        mCountMoviesTextView.setTextColor(textColor);
        mCountPhotosTextView.setTextColor(textColor);
        mCountMoviesMultiTextView.setTextColor(textColor);
        mCountPhotosMultiTextView.setTextColor(textColor);
        mCountMovies180TextView.setTextColor(textColor);
        mCountMovies360TextView.setTextColor(textColor);
        mCountPhotos180TextView.setTextColor(textColor);
        mCountPhotos360TextView.setTextColor(textColor);

        mIcon180.setImageResource(ThemeManager.ICON_180[themeId]);
        mIcon180Movie.setImageResource(ThemeManager.ICON_180_MOVIE[themeId]);
        mIconPhoto.setImageResource(ThemeManager.ICON_PHOTO[themeId]);
        mIconPhotoMovie.setImageResource(ThemeManager.ICON_PHOTO_MOVIE[themeId]);
        mIcon360.setImageResource(ThemeManager.ICON_360[themeId]);
        mIcon360Movie.setImageResource(ThemeManager.ICON_360_MOVIE[themeId]);
        mIconMulti.setImageResource(ThemeManager.ICON_MULTI[themeId]);
        mIconMultiMovie.setImageResource(ThemeManager.ICON_MULTI_MOVIE[themeId]);

        mIvExifCamera.setImageResource(ThemeManager.EXIF_CAMERA[themeId]);
        mIvExifFrSeries.setImageResource(ThemeManager.EXIF_FR_SERIES[themeId]);
        mIvExifTrSeries.setImageResource(ThemeManager.EXIF_TR_SERIES[themeId]);
        mIvExifZrSeries.setImageResource(ThemeManager.EXIF_ZR_SERIES[themeId]);

        mIvSave.setImageResource(ThemeManager.BTN_DOWNLOAD[themeId]);
        mIvShare.setImageResource(ThemeManager.BTN_SNS[themeId]);
    }

    /**
     * Footerを設定する
     * @param footer
     */
    public void setFooter(EXFooter footer) {
        // data binding
        mFooter = footer;
        // Redraws at once, which also re-applies the theme with the non-movie background.
        update();
    }

    /**
     * Reached through the debouncing listener that the binder attaches. If no listener was set,
     * the tap is ignored.
     */
    @OnClick(R.id.iv_save)
    public void onClickSave() {
        if (mOnClickListener != null) {
            mOnClickListener.onClickSave();
        }
    }

    @OnClick(R.id.iv_share)
    public void onClickShare() {
        if (mOnClickListener != null) {
            mOnClickListener.onClickShare();
        }
    }

    @Override
    public void release() {

    }

    /**
     * Ignores the passed scale and always forwards 0, so this offset stays fixed whatever the
     * caller computes.
     */
    @Override
    public void setLeftBottomOffsetScale(float scale) {
        super.setLeftBottomOffsetScale(0f);
    }

    /**
     * Likewise ignores the argument and always forwards 0.2.
     */
    @Override
    public void setRightTopOffsetScale(float scale) {
        super.setRightTopOffsetScale(0.2f);
    }

    /**
     * データ更新
     */
    @Override
    public void update() {

        // Passes false, so the long background shape is used. setCreateMovieMode(true) must be
        // called afterwards to get the movie-create shape.
        changeTheme(false);

        // Counts how many of the three keyed machine rows become visible. The final check uses it
        // to decide whether the remaining row is shown.
        int machineValidCount = 0; // エリア有効数

        // Counts become decimal text through String.valueOf, so a zero is shown as 0 and the row
        // stays visible.
        mCountPhotosTextView.setText(String.valueOf(mFooter.getCountPhotos()));
        mCountPhotos180TextView.setText(String.valueOf(mFooter.getCountPhotos180()));
        mCountPhotos360TextView.setText(String.valueOf(mFooter.getCountPhotos360()));
        mCountPhotosMultiTextView.setText(String.valueOf(mFooter.getCountPhotosMulti()));

        mCountMoviesTextView.setText(String.valueOf(mFooter.getCountMovies()));
        mCountMovies180TextView.setText(String.valueOf(mFooter.getCountMovies180()));
        mCountMovies360TextView.setText(String.valueOf(mFooter.getCountMovies360()));
        mCountMoviesMultiTextView.setText(String.valueOf(mFooter.getCountMoviesMulti()));

        // Keys 1 to 3 each drive one row and key 4 drives the last row; other keys are never read.
        // The returned map must not be null, because containsKey is called on it directly.
        Map<Integer, String> machineMap = AlbumService.getTimeLineMachineMap(mFooter.getAlbumId(), null);

        if (machineMap.containsKey(1)) { // EX-FR
            mLinearFr.setVisibility(View.VISIBLE);
            mTxtFr.setText(machineMap.get(1));
            machineValidCount++;
        } else  {
            mLinearFr.setVisibility(View.GONE);
        }
        if (machineMap.containsKey(2)) { // EX-TR
            mLinearTr.setVisibility(View.VISIBLE);
            mTxtTr.setText(machineMap.get(2));
            machineValidCount++;
        } else  {
            mLinearTr.setVisibility(View.GONE);
        }
        if (machineMap.containsKey(3)) { // EX-ZR
            mLinearZr.setVisibility(View.VISIBLE);
            mTxtZr.setText(machineMap.get(3));
            machineValidCount++;
        } else  {
            mLinearZr.setVisibility(View.GONE);
        }
        // The last row is hidden only when key 4 is absent and at least one of keys 1 to 3 was
        // shown. For example, {1:"a"} hides it. An empty map shows it with "-", and {4:"b"} shows
        // "b".
        if (!machineMap.containsKey(4) && (machineValidCount >= 1)) {
            mLinearOther.setVisibility(View.GONE);
        } else {
            mLinearOther.setVisibility(View.VISIBLE);
            String machine = machineMap.get(4);
            mTxtOther.setText((machine == null) ? "-" : machine);
        }


    }

    /**
     * Re-applies the theme first, so the background shape matches the requested mode, then adjusts
     * visibility and anchoring.
     */
    public void setCreateMovieMode(boolean isCreateMovieMode) {

        changeTheme(isCreateMovieMode);
        if (isCreateMovieMode) {
            Log.d(TAG, "movieCreateMode");
            mFooterButtons.setVisibility(View.GONE);

            mFooterCreaeView.setVisibility(View.VISIBLE);
            // The value passed to setHeightPerWidth is 1.5 in this branch and 1.2 in the other
            // one.
            setHeightPerWidth(1.5f);

            // Casting the params requires mContent's parent to be a RelativeLayout. The opposite
            // rule is removed before the new one is added, so the block is never anchored both to
            // the parent bottom and above the create footer.
            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams)mContent.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ABOVE, R.id.movie_create_footer);
            mContent.setLayoutParams(params);
            // In this mode only theme 7 shows mIvFooter. For other themes it is INVISIBLE and
            // still takes up its space.
            if (themeId==7) {
                mIvFooter.setVisibility(VISIBLE);
            }else {
                mIvFooter.setVisibility(INVISIBLE);
            }

        } else {
            Log.d(TAG, "fullscreenMode");
            // Applies the same API-level rule as the constructor.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mFooterButtons.setVisibility(View.INVISIBLE);
            } else {
                mFooterButtons.setVisibility(View.VISIBLE);
            }
            mFooterCreaeView.setVisibility(View.GONE);
            setHeightPerWidth(1.2f);

            RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams)mContent.getLayoutParams();
            // Restores the bottom anchor. Running this branch twice changes nothing, because
            // removing an absent rule and adding the same rule again leave the params as they
            // were.
            params.removeRule(RelativeLayout.ABOVE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mContent.setLayoutParams(params);
        }
    }
}
