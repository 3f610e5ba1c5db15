/*
 * Shows an album as a vertically scrolling parallax timeline, either as a one-item preview or
 * fullscreen. update rebuilds the container's children from the album's timeline items, and each
 * child reports back through the TimeLineEvent callbacks. When as many items are prepared as the
 * album holds, the loading circle is hidden and background music may start after a delay. A click
 * opens a viewer activity, while a long click enters an edit mode where one photo or zenten item
 * is adjustable and the rest are masked; apply saves its panel setting and cancel restores it. A
 * one-time guide dialog appears when fullscreen scrolling first reaches the container's second
 * child.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Date;

import jp.co.dradania.exilimalbum.App;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.activity.MovieViewerActivity;
import jp.co.dradania.exilimalbum.activity.MultiMovieSplitViewerActivity;
import jp.co.dradania.exilimalbum.activity.MultiSplitViewerActivity;
import jp.co.dradania.exilimalbum.activity.PhotoViewerActivity;
import jp.co.dradania.exilimalbum.activity.ZentenSplitViewerActivity;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXFooter;
import jp.co.dradania.exilimalbum.db.dxo.EXHeader;
import jp.co.dradania.exilimalbum.db.dxo.EXMovie;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentensyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPanelSetting;
import jp.co.dradania.exilimalbum.db.dxo.EXPhoto;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentensyu;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineZentenItem;
import jp.co.dradania.exilimalbum.db.model.PanelSetting;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.db.model.service.PanelService;
import jp.co.dradania.exilimalbum.util.BGMManager;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.Preferences;
import jp.co.dradania.exilimalbum.util.ScreenConfig;
import jp.co.dradania.exilimalbum.view.CustomGuideDialog;
import jp.co.dradania.exilimalbum.view.ViewState;
import jp.co.dradania.exilimalbum.view.ZentenViewState;
import jp.co.dradania.exilimalbum.view.timeline.TimeLineEvent;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemFooterView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemHeaderView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemMovieCreateView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemMovieView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemPhotoView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemZentenView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineScrollRelativeLayout;
import jp.co.dradania.exilimalbum.view.timeline.TimelineScrollView;

public class CoffeeTimelineFullscreenView extends CoffeeView implements TimeLineEvent {

    public static final String TAG = CoffeeTimelineFullscreenView.class.getSimpleName();
    /**
     * Handed to every photo and zenten item view built in update.
     */
    public static final float PARALLAX_SCALE = 0.25f;
    /**
     * Delay in milliseconds between a playBGM call and the actual start of playback.
     */
    private static final long BGM_DURATION = 500;
    /**
     * This and the next scale are given unchanged to every item view that update creates.
     */
    public static final float LEFT_BOTTOM_OFFSET_SCALE = 0.2f;
    public static final float RIGHT_TOP_OFFSET_SCALE = 0.2f;

    @Bind(R.id.scroll_view)
    public TimelineScrollView mScrollView;
    @Bind(R.id.container)
    public TimelineScrollRelativeLayout mContainerView;
    @Bind(R.id.close_button)
    ImageButton mCloseButton;
    @Bind(R.id.timeline_movie_header)
    public TimelineItemMovieCreateView mMovieCreateView;
    @Bind(R.id.timeline_scrollview_container)
    RelativeLayout mTimelineScrollViewContainer;
    @Bind(R.id.loading_circle_view)
    View loadingCircleView;
    @Bind(R.id.setting_button)
    ImageButton mSettingButton;
    @Bind(R.id.fullscreen_header_container)
    public RelativeLayout mHeaderContainer;
    @Bind(R.id.edit_panel)
    LinearLayout editPanel;

    /**
     * Gates the close and setting buttons, the loading circle, delayed music, touch interception,
     * the guide dialog and how many items update builds.
     */
    private boolean mIsFullscreen;

    /**
     * Zero means no override; any other value becomes an exact width in onMeasure.
     */
    private int mWidth;

    private CoffeeView.OnClickListener mOnClickListener;
    /**
     * Asset id of the zenten item last opened in a viewer; 0 means nothing is waiting to be
     * refreshed on resume.
     */
    private int refreshAssetId;
    /**
     * Scroll position at which the guide fires; it is computed on the first scroll event of a
     * guide run, and stays 0 until then.
     */
    private int offsetY = 0;
    private final BGMManager manager = new BGMManager();
    /**
     * Stays -1 until update or setBgmId supplies an id.
     */
    private int bgmId = -1;
    private boolean mIsCreateMovie = false;
    private Handler mHandler = new Handler();
    /**
     * True while the timeline guide is still due according to Preferences; while it is true, music
     * is held back and the scroll listener keeps checking for the guide.
     */
    private boolean isFirst;
    /**
     * Set by update; zenten initialization and saveAlbumPanelEdited read its albumId, so update
     * must run before an edit is applied.
     */
    private EXAlbum exAlbum; // album which bind to this view

    public CoffeeTimelineFullscreenView(Context context) {
        this(context, null);
    }

    public CoffeeTimelineFullscreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeTimelineFullscreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout as children; the bound fields stay null
        // until the bind call below.
        View root = View.inflate(context, R.layout.coffee_timeline_fullscreen_view, this);
        ButterKnife.bind(this, root);

        isFirst = Preferences.isFirstGuideTimeline(context);

        // Needs the bound buttons and loading view, so it must come after bind.
        setFullscreen(false);

        // On every scroll, the container receives the visible window as top and bottom (scrollY
        // and scrollY plus the viewport height) for its parallax, then the guide logic runs.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = mScrollView.getScrollY();
                mContainerView.onScrollChanged(scrollY, scrollY + mScrollView.getHeight(), scrollY);

                // Once the guide has been shown, or was never due, only the parallax forwarding
                // above runs.
                if (!isFirst) {
                    return;
                }

                int threshold;
                // The first event only computes offsetY; the threshold is checked from the next
                // event on. For a viewport of 1000 and a child 600 high at top 800 in a container
                // at top 0, free is 400, margin 200, and offsetY is 600, which centers that child.
                if (offsetY == 0) {
                    View lastPhotoView = mContainerView.getChildAt(1);
                    if (lastPhotoView != null) {
                        Rect rect = new Rect();
                        Point point = new Point();
                        lastPhotoView.getGlobalVisibleRect(rect, point);
                        int viewHeight = lastPhotoView.getMeasuredHeight();
                        int free = mScrollView.getHeight() - viewHeight;
                        int offsetMargin = free / 2;
                        int y = mContainerView.getTop() + lastPhotoView.getTop();
                        offsetY = y - offsetMargin;
                    }
                } else {
                    threshold = offsetY;
                    // Fires only in fullscreen and outside movie creation, once scrolling reaches
                    // offsetY. Clearing isFirst and storing the preference make it fire a single
                    // time.
                    if (mIsFullscreen && !mIsCreateMovie && scrollY >= threshold) {
                        isFirst = false;
                        // Scrolling stays locked until the dialog's cancel callback re-enables
                        // touch.
                        mScrollView.setCanTouch(false);
                        Preferences.setFirstGuideTimeline(getContext());
                        new CustomGuideDialog(getContext(), 1,
                                new CustomGuideDialog.DialogCancelListener() {
                                    @Override
                                    public void onDialogCancel() {
                                        mScrollView.setCanTouch(true);
                                    }
                                }).showDialog();

                        // Scrolls back to the exact threshold so the second child sits centered
                        // behind the dialog.
                        mScrollView.smoothScrollTo(0, offsetY);
                    }
                }
            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainerView
                .getLayoutParams();

        // With a 1080-pixel-wide screen, this gives a top margin of -216, a start offset of 864
        // and a diff offset of 1296.
        int p = (int) (-getResources().getDisplayMetrics().widthPixels * 0.2);
        params.setMargins(0, p, 0, 0);
        mContainerView.setLayoutParams(params);

        mContainerView.setStartOffset((int) (getResources().getDisplayMetrics().widthPixels * 0.8));
        mContainerView.setDiffOffset((int) (getResources().getDisplayMetrics().widthPixels * 1.2));
    }

    public void setOnClickListener(CoffeeView.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public boolean isFullscreen() {
        return mIsFullscreen;
    }

    /**
     * Not a pure query: when the edit panel is showing, it discards the pending edit and leaves
     * edit mode before returning true.
     */
    public boolean isFullEdit() {
        boolean inFullEdit = editPanel.getVisibility() == VISIBLE;
        if (inFullEdit) {
            saveAlbumPanelEdited(false);
            exitFullEdit();
        }
        return inFullEdit;
    }

    public void setFullscreen(final boolean isFullscreen) {
        // Any playing music stops on every mode change; playback resumes only through playBGM.
        stopBGM();

        mIsFullscreen = isFullscreen;
        // The buttons become INVISIBLE rather than GONE, so they keep their layout space while
        // hidden.
        int visibility = isFullscreen ? View.VISIBLE : View.INVISIBLE;
        mCloseButton.setVisibility(visibility);
        mSettingButton.setVisibility(visibility);

        // mIsCreateMovie must be set before this call for it to affect the loading circle.
        int loadingVisibility = (isFullscreen && !mIsCreateMovie) ? View.VISIBLE : View.GONE;
        loadingCircleView.setVisibility(loadingVisibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Music resumes on focus only when the guide is no longer due, or in movie creation
            // mode.
            if (!isFirst || mIsCreateMovie) {
                playBGM();
            }
        } else if (!hasFocus) {
            stopBGM();
        }
    }

    /**
     * Flags are checked when the delayed task runs, not when it is posted. So setFullscreen(false)
     * within the delay cancels playback, and repeated calls do not start a second track while one
     * is playing.
     */
    public synchronized void playBGM() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsFullscreen && !manager.isPlaying()) {
                    manager.play(App.getInstance().getApplicationContext(), bgmId);
                }
            }
        }, BGM_DURATION);
    }

    public void stopBGM() {
        // Does nothing when no track is playing.
        if (manager.isPlaying()) {
            manager.stop();
        }
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @OnClick(R.id.close_button)
    public void onCloseButtonClick() {
        // Without a listener the click is ignored entirely, including the scroll to the top.
        if (mOnClickListener != null) {
            mScrollView.smoothScrollTo(0, 0);
            // The listener is told 300 ms after the smooth scroll toward the top begins.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnClickListener.onCloseButtonClick();
                }
            }, 300);
        }
    }

    @OnClick(R.id.setting_button)
    void onSettingButtonClick() {
        if (mOnClickListener != null) {
            mOnClickListener.onSettingButtonClick();
        }
    }

    @OnClick(R.id.apply_button)
    void onEditApplyButtonClick() {
        // Saving must precede exitFullEdit, which clears editItemView and would turn the save into
        // a no-op.
        saveAlbumPanelEdited(true);
        exitFullEdit();
    }

    @OnClick(R.id.cancel_button)
    void onEditCancelButtonClick() {
        saveAlbumPanelEdited(false);
        exitFullEdit();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // outside fullscreen, all touches are intercepted by this view
        if (mIsFullscreen) {
            // Because of the interception below, item views only ever get touches, and so clicks
            // and long clicks, while fullscreen.
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With mWidth at 720, the width spec becomes exactly 720 whatever the parent asked; the
        // height spec passes through unchanged.
        if (mWidth != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void update(EXAlbum album) {
        exAlbum = album;
        bgmId = album.bgmId;
        mContainerView.removeAllViews();

        if (mMovieCreateView != null) {
            mMovieCreateView.setAlbum(album);
            mMovieCreateView.update();
        }

        TimelineItemView newItem = null;

        Context context = getContext();

        // These carry the first group's values across the loop so that later headers can receive
        // them.
        boolean isFirstGroup = true;
        int firstdistance = 0;
        int firststeps = 0;
        boolean mtContine = false;
        int topTrailid = 0; // 一组中第一个trail即是第一次trail id


        int assetType;
        EXTimelineItem timelineItem;
        // Starts at the current time, so a footer that comes before any header shows today's date.
        Date lastHeaderDate = new Date();
        // Holds the album's full item count even when the loop below stops early, and
        // onViewPrepared compares against it.
        itemCount = album.getTimelineItemCount();
        itemPreparedCount = 0;
        for (int i = 0; i < itemCount; i++) {
            timelineItem = album.getTimelineItem(i);
            if (timelineItem instanceof EXHeader) {

                TimelineItemHeaderView view = new TimelineItemHeaderView(context);
                view.setFirstGroup(isFirstGroup);
                if (!isFirstGroup) {
                    // 当前组不是第一组
                    view.setTrailId(topTrailid);
                    view.setFirstDistance(firstdistance);
                    view.setFirstSteps(firststeps);
                }
                view.setTheme(album.themeId);
                view.setHeader((EXHeader) timelineItem);
                // The first header's values are read back after setHeader, so they come from its
                // own header data.
                if (isFirstGroup) {
                    topTrailid = view.getTrailId();
                    firststeps = view.getFirstSteps();
                    firstdistance = view.getFirstDistance();
                } else {
                    // Once any later header reports mt continuation, the flag stays true for the
                    // rest of the loop.
                    if (!mtContine)
                        mtContine = view.isMtContine();
                }

                isFirstGroup = false;
                newItem = view;
                lastHeaderDate = ((EXHeader) timelineItem).getDate();
            } else if (timelineItem instanceof EXPhoto) {
                TimelineItemPhotoView view = new TimelineItemPhotoView(context, ((EXPhoto) timelineItem).width,
                        ((EXPhoto) timelineItem).height);
                EXPhoto photo = (EXPhoto) timelineItem;
                view.setPhoto(photo);
                // Saved pan and zoom are looked up by album, asset and material; when none is
                // found, the view keeps its default state.
                PanelSetting ps = PanelService.getTimeLinePanelSetting(album.albumId,
                        photo.assetId, photo.materialId);
                view.setParallaxScale(PARALLAX_SCALE);
                if (ps != null) {
                    ViewState state = new ViewState(ps.scale, ps.originX, ps.originY);
                    view.setViewState(state);
                }
                newItem = view;
            } else if (timelineItem instanceof EXMovie) {
                TimelineItemMovieView view = new TimelineItemMovieView(context);
                EXMovie movie = (EXMovie) timelineItem;
                view.setMovie(movie);
                newItem = view;
            } else if (timelineItem instanceof EXTimelineZentenItem) {
                assetType = AssetService.getAssetType(timelineItem.getAssetId());
                // Asset types 3 and 7 go through setTimelineZentenItemMulti and every other type
                // through setTimelineZentenItem; all three branches set the parallax scale and
                // initial view states alike.
                if (assetType == 3) {
                    TimelineItemZentenView view = new TimelineItemZentenView(context);
                    EXTimelineZentenItem item = (EXTimelineZentenItem) timelineItem;
                    view.setTimelineZentenItemMulti(item);
                    view.setParallaxScale(PARALLAX_SCALE);
                    view.initViewSates(exAlbum.albumId, item.getAssetId(), item.getMaterialId());
                    newItem = view;
                } else if (assetType == 7) {
                    TimelineItemZentenView view = new TimelineItemZentenView(context);
                    EXTimelineZentenItem item = (EXTimelineZentenItem) timelineItem;
                    view.setTimelineZentenItemMulti(item);
                    view.setParallaxScale(PARALLAX_SCALE);
                    view.initViewSates(exAlbum.albumId, item.getAssetId(), item.getMaterialId());
                    newItem = view;
                } else {
                    TimelineItemZentenView view = new TimelineItemZentenView(context);
                    EXTimelineZentenItem item = (EXTimelineZentenItem) timelineItem;
                    view.setTimelineZentenItem(item);
                    view.setParallaxScale(PARALLAX_SCALE);
                    view.initViewSates(exAlbum.albumId, item.getAssetId(), item.getMaterialId());
                    newItem = view;
                }
            } else if (timelineItem instanceof EXFooter) {
                TimelineItemFooterView view = new TimelineItemFooterView(context);
                view.setDate(lastHeaderDate);
                view.setTheme(album.themeId);
                // A listener must already be set when update runs to reach the footer, because
                // footers built earlier are not updated later.
                if (mOnClickListener != null) {
                    view.setOnClickListener(mOnClickListener.onFooterBtnClick());
                }
                view.setFooter((EXFooter) timelineItem);
                newItem = view;
            } else {
                // An unknown item aborts the rebuild, and children added before it stay in the
                // container.
                throw new IllegalStateException("unknown timelineItem type: "
                        + timelineItem.getClass().getSimpleName());
            }
            newItem.setLeftBottomOffsetScale(LEFT_BOTTOM_OFFSET_SCALE);
            newItem.setRightTopOffsetScale(RIGHT_TOP_OFFSET_SCALE);
            newItem.setTimeLineEvent(this);
            mContainerView.addView(newItem);
            // Outside fullscreen the loop stops after adding the first child, so the preview holds
            // a single view.
            if (!isFullscreen() && mContainerView.getChildCount() == 1) {
                break;
            }
        }


        /**
         * reset mt
         */
        int count = mContainerView.getChildCount();
        // Runs only after every child has been added. When a later header reported mt
        // continuation, the first header child gets resetMtValues, and only that one, since the
        // flag is cleared.
        for (int i = 0; i < count; i++) {
            View child = mContainerView.getChildAt(i);
            if (mtContine && child instanceof TimelineItemHeaderView) {
                mtContine = false;
                TimelineItemHeaderView temp = (TimelineItemHeaderView) child;
                temp.resetMtValues();
            }
            if (child instanceof TimelineItemView) {
                ((TimelineItemView) child).update();
            }
        }
    }

    @Override
    public void setSettingButtonEnabled(boolean enabled) {
        if (mSettingButton != null) {
            mSettingButton.setEnabled(enabled);
        }
    }

    @Override
    public void onDestroy() {
        if (mContainerView != null) {
            int count = mContainerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mContainerView.getChildAt(i);
                if (child instanceof TimelineItemView) {
                    ((TimelineItemView) child).release();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Applies any direction change made in a zenten viewer opened from this timeline.
        refreshChangedZentenItemView();
    }

    @Override
    public void onPause() {
        stopBGM();
    }

    @Override
    public void onReleaseSource() {
    }

    @Override
    public void onReloadSource() {
    }

    public void setBgmId(int mBgmId) {
        bgmId = mBgmId;
    }

    public void setIsCreateMovie(boolean isCreateMovie) {
        // Also affects the guide trigger, music on focus, and the loading circle on the next
        // setFullscreen.
        mIsCreateMovie = isCreateMovie;
    }

    /*******************************************************************************
     * timeline event
     ******************************************************************************/

    private int itemCount, itemPreparedCount;

    @Override
    public void onViewPrepared(View view) {
        itemPreparedCount++;
        if (itemPreparedCount == itemCount) {
            if (isFullscreen()) {
                // adjust scroll
                scrollViewToY(1);
            }

            // Both the loading circle and music wait 500 ms, and music starts only when fullscreen
            // and the guide is no longer due.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingCircleView.setVisibility(View.GONE);
                    if (mIsFullscreen && !isFirst) {
                        playBGM();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onViewClicked(View view) {
        // Clicks are ignored while an item is being edited.
        if (editPanel.getVisibility() != VISIBLE) {
            onTargetViewClicked(view);
        }
    }

    @Override
    public void onViewLongClicked(View view) {
        // A second long click during editing cannot switch to another item.
        if (editPanel.getVisibility() != VISIBLE) {
            intoFullEdit(view);
        }
    }

    /**
     * Photos and movies open their viewers with the material id. A zenten item's asset id and type
     * are taken from whichever of six classes it is, and the type selects a viewer and the mode
     * number passed to it.
     */
    private void onTargetViewClicked(View view) {
        if (view instanceof TimelineItemPhotoView) {
            Intent intent = new Intent(getContext(), PhotoViewerActivity.class);
            intent.putExtra("material_id",
                    ((TimelineItemPhotoView) view).getPhoto().materialId);
            getContext().startActivity(intent);
        } else if (view instanceof TimelineItemMovieView) {
            Intent intent = new Intent(getContext(), MovieViewerActivity.class);
            intent.putExtra("material_id",
                    ((TimelineItemMovieView) view).getMovie().materialId);
            getContext().startActivity(intent);
        } else if (view instanceof TimelineItemZentenView) {
            EXTimelineZentenItem timelineZentenItem = ((TimelineItemZentenView) view)
                    .getTimelineZentenItem();
            // Both stay -1 when the item is none of the six classes listed below.
            int assetId = -1;
            int type = -1;
            if (timelineZentenItem instanceof EXPhotoMulti) {
                assetId = ((EXPhotoMulti) timelineZentenItem).assetId;
                type = ((EXPhotoMulti) timelineZentenItem).assetType.id;
            } else if (timelineZentenItem instanceof EXPhotoZentensyu) {
                assetId = ((EXPhotoZentensyu) timelineZentenItem).assetId;
                type = ((EXPhotoZentensyu) timelineZentenItem).assetType.id;
            } else if (timelineZentenItem instanceof EXPhotoZentenkyu) {
                assetId = ((EXPhotoZentenkyu) timelineZentenItem).assetId;
                type = ((EXPhotoZentenkyu) timelineZentenItem).assetType.id;
            } else if (timelineZentenItem instanceof EXMovieZentenkyu) {
                assetId = ((EXMovieZentenkyu) timelineZentenItem).assetId;
                type = ((EXMovieZentenkyu) timelineZentenItem).assetType.id;
            } else if (timelineZentenItem instanceof EXMovieZentensyu) {
                assetId = ((EXMovieZentensyu) timelineZentenItem).assetId;
                type = ((EXMovieZentensyu) timelineZentenItem).assetType.id;
            } else if (timelineZentenItem instanceof EXMovieMulti) {
                assetId = ((EXMovieMulti) timelineZentenItem).assetId;
                type = ((EXMovieMulti) timelineZentenItem).assetType.id;
            }
            // The mode numbers are passed to the viewers as given; the default case starts
            // nothing.
            switch (EXAsset.EXAssetType.getType(type)) {
                case PHOTOMULTI:
                    MultiSplitViewerActivity.start(getContext(), assetId);
                    break;
                case PHOTOZENTENSYU:
                    ZentenSplitViewerActivity.start(getContext(), assetId, 1);
                    break;
                case PHOTOZENTENKYU:
                    ZentenSplitViewerActivity.start(getContext(), assetId, 2);
                    break;
                case MOVIEMULTI:
                    MultiMovieSplitViewerActivity.start(getContext(), assetId, 7);
                    break;
                case MOVIEZENTENSYU:
                    ZentenSplitViewerActivity.start(getContext(), assetId, 5);
                    break;
                case MOVIEZENTENKYU:
                    ZentenSplitViewerActivity.start(getContext(), assetId, 6);
                    break;
                case MOVIENORMAL:
                    MovieViewerActivity.start(getContext(), assetId);
                    break;
                default:
                    break;
            }

            // Recorded for every zenten click, even when the switch started no viewer; the
            // matching views are released now and refreshed on resume.
            refreshAssetId = ((TimelineItemZentenView) view).getTimelineZentenItem().getAssetId();
            releaseChangedZentenItemView();
        }
    }

    private void releaseChangedZentenItemView() {
        // Several views can show the same asset, so every matching zenten view releases its
        // source, not just the clicked one.
        int childs = mContainerView.getChildCount();
        for (int z = 0; z < childs; z++) {
            View child = mContainerView.getChildAt(z);
            if (child instanceof TimelineItemZentenView
                    && refreshAssetId
                    == ((TimelineItemZentenView) child).getTimelineZentenItem().getAssetId()) {
                ((TimelineItemZentenView) child).releaseSource();
            }
        }
    }
    private void refreshChangedZentenItemView() {
        int count;
        // Zero means no pending refresh; resetting it afterwards keeps the next resume from
        // repeating the work.
        if (refreshAssetId != 0) {
            count = mContainerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mContainerView.getChildAt(i);
                if (child instanceof TimelineItemZentenView
                        && refreshAssetId
                        == ((TimelineItemZentenView) child).getTimelineZentenItem().getAssetId()) {
                    ((TimelineItemZentenView) child).refreshChangedDirectionType();
                }
            }
            refreshAssetId = 0;
        }
    }


    /*******************************************************************************
     * full edit
     ******************************************************************************/

    public void scrollViewToY(final int y) {
        // Only the vertical position changes; x is always 0.
        mScrollView.smoothScrollTo(0, y);
    }

    private void scrollToTargetCenter(View view) {
        if (view != null) {
            Rect rect = new Rect();
            Point point = new Point();
            view.getGlobalVisibleRect(rect, point);
            // ScreenConfig is initialized before its screen height is read.
            ScreenConfig.init(getContext());
            int y = mScrollView.getScrollY();
            int scHeight = ScreenConfig.SCRREN_H;
            int tempY = point.y;
            int viewHeight = view.getMeasuredHeight();
            int free = scHeight - viewHeight;
            int offsetMargin = free / 2;
            // With a screen height of 1920 and a view height of 1000, the margin is 460. If the
            // view's on-screen top is 800 at a scroll of 300, the target becomes 640, which moves
            // the view's top to 460 and centers it.
            y += tempY - offsetMargin;
            scrollViewToY(y);
        }
    }

    /**
     * Non-null only between intoFullEdit and exitFullEdit; saveAlbumPanelEdited does nothing while
     * it is null.
     */
    private TimelineItemView editItemView;
    private void intoFullEdit(View view) {
        // Only photo and zenten items can be edited; long clicks on headers, movies and footers
        // are ignored.
        if (view instanceof TimelineItemZentenView || view instanceof TimelineItemPhotoView) {
            // Music is paused rather than stopped, so exitFullEdit can resume it with rePlay.
            manager.pause();
            scrollToTargetCenter(view);
            editItemView = (TimelineItemView) view;

            if (editItemView instanceof TimelineItemPhotoView) {
                ((TimelineItemPhotoView) editItemView).setEditable(true);
            } else if (editItemView instanceof TimelineItemZentenView) {
                editItemView.setEditAble(true);
            }

            mHeaderContainer.setVisibility(GONE);
            editPanel.setVisibility(VISIBLE);
            mScrollView.setCanTouch(false);
            // Dims the area around the edited item with mostly opaque black, about 80 percent
            // alpha.
            mScrollView.setBackgroundColor(Color.parseColor("#CC000000"));

            showMaskView(view);
        }
    }

    private void exitFullEdit() {
        // Reverses every step of intoFullEdit: music, header, panel, background, touch,
        // editability and masks.
        manager.rePlay();
        mHeaderContainer.setVisibility(VISIBLE);
        editPanel.setVisibility(GONE);
        mScrollView.setBackgroundColor(Color.parseColor("#00000000"));
        mScrollView.setCanTouch(true);

        if (editItemView instanceof TimelineItemPhotoView) {
            ((TimelineItemPhotoView) editItemView).setEditable(false);
        } else if (editItemView instanceof TimelineItemZentenView) {
            editItemView.setEditAble(false);
        }
        editItemView = null;

        hideMaskView();
    }

    private void showMaskView(View targetView) {
        // Masks each item view whose attach id differs from the target's, so items sharing the
        // target's attach id stay visible; the target's attach id must be non-null for equals.
        if (targetView != null) {
            int count = mContainerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mContainerView.getChildAt(i);
                if (child instanceof TimelineItemView) {
                    ((TimelineItemView)child).showMask(!((TimelineItemView) targetView).getAttachId()
                            .equals(((TimelineItemView)child).getAttachId()));
                }
            }
        }
    }

    private void hideMaskView() {
        // Clears the mask on every item view, whichever one was being edited.
        int count = mContainerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mContainerView.getChildAt(i);
            if (child instanceof TimelineItemView) {
                ((TimelineItemView) child).showMask(false);
            }
        }
    }

    private void saveAlbumPanelEdited(boolean isApply) {
        // Apply stores the edited state as a panel setting keyed by album, asset and material, the
        // same keys update reads for photos. Cancel asks the view to restore its previous state.
        if (editItemView != null) {
            if (isApply) {
                // The category and action strings are sent exactly as written.
                GAUtils.getInstance(getContext()).sendEvent(getContext(),
                        " \u30bf\u30a4\u30e0\u30e9\u30a4\u30f3",
                        "\u30d5\u30eb\u30b9\u30af\u30ea\u30fc\u30f3\u30fb\u8868\u793a\u4f4d\u7f6e\u5909\u66f4");

                if (editItemView instanceof TimelineItemPhotoView) {
                    ViewState viewState = ((TimelineItemPhotoView) editItemView).getViewState();
                    EXPanelSetting ps = new EXPanelSetting();
                    // Origins are truncated to int, so an x of 12.7 is stored as 12; the scale
                    // keeps its float value.
                    ps.setOriginX((int) viewState.x);
                    ps.setOriginY((int) viewState.y);
                    ps.setScale(viewState.scale);

                    PanelService.saveTimeLinePanelSetting(exAlbum.albumId,
                            ((TimelineItemPhotoView) editItemView).getPhoto().assetId,
                            editItemView.getMaterial().id, ps);
                } else if (editItemView instanceof TimelineItemZentenView) {
                    EXPanelSetting ps = new EXPanelSetting();
                    ZentenViewState zentenState = ((TimelineItemZentenView) editItemView)
                            .getViewState();
                    ps.setDistance(zentenState.getDistance());
                    ps.setFov(zentenState.getFov());
                    ps.setPhi(zentenState.getPhi());
                    ps.setTheta(zentenState.getTheta());
                    // The zenten item is cast to EXAsset to read its asset id, so every zenten
                    // item reaching this point must be an EXAsset.
                    PanelService.saveTimeLinePanelSetting(exAlbum.albumId,
                            ((EXAsset) ((TimelineItemZentenView) editItemView)
                                    .getTimelineZentenItem()).assetId,
                            editItemView.getMaterial().id, ps);
                }
            } else {
                if (editItemView instanceof TimelineItemPhotoView) {
                    ((TimelineItemPhotoView) editItemView).reSetViewState();
                } else if (editItemView instanceof TimelineItemZentenView) {
                    ((TimelineItemZentenView) editItemView).reSetOldStatus();
                }
            }
        }
    }
}
