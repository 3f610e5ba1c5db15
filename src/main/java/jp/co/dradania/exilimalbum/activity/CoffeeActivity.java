/*
 * Runs an album screen in which a swipeable pager of content views (movie, timeline, an optional
 * map and detail) sits on a cover that slides over a grid of the album's materials. When a page is
 * selected, the activity sets the content type and the current tab. Swipes and buttons then move
 * the cover between normal, view and edit operation modes, and the pair of content type and mode
 * picks which toolbar is visible. Choices from the setting dialogs lead to BGM, theme, transformer
 * and add-material screens, to album or material deletion, or to a screen recording of the
 * fullscreen timeline that is then saved or shared. Database work runs on Rx background threads
 * bound to the pause event, while a progress dialog is shown on the main thread.
 */
package jp.co.dradania.exilimalbum.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.dradania.dialog.MyAlertDialog;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.adapter.MaterialsAdapter;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.dxo.EXMovie;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentensyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPhoto;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentensyu;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.event.UpdateEntranceAlbumEvent;
import jp.co.dradania.exilimalbum.fragment.EditAlbumDialogFragment;
import jp.co.dradania.exilimalbum.fragment.SettingDialogFragment;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.PathConfig;
import jp.co.dradania.exilimalbum.util.RxBus;
import jp.co.dradania.exilimalbum.util.ShareUtil;
import jp.co.dradania.exilimalbum.util.SnapStoryUtils;
import jp.co.dradania.exilimalbum.util.Utils;
import jp.co.dradania.exilimalbum.util.VideoRecord;
import jp.co.dradania.exilimalbum.view.CustomProgressDialog;
import jp.co.dradania.exilimalbum.view.GestureViewPager;
import jp.co.dradania.exilimalbum.view.TabButton;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeDetailView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeHandleScrollView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeMapFullScreenView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeMapView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeMovieView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeTimelineFullscreenView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeTimelineView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeView;
import jp.co.dradania.exilimalbum.view.dialog.EXInfoDialog;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemFooterView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the setting-dialog, album-edit and gesture-pager callbacks, so those components
 * report menu choices, album edits and cover drags back to this activity.
 */
public class CoffeeActivity extends RxAppCompatActivity implements SettingDialogFragment.OnCallbackListener,
    EditAlbumDialogFragment.OnEditListener, GestureViewPager.GesturePagerListener {

    private static final String TAG = CoffeeActivity.class.getSimpleName();

    /**
     * Intent extra holding the album id; onCreate reads it with a default of -1, and
     * AlbumService.getAlbum receives that -1 when the extra is absent.
     */
    public static final String ARG_ALBUM_ID = "album_id";

    /**
     * Column count shared by the grid layout manager, the materials adapter and the span-size
     * lookup, so changing it here keeps all three consistent.
     */
    private static final int GRID_COLUMN_COUNT = 5;
    /**
     * Pixels of the cover's height kept out of its travel: view mode stops the cover this far
     * short of its full height, and the swipe thresholds in onSwipeFinish are computed from the
     * height minus this margin.
     */
    private static final int MARGIN_HEIGHT = 400;
    /**
     * Used both as the cover animation length in setOperationMode and as the delay before
     * page-selection work runs in setAlbumDataOnPageChangeSelected.
     */
    private static final long ANIMATION_DURATION = 500;
    private static final int TIMELINE_CAPUTURE_SPEED = 220;// pixels per second
    /**
     * While recording, the timeline holds at its top for HEADER_PAUSE_DURATION ms before
     * scrolling, and recording continues FOOTER_PAUSE_DURATION ms after the scroll would end.
     */
    private static final int HEADER_PAUSE_DURATION = 3000;
    private static final int FOOTER_PAUSE_DURATION = 3000;

    /**
     * Mode values 0 to 2 form the low part of the toolbar index contentType * 3 + mode used in
     * setOperationMode, so they must stay consecutive and below 3.
     */
    private static final int OPERATION_MODE_NORMAL = 0;
    private static final int OPERATION_MODE_VIEW = 1;
    private static final int OPERATION_MODE_EDIT = 2;

    /**
     * Content types form the high part of the toolbar index; DETAIL is 2 and MAP is 3 even though
     * the map page comes before the detail page in the pager.
     */
    private static final int CONTENT_TYPE_MOVIE = 0;
    private static final int CONTENT_TYPE_TIMELINE = 1;
    private static final int CONTENT_TYPE_DETAIL = 2;
    private static final int CONTENT_TYPE_MAP = 3;
    /**
     * Request code passed to VideoRecord.init; onActivityResult matches it to begin the timeline
     * capture.
     */
    private static final int REQUEST_TIMELINE_MOVIE = 1000;

    /**
     * Toolbars that swap with the operation mode; the normal bar is shared by every content type,
     * and the movie and map types reuse the timeline bars.
     */
    @Bind(R.id.mode_normal) View mModeNormal;
    @Bind(R.id.mode_timeline_view) View mModeTimelineView;
    @Bind(R.id.mode_timeline_edit) View mModeTimelineEdit;
    @Bind(R.id.mode_detail_view) View mModeDetailView;
    @Bind(R.id.mode_detail_edit) View mModeDetailEdit;
    /**
     * Its icon switches between a check image for tabs 1 to 3 and a material image for tab 4 when
     * a page is selected.
     */
    @Bind(R.id.normal_materials_button) ImageButton materialButton;
    @Bind(R.id.normal_header_text) TextView mCoffeeHeaderTextView;
    /**
     * Apply button for movie, timeline and map panel edits; the adapter's select listener dims and
     * disables it on tabs 2 and 3 when nothing is selected.
     */
    @Bind(R.id.timeline_edit_apply_button) Button editButton;
    /**
     * Apply button for removing materials on the detail tab; it starts disabled at 0.6 alpha and
     * is enabled only once the adapter reports a selection on tab 4.
     */
    @Bind(R.id.detail_edit_apply_button) Button delButton;
    @Bind(R.id.material_list) RecyclerView mRecyclerView;
    /**
     * The sliding cover; its translationY is 0 when closed and grows toward its full height as
     * view and edit modes open it.
     */
    @Bind(R.id.cover_view) View mCoverView;
    @Bind(R.id.gesture_view_pager) GestureViewPager mGestureViewPager;
    /**
     * While visible during recording this guard swallows every touch (its touch listener returns
     * true), so the fullscreen timeline cannot be scrolled by hand mid-capture.
     */
    @Bind(R.id.timeline_fullscreen_container_guard) ViewGroup mTimelineFullScreenGuard;
    @Bind(R.id.timeline_fullscreen_container) ViewGroup mTimelineFullscreenContainer;

    private CustomProgressDialog mProgressDialog;
    private MyAlertDialog mSaveDialogBuilder;
    private MyAlertDialog mShareDialogBuilder;

    /**
     * Set whenever the album is edited, has materials added or removed, or is deleted; onDestroy
     * posts an UpdateEntranceAlbumEvent only when it is true.
     */
    private boolean updateEntranceAlbum = false;
    /**
     * Read once in onCreate; it decides whether the map page, the map tab and the three map
     * toolbar entries exist, and which position-to-tab mapping page selection uses.
     */
    private boolean isGoogleServiceAvailable;
    /**
     * Chooses between SnapStoryUtils and ShareUtil when a shared recording completes.
     */
    private boolean turnToSnapStory = false;
    private GoogleApiClient client;

    /**
     * A single View may appear several times in this list; setOperationMode hides every entry and
     * then shows the one at the computed index.
     */
    private final ArrayList<View> mTypeModeViews = new ArrayList<View>();

    private CoffeeMovieView mCoffeeMovieView;
    private CoffeeTimelineView mTimelineView;
    /**
     * Stays null when Google Play services are unavailable, so every use is behind a null check or
     * the isGoogleServiceAvailable flag.
     */
    private CoffeeMapView mCoffeeMapView;

    private MaterialsAdapter adapter;
    /**
     * Replaced by refreshAlbum and onEdited; listeners read the field when they run, so they
     * always see the latest copy.
     */
    private EXAlbum mAlbum;

    @IntDef({CONTENT_TYPE_MOVIE, CONTENT_TYPE_TIMELINE, CONTENT_TYPE_DETAIL, CONTENT_TYPE_MAP})
    private @interface ContentType {}

    @IntDef({OPERATION_MODE_NORMAL, OPERATION_MODE_VIEW, OPERATION_MODE_EDIT})
    private @interface OperationMode {}

    /**
     * Starts as timeline to match the pager's initial page 1.
     */
    @ContentType private int mContentType = CONTENT_TYPE_TIMELINE;
    /**
     * Updated only once the cover animation finishes, so during the 500 ms animation it still
     * holds the previous mode.
     */
    @OperationMode private int mOperationMode = OPERATION_MODE_NORMAL;

    /**
     * Tab ids are 1 movie, 2 timeline, 3 map and 4 detail, independent of pager position (without
     * the map page, detail sits at position 2 but is still tab 4); starts at 2 to match the
     * timeline page.
     */
    private int currentTab = 2;
    /**
     * Cover translation captured when a drag starts; onSwipedMove adds the drag offset to it.
     */
    private float startTransportY;

    /**
     * Menu for the inline movie page. On Lollipop and later it offers BGM, save and share at
     * indices 0 to 2; older versions get BGM only. The dialog tag tells
     * onSettingDialogFragmentCallback which branch handles the choice.
     */
    private final CoffeeView.OnClickListener mMovieClickListener = new CoffeeView.SimpleOnClickListener() {
        @Override
        public void onSettingButtonClick() {
            if (CommonUtil.SDKAfterLollipop()) {
                CharSequence[] items = {
                        getString(R.string.movie_menu_item_change_bgm),
                        getString(R.string.item_save),
                        getString(R.string.item_share)
                };
                SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeMovieView.TAG);
            } else {
                CharSequence[] items = {
                        getString(R.string.movie_menu_item_change_bgm)
                };
                SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeMovieView.TAG);
            }
        }

        @Override
        public void onFullscreenButtonClick(boolean isPlaying, int process) {
            // Passes the current playing state and position so the fullscreen player can continue;
            // the state it returns is restored in onActivityResult under
            // REQUEST_HIGHLIGHT_MOVIE_FULLSCREEN.
            HighLightMovieFullScreenActivity.startHighLightMovieFullScreenActivity(CoffeeActivity.this, mAlbum.albumId,
                    isPlaying, process, REQUEST_HIGHLIGHT_MOVIE_FULLSCREEN, 0);
        }
    };

    /**
     * Listener for the fullscreen timeline: close leaves fullscreen, the menu offers header edit,
     * BGM and (on Lollipop and later) save and share, and footer buttons get the save/share
     * listener below.
     */
    private final CoffeeView.OnClickListener mTimelineFullscreenClickListener = new CoffeeView.SimpleOnClickListener() {
        @Override
        public void onCloseButtonClick() {
            setTimelineFullscreen(false);
            // setTimelineFullscreen cleared the adapter, so it is refilled from the current album
            // here.
            adapter.refresh(mAlbum);
        }

        @Override
        public void onSettingButtonClick() {
            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "", "", "アルバムの画像一覧");

            // On Lollipop and later the share entry sits at index 3; the callback turns that
            // choice into the fullscreen share branch.
            if(CommonUtil.SDKAfterLollipop()){
                CharSequence[] items = {
                        getString(R.string.timeline_edit_header_text),
                        getString(R.string.movie_menu_item_change_bgm),
                        getString(R.string.item_save),
                        getString(R.string.item_share)
                };
                SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeTimelineFullscreenView.TAG);

            } else {
                CharSequence[] items = {
                        getString(R.string.timeline_edit_header_text),
                        getString(R.string.movie_menu_item_change_bgm)
                };
                SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeTimelineFullscreenView.TAG);
            }
        }

        @Override
        public TimelineItemFooterView.OnClickListener onFooterBtnClick() {
            // Footer buttons inside the fullscreen timeline use the same save/share flow as the
            // listener defined next.
            return mTimeLineFooterClickListener;
        }
    };


    /**
     * Both actions scroll to the top and switch to the recording layout before asking for
     * confirmation. Confirming sets the capture mode and starts a capture; cancelling calls
     * captureMovieCancel, which restores the normal fullscreen layout but keeps the timeline
     * fullscreen.
     */
    private final TimelineItemFooterView.OnClickListener mTimeLineFooterClickListener = new TimelineItemFooterView.OnClickListener() {
        @Override
        public void onClickSave() {
            // The recording starts from the header, so the scroll position is reset before the
            // layout changes.
            mTimelineView.scrollViewToY(0);
            setFullscreenForMovie(true);
            mSaveDialogBuilder.
                    onPositive(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "タイムライン", "保存メニュー");
                            // mCaptureMode is read in mOnMovieRecordListener.onComplete to decide
                            // whether the file is scanned into the media store or shared.
                            mCaptureMode = captureMode.SAVE;
                            captureFullscreenView();
                        }
                    }).
                    onNegative(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            captureMovieCancel();
                        }
                    }).
                    show();
        }

        @Override
        public void onClickShare() {
            mTimelineView.scrollViewToY(0);
            setFullscreenForMovie(true);
            mShareDialogBuilder.
                    onPositive(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "タイムライン", "共有メニュー");
                            mCaptureMode = captureMode.SHARE;
                            captureFullscreenView();
                        }
                    }).
                    onNegative(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            captureMovieCancel();
                        }
                    }).
                    show();
        }
    };

    /**
     * Menu for the inline timeline page, with BGM, save and share at indices 0 to 2 on Lollipop
     * and later and BGM only before that, handled under CoffeeTimelineView.TAG in the callback.
     */
    private final CoffeeView.OnClickListener mTimelineClickListener = new CoffeeView.SimpleOnClickListener() {
        @Override
        public void onSettingButtonClick() {
            if(CommonUtil.SDKAfterLollipop()){
                CharSequence[] items = {
                        getString(R.string.movie_menu_item_change_bgm),
                        getString(R.string.item_save),
                        getString(R.string.item_share)
                };
                SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeTimelineView.TAG);

            } else {
                CharSequence[] items = {
                        getString(R.string.movie_menu_item_change_bgm)
                };
                SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeTimelineView.TAG);
            }
        }
    };

    /**
     * Listener for the map page and its fullscreen view: play, close and the setting menu.
     */
    private final CoffeeView.OnClickListener mMapFullScreenClickListener = new CoffeeView.SimpleOnClickListener() {
        @Override
        public void onMapPlayButtonClick() {

            // Fullscreen map playback is entered only when the network is available; otherwise the
            // inline map is shown and an info dialog without a cancel button reports the error.
            if(Utils.isNetworkAvailable(CoffeeActivity.this)){
                setMapFullScreen(true);
            } else {
                mCoffeeMapView.showGoogleMap();
                EXInfoDialog exInfoDialog = new EXInfoDialog(CoffeeActivity.this);
                exInfoDialog.show();
                exInfoDialog.hideCancelButton();
                exInfoDialog.setTitleAndMsg(CoffeeActivity.this.getResources().getString(R.string.map_network_error_dialog_title),
                        CoffeeActivity.this.getResources().getString(R.string.map_network_error_dialog_msg));

            }

        }

        @Override
        public void onCloseButtonClick() {
            setMapFullScreen(false);
            // Entering fullscreen cleared the adapter in setMapFullScreen, so the grid is refilled
            // after leaving.
            adapter.refresh(mAlbum);
        }

        @Override
        public void onSettingButtonClick() {

            // In fullscreen the menu puts a header-edit entry at index 0, which moves BGM to 1 and
            // transformer to 2; this matches the CoffeeMapFullScreenView branch of the callback.
            if (mCoffeeMapView.mMapFullScreenView.isFullscreen()) {

                // When the transformer must be paused first, the menu is shown 600 ms later.
                // isAnimationAble is checked inside the delayed runnable, after that pause has
                // run.
                int delayDuration = 0;
                if (mCoffeeMapView.shouldPauseToStopTransformer()) {
                    delayDuration = 600;
                }
                mGestureViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCoffeeMapView.isAnimationAble()) {
                            CharSequence[] items = {
                                    getString(R.string.timeline_edit_header_text),
                                    getString(R.string.movie_menu_item_change_bgm),
                                    getString(R.string.transformer_change)
                            };
                            SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeMapFullScreenView.TAG);
                        } else {
                            CharSequence[] items = {
                                    getString(R.string.timeline_edit_header_text),
                                    getString(R.string.movie_menu_item_change_bgm)
                            };
                            SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeMapFullScreenView.TAG);
                        }
                    }
                }, delayDuration);

            } else {
                // Inline map menu: BGM at 0 and, when animation is possible, transformer at 1;
                // these are handled under CoffeeMapView.TAG.
                if (mCoffeeMapView.isAnimationAble()) {
                    CharSequence[] items = {
                            getString(R.string.movie_menu_item_change_bgm),
                            getString(R.string.transformer_change)
                    };
                    SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeMapView.TAG);
                } else {
                    CharSequence[] items = {
                            getString(R.string.movie_menu_item_change_bgm)
                    };
                    SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeMapView.TAG);
                }
            }

        }

    };

    /**
     * Detail page menu with four fixed entries, theme, add material, remove material and delete
     * album, handled as indices 0 to 3 under CoffeeDetailView.TAG.
     */
    private final CoffeeView.OnClickListener mDetailClickListener = new CoffeeView.SimpleOnClickListener() {
        @Override
        public void onSettingButtonClick() {
            CharSequence[] items = {
                    getString(R.string.theme_change),
                    getString(R.string.detail_menu_item_add_material),
                    getString(R.string.detail_menu_item_remove_material),
                    getString(R.string.detail_menu_item_remove_album)
            };
            SettingDialogFragment.newInstance(items, null).show(getSupportFragmentManager(), CoffeeDetailView.TAG);
        }

        @Override
        public void onEditButtonClick() {
            // The dialog reports back through onEdited, which reloads the album and the header.
            EditAlbumDialogFragment.newInstance(mAlbum.albumId).show(getSupportFragmentManager(), EditAlbumDialogFragment.TAG);
        }
    };

    /**
     * Pending page-selection work posted on the pager; a newer selection removes it before posting
     * its own, and the runnable clears the field itself once it has run.
     */
    private Runnable setAlbumDataRunnable;
    /**
     * OTHER is the initial value; a completed recording with OTHER only restores the layout, with
     * no scan and no share.
     */
    enum captureMode {SAVE, SHARE, OTHER}
    private captureMode mCaptureMode = captureMode.OTHER;
    /**
     * Display name handed to every VideoRecord.init call; it is the activity's simple class name.
     */
    private String virtualDisplayName = TAG;
    /**
     * A fresh instance is created by each captureFullscreenView call, and onActivityResult,
     * onRequestPermissionsResult and the recording runnables all use the most recent one.
     */
    private VideoRecord mVideoRecord;
    /**
     * Request codes for screens started from the menus; onActivityResult branches on them.
     */
    public final static int REQUEST_DETAIL_ADD_ALBUM = 2000;
    public final static int REQUEST_CHANGE_BGM = 3000;
    public final static int REQUEST_HIGHLIGHT_MOVIE_FULLSCREEN = 4000;

    /**
     * client is built at the end of onCreate, so it already exists here. The app-indexing view
     * started here is ended in onStop with an equal Action before the client disconnects.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Coffee Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://jp.co.dradania.exilimalbum/http/host/path")
        );
        // Starts the app-indexing view on the client connected just above; onStop ends it with an
        // equal Action.
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();


        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Coffee Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://jp.co.dradania.exilimalbum/http/host/path")
        );
        // Ends the indexing view started in onStart, then disconnects the client.
        AppIndex.AppIndexApi.end(client,viewAction);
        client.disconnect();
    }

    /**
     * Frees Glide's memory cache and pauses every pager view; onResume resumes the same views in
     * the same order.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Glide.get(this).clearMemory();
        for (CoffeeView view : mViews) {
            view.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (CoffeeView view : mViews) {
            view.onResume();
        }
    }

    /**
     * Stores the cover's position so the drag offsets in onSwipedMove are applied relative to
     * where the drag began.
     */
    @Override
    public void onSwipedStart() {
        startTransportY = mCoverView.getTranslationY();
    }

    /**
     * From the closed state, a swipe up opens the timeline in fullscreen, and only while the
     * timeline content is active. From the opened state, it closes the cover back to normal mode.
     */
    @Override
    public void onSwipedUp() {
        if(mGestureViewPager.getStatusMode() == GestureViewPager.StatusMode.STATUS_MODE_CLOSED) {
            if(mContentType == CONTENT_TYPE_TIMELINE){
                setTimelineFullscreen(true);
            }

        } else if (mGestureViewPager.getStatusMode() == GestureViewPager.StatusMode.STATUS_MODE_OPENED) {
            setOperationMode(OPERATION_MODE_NORMAL);
        }


    }

    /**
     * On the detail tab a downward swipe opens view mode; on every other tab it goes straight to
     * edit mode through onChangeEditButtonClick, which also sends that tab's analytics event.
     */
    @Override
    public void onSwipedDown() {
        if(currentTab == 4){
            setOperationMode(OPERATION_MODE_VIEW);
        } else {
            onChangeEditButtonClick();
        }
    }

    /**
     * The cover follows the finger but cannot go above its closed position; for example, a start
     * of 100 and a drag of -150 give -50, which is clamped to 0.
     */
    @Override
    public void onSwipedMove(float vertical) {
        float transportY = startTransportY + vertical;
        mCoverView.setTranslationY(transportY > 0 ? transportY : 0);
    }

    /**
     * Snaps the cover after a drag. With a measured height of 1600, (1600 - 400) / 3 = 400: from
     * closed, a drag of at least 400 opens it. From opened, a cover at or above 400 * 2 = 800
     * closes and anything lower snaps to view mode. Integer division applies: a height of 1201
     * gives 267 and 534.
     */
    @Override
    public void onSwipeFinish() {
        float transportY = mCoverView.getTranslationY();

        if(mGestureViewPager.getStatusMode() == GestureViewPager.StatusMode.STATUS_MODE_CLOSED) {
            if(transportY >= (mCoverView.getMeasuredHeight() - MARGIN_HEIGHT) / 3) {
                if(currentTab == 4){
                    setOperationMode(OPERATION_MODE_VIEW);
                } else {
                    onChangeEditButtonClick();
                }
            } else {
                setOperationMode(OPERATION_MODE_NORMAL);
            }


        } else if (mGestureViewPager.getStatusMode() == GestureViewPager.StatusMode.STATUS_MODE_OPENED) {
            if(transportY <= (mCoverView.getMeasuredHeight() - MARGIN_HEIGHT) / 3 * 2) {
                setOperationMode(OPERATION_MODE_NORMAL);
            } else {
                setOperationMode(OPERATION_MODE_VIEW);
            }

        }
    }

    /**
     * Holds the pager pages in page order; the pager adapter and the lifecycle loops all read this
     * one list.
     */
    private final ArrayList<CoffeeView> mViews = new ArrayList<>();
    /**
     * Created at field init; pages are added in onCreate before the adapter is set on the pager.
     */
    private final CoffeePagerAdapter mCoffeePagerAdapter = new CoffeePagerAdapter();

    /**
     * Binds views, loads the album, builds the materials grid, the toolbar table, the pager pages
     * and the tabs, and then settles the cover without animation after layout. The map page, map
     * tab and map toolbar entries are added only when Play services are available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isGoogleServiceAvailable = EXUserDefault.isGooglePlayServiceAvailable();

        setContentView(R.layout.activity_coffee);
        ButterKnife.bind(this);
        // The save and share dialogs are built once and reused; each use replaces their button
        // actions through onPositive and onNegative before show.
        mProgressDialog = new CustomProgressDialog.Builder(this).create();

        mSaveDialogBuilder = new MyAlertDialog(this).
                builder().setTitle(getString(R.string.item_save))
                .setMsg(getString(R.string.agreement_record_for_save_content))
                .setMsgGravity(Gravity.LEFT)
                .setPositiveButton(getString(R.string.ok_text), null)
                .setNegativeButton(getString(R.string.cancel_text), null);


        mShareDialogBuilder = new MyAlertDialog(this).
                builder().setTitle(getString(R.string.item_share))
                .setMsg(getString(R.string.agreement_record_for_share_content))
                .setMsgGravity(Gravity.LEFT)
                .setPositiveButton(getString(R.string.ok_text), null)
                .setNegativeButton(getString(R.string.cancel_text), null);

        // Missing extras give -1, which is passed unchanged to AlbumService.getAlbum below.
        int albumId = getIntent().getIntExtra(ARG_ALBUM_ID, -1);

        // The delete button stays disabled until the adapter reports a selection on the detail
        // tab, while the edit apply button starts enabled.
        delButton.setAlpha(0.6f);
        delButton.setEnabled(false);
        editButton.setAlpha(1);
        editButton.setEnabled(true);

        // The album is loaded on the main thread because the adapter and the pager views need it
        // before the first layout.
        mAlbum = AlbumService.getAlbum(albumId);
        adapter = new MaterialsAdapter(this, GRID_COLUMN_COUNT, mAlbum, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CoffeeActivity.this, PhotoViewerActivity.class));
            }
        });

        // Maps the adapter's selection state to whichever apply button belongs to the current tab:
        // delete for tab 4, edit for tabs 2 and 3. Tab 1 changes neither button.
        adapter.addDetailDelSelectListener(new MaterialsAdapter.SelectListener() {
            @Override
            public void hasSelected(boolean flag) {
                if (flag) {
                    if (currentTab == 4) {
                        delButton.setAlpha(1f);
                        delButton.setEnabled(true);
                    } else if (currentTab == 2 || currentTab == 3) {
                        editButton.setAlpha(1f);
                        editButton.setEnabled(true);
                    }
                }else {
                    if(currentTab == 4){
                        delButton.setAlpha(0.6f);
                        delButton.setEnabled(false);
                    } else if(currentTab == 2|| currentTab == 3){
                        editButton.setAlpha(0.6f);
                        editButton.setEnabled(false);
                    }
                }
            }
        });

        // Resolves an id and an asset type for the tapped item and opens the matching viewer. The
        // instanceof checks run in order and the first match wins. EXPhoto and EXMovie start from
        // materialId, the other types use assetId, and EXMovie switches to assetId when its asset
        // type is above 4.
        adapter.addTurnToDetailPageCallBack(new MaterialsAdapter.TurnToDetailPageCallBack() {
            @Override
            public void jumpDetail(EXTimelineItem timelineItem) {
                int materialId = -1;
                int assetViewType = -1;
                if (timelineItem instanceof EXPhoto) {
                    materialId = ((EXPhoto) timelineItem).materialId;
                    assetViewType = AssetService.getAssetType(((EXPhoto) timelineItem).assetId);
                } else if (timelineItem instanceof EXPhotoMulti) {
                    materialId = ((EXPhotoMulti) timelineItem).assetId;
                    assetViewType = AssetService.getAssetType(((EXPhotoMulti) timelineItem).assetId);
                } else if (timelineItem instanceof EXPhotoZentensyu) {
                    materialId = ((EXPhotoZentensyu) timelineItem).assetId;
                    assetViewType = AssetService.getAssetType(((EXPhotoZentensyu) timelineItem).assetId);
                } else if (timelineItem instanceof EXPhotoZentenkyu) {
                    materialId = ((EXPhotoZentenkyu) timelineItem).assetId;
                    assetViewType = AssetService.getAssetType(((EXPhotoZentenkyu) timelineItem).assetId);
                } else if (timelineItem instanceof EXMovieZentenkyu) {
                    materialId = ((EXMovieZentenkyu) timelineItem).assetId;
                    assetViewType = AssetService.getAssetType(((EXMovieZentenkyu) timelineItem).assetId);
                } else if (timelineItem instanceof EXMovieZentensyu) {
                    materialId = ((EXMovieZentensyu) timelineItem).assetId;
                    assetViewType = AssetService.getAssetType(((EXMovieZentensyu) timelineItem).assetId);
                } else if (timelineItem instanceof EXMovie) {
                    materialId = ((EXMovie) timelineItem).materialId;
                    assetViewType = AssetService.getAssetType(((EXMovie) timelineItem).assetId);
                    if (assetViewType > 4) {
                        materialId = ((EXMovie) timelineItem).assetId;
                    }
                } else if (timelineItem instanceof EXMovieMulti) {
                    materialId = ((EXMovieMulti) timelineItem).assetId;
                    assetViewType = AssetService.getAssetType(((EXMovieMulti) timelineItem).assetId);
                }

                // The asset type decides which viewer opens; a type not listed in the switch opens
                // nothing.
                EXAsset.EXAssetType type = EXAsset.EXAssetType.getType(assetViewType);
                switch (type) {
                    case MOVIENORMAL:
                        MovieViewerActivity.start(CoffeeActivity.this, materialId);
                        break;
                    case PHOTONORMAL:
                        PhotoViewerActivity.start(CoffeeActivity.this, materialId);
                        break;
                    case PHOTOZENTENSYU:
                        ZentenSplitViewerActivity.start(CoffeeActivity.this, materialId, 1);
                        break;
                    case PHOTOZENTENKYU:
                        ZentenSplitViewerActivity.start(CoffeeActivity.this, materialId, 2);
                        break;
                    case PHOTOMULTI:
                        MultiSplitViewerActivity.start(CoffeeActivity.this, materialId);
                        break;
                    case MOVIEZENTENSYU:
                        ZentenSplitViewerActivity.start(CoffeeActivity.this, materialId, 5);
                        break;
                    case MOVIEZENTENKYU:
                        ZentenSplitViewerActivity.start(CoffeeActivity.this, materialId, 6);
                        break;
                    case MOVIEMULTI:
                        MultiMovieSplitViewerActivity.start(CoffeeActivity.this, materialId, 7);
                        break;
                }
            }

        });

        // Header-like item types take a whole row, grid items take one cell each, and view type 2
        // fills whatever is left of the last row of timeline items.
        GridLayoutManager layoutManager = new GridLayoutManager(this, GRID_COLUMN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 5;
                    case 1:
                        return 5;
                    case 2:
                        // For 7 timeline items, 7 % 5 = 2, so this item spans 5 - 2 = 3 cells; for
                        // 10 items, 10 % 5 = 0 and it spans the full 5.
                        return GRID_COLUMN_COUNT - (mAlbum.getTimelineItemCount() % GRID_COLUMN_COUNT);
                    default:
                        return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // Indexed by contentType * 3 + operationMode.
        mTypeModeViews.add(mModeNormal);
        mTypeModeViews.add(mModeTimelineView);
        mTypeModeViews.add(mModeTimelineEdit);
        mTypeModeViews.add(mModeNormal);
        mTypeModeViews.add(mModeTimelineView);
        mTypeModeViews.add(mModeTimelineEdit);
        mTypeModeViews.add(mModeNormal);
        mTypeModeViews.add(mModeDetailView);
        mTypeModeViews.add(mModeDetailEdit);
        // The map entries occupy indices 9 to 11 (CONTENT_TYPE_MAP * 3 + mode). Without Play
        // services, page selection never sets CONTENT_TYPE_MAP, so those indices are never read.
        if (isGoogleServiceAvailable) {
            mTypeModeViews.add(mModeNormal);
            mTypeModeViews.add(mModeTimelineView);
            mTypeModeViews.add(mModeTimelineEdit);
        }

        // The movie page is page 0; while it plays, its play listener turns off pager swiping so a
        // horizontal drag cannot leave the player.
        mCoffeeMovieView = new CoffeeMovieView(this);
        mCoffeeMovieView.setOnClickListener(mMovieClickListener);
        mCoffeePagerAdapter.addView(mCoffeeMovieView);
        mCoffeeMovieView.setPlayListener(new CoffeeMovieView.PlayListener() {
            @Override
            public void isPlay(boolean isPlay) {
                mGestureViewPager.setScrollEnabled(!isPlay);
            }
        });

        // The timeline and the map both put their fullscreen views into the same container.
        mTimelineView = new CoffeeTimelineView(this);
        mTimelineView.setOnClickListener(mTimelineClickListener);
        mTimelineView.setFullscreenContainer(mTimelineFullscreenContainer);
        mTimelineView.setFullscreenOnClickListener(mTimelineFullscreenClickListener);
        mCoffeePagerAdapter.addView(mTimelineView);

        if (isGoogleServiceAvailable) {
            mCoffeeMapView = new CoffeeMapView(this);
            mCoffeeMapView.setFullscreenContainer(mTimelineFullscreenContainer);
            mCoffeeMapView.setMapFullScreenClickListener(mMapFullScreenClickListener);
            mCoffeePagerAdapter.addView(mCoffeeMapView);
        }

        // The detail page is always last, at position 3 with the map or 2 without it.
        CoffeeDetailView detailView = new CoffeeDetailView(this);
        detailView.setOnClickListener(mDetailClickListener);
        mCoffeePagerAdapter.addView(detailView);

        mGestureViewPager.setAdapter(mCoffeePagerAdapter);
        // A limit of 3 keeps the pages on either side of the current one alive, which with at most
        // four pages keeps every page instantiated, so each CoffeeView stays attached.
        mGestureViewPager.setOffscreenPageLimit(3);
        mGestureViewPager.setPagerListener(this);

        int activeColor = ContextCompat.getColor(this, R.color.textColorAccent);
        int disabledColor = ContextCompat.getColor(this, android.R.color.black);

        // Tabs are added in the same order as the pages, and the handle view follows the pager
        // through its page-change listener.
        CoffeeHandleScrollView handleScrollView = ButterKnife.findById(this, R.id.handle_scrollview);
        handleScrollView.setContentViewPager(mGestureViewPager);

        LinearLayout linearLayout = ButterKnife.findById(this, R.id.cover_handle_layout);

        TabButton movieTab = new TabButton(this);
        movieTab.setHandleInfo(getString(R.string.movie_tab_button), R.drawable.icon_movie_on,
                R.drawable.icon_movie_off, activeColor, disabledColor);
        linearLayout.addView(movieTab);
        handleScrollView.addTabButton(movieTab);

        TabButton timelineTab = new TabButton(this);
        timelineTab.setHandleInfo(getString(R.string.timeline_tab_button), R.drawable.icon_timeline_on,
                R.drawable.icon_timeline_off, activeColor, disabledColor);
        linearLayout.addView(timelineTab);
        handleScrollView.addTabButton(timelineTab);

        if (isGoogleServiceAvailable) {
            TabButton mapTab = new TabButton(this);
            mapTab.setHandleInfo(getString(R.string.map_tab_button), R.drawable.icon_map_on,
                    R.drawable.icon_map_off, activeColor, disabledColor);
            linearLayout.addView(mapTab);
            handleScrollView.addTabButton(mapTab);
        }

        TabButton detailTab = new TabButton(this);
        detailTab.setHandleInfo(getString(R.string.detail_tab_button), R.drawable.icon_detail_on,
                R.drawable.icon_detail_off, activeColor, disabledColor);
        linearLayout.addView(detailTab);
        handleScrollView.addTabButton(detailTab);

        // One listener moves the tab handle; the other schedules the content-type and tab update
        // for the selected page.
        mGestureViewPager.addOnPageChangeListener(handleScrollView);
        mGestureViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setAlbumDataOnPageChangeSelected(position);
            }
        });
        // Starts on the timeline page, matching the initial mContentType and currentTab.
        mGestureViewPager.setCurrentItem(1);

        // Runs after every page has been added, so each view receives the album.
        initValues();

        mTimelineFullScreenGuard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Posted so that it runs after layout, when the cover's height and top are measured; the
        // cover jumps to its closed position without animating.
        ButterKnife.findById(this, R.id.activity_coffee).post(new Runnable() {
            @Override
            public void run() {
                setOperationMode(OPERATION_MODE_NORMAL, false);
            }
        });

        // App Indexing API client
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Page views are released before the activity finishes.
     */
    @OnClick(R.id.back_button)
    void onBackButtonClick() {
        releaseChildView();
        finish();
    }

    /**
     * On the movie, timeline and map tabs this button enters edit mode. On the detail tab it opens
     * view mode and resets the movie page.
     */
    @OnClick(R.id.normal_materials_button)
    void onMaterialsButtonClick() {
        switch (currentTab) {
            case 1:
            case 2:
            case 3:
                onChangeEditButtonClick();
                break;
            case 4:
                setOperationMode(OPERATION_MODE_VIEW);
                mCoffeeMovieView.resetMovie();
                break;

        }
    }

    @OnClick({R.id.timeline_edit_close_button, R.id.cover_handle})
    void onCloseButtonClick() {
        setOperationMode(OPERATION_MODE_NORMAL);
    }

    /**
     * Leaves the detail edit and resets the adapter so the selection does not carry over.
     */
    @OnClick(R.id.detail_edit_cancel_button)
    void onDetailCancelClick() {
        setOperationMode(OPERATION_MODE_NORMAL);
        adapter.reset();
    }

    /**
     * Removes the checked materials from the album on a background thread; when every asset is
     * checked, the whole album is deleted and the activity finishes.
     */
    @OnClick(R.id.detail_edit_apply_button)
    void onDelButtonClick() {

        final List<EXMaterial> list = adapter.getCheckedDatas();
        if (list != null && list.size() > 0) {
            // The first subscribeOn (newThread) decides where the deletion runs. The later
            // subscribeOn(main) only affects doOnSubscribe, so the progress dialog is shown on the
            // main thread. bindUntilEvent(PAUSE) drops the result if the activity pauses first.
            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    if (list != null && list.size() > 0) {
                        List<Integer> assetIdList = new ArrayList<>();
                        for (EXMaterial exMaterial : list) {
                            assetIdList.add(exMaterial.assetId);
                        }
                        // Comparing counts decides the branch: with 5 assets and 5 checked, the
                        // album is deleted and 1 is emitted; with 3 checked, only those relations
                        // are removed and 0 is emitted.
                        if (assetIdList.size() == mAlbum.getAssets().size()) {
                            AlbumService.deleteAlbum(mAlbum.albumId);
                            subscriber.onNext(1);
                        } else {
                            AlbumService.deleteAlbumAssetRelation(mAlbum.albumId, assetIdList);
                            subscriber.onNext(0);
                        }
                    }
                    subscriber.onCompleted();
                }
            }).
                    subscribeOn(Schedulers.newThread()).
                    compose(CoffeeActivity.this.<Integer>bindUntilEvent(ActivityEvent.PAUSE)).
                    doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mProgressDialog.showDialog();
                        }
                    }).
                    subscribeOn(AndroidSchedulers.mainThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            setOperationMode(OPERATION_MODE_NORMAL);
                            removeProgress(false);
                        }

                        @Override
                        public void onNext(Integer it) {
                            // Any emission marks the entrance list for update. A value of 1 means
                            // the album is gone, so the activity finishes after the progress
                            // delay; 0 reloads the album and closes the cover.
                            updateEntranceAlbum = true;
                            if (it == 1) {
                                removeProgress(true);
                            } else {
                                refreshAlbum();
                                setOperationMode(OPERATION_MODE_NORMAL);
                                removeProgress(false);
                            }
                        }
                    });
        }
    }

    /**
     * Leaves timeline edit mode and resets the adapter, dropping the current selection.
     */
    @OnClick({R.id.timeline_edit_cancel_button})
    void onTimelineEditCancelButtonClick() {
        setOperationMode(OPERATION_MODE_NORMAL);
        adapter.reset();
    }

    /**
     * Also reached from swipes and from the fullscreen menus. Tabs 2 and 3 send their analytics
     * event, and every tab ends in edit mode.
     */
    @OnClick(R.id.timeline_edit_change_button)
    void onChangeEditButtonClick() {

        switch (currentTab){
            case 2:
                GAUtils.getInstance(this).sendEvent(this, "タイムライン", "素材選択（使用画像の変更）");
                break;
            case 3:
                GAUtils.getInstance(this).sendEvent(this, "マップビュー", "使用画像の変更");
                break;
        }
        setOperationMode(OPERATION_MODE_EDIT);
    }

    /**
     * Saves the checked materials as the panel setting of the tab the adapter is on: 1 movie
     * (which also turns on auto-loading of the movie source), 2 timeline, 3 map. Other tabs emit
     * nothing, so no refresh happens, but completion still closes the cover.
     */
    @OnClick({R.id.timeline_edit_apply_button})
    void onTimelineEditApplyButtonClick() {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The setting is saved only while subscribed; onCompleted is still emitted either
                // way.
                if (!subscriber.isUnsubscribed()) {
                    switch (adapter.getTabPosition()) {
                        case 1:

                            mCoffeeMovieView.setAutoLoadSource(true);
                            AlbumService.saveHighLightMoviePannelSetting(mAlbum.albumId, adapter.getCheckedDatas());
                            subscriber.onNext(0);

                            break;
                        case 2:
                            AlbumService.saveTimeLinePannelSetting(mAlbum.albumId, adapter.getCheckedDatas());
                            subscriber.onNext(0);

                            break;
                        case 3:
                            AlbumService.saveMapPanelSetting(mAlbum.albumId, adapter.getCheckedDatas());
                            subscriber.onNext(0);

                            break;
                    }
                }

                subscriber.onCompleted();
            }
        }).
                subscribeOn(Schedulers.io()).
                compose(CoffeeActivity.this.<Integer>bindUntilEvent(ActivityEvent.PAUSE)).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mProgressDialog.showDialog();
                    }
                }).
                subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                        // Keeps the progress dialog up for one second, then hides it and returns
                        // to normal mode; the error path does the same.
                        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).
                                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                removeProgress(false);
                                setOperationMode(OPERATION_MODE_NORMAL);
                            }
                        });


                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).
                                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                removeProgress(false);
                                setOperationMode(OPERATION_MODE_NORMAL);
                            }
                        });

                        unsubscribe();
                    }

                    @Override
                    public void onNext(Integer it) {
                        // The saved panel setting is picked up by reloading the album into the
                        // grid and every page.
                        refreshAlbum();
                    }
                });
    }

    /**
     * Debounces page changes: a selection made within 500 ms of the previous one cancels its
     * pending runnable, so only the last page's tab, content type and analytics are applied.
     */
    private void setAlbumDataOnPageChangeSelected(final int position) {

        if (setAlbumDataRunnable != null) {
            mGestureViewPager.removeCallbacks(setAlbumDataRunnable);
        }
        setAlbumDataRunnable = new Runnable() {
            @Override
            public void run() {

                // Two position maps exist because the map page shifts detail from position 2 to
                // position 3.
                if (isGoogleServiceAvailable) {

                    switch (position) {
                        case 0:
                            GAUtils.getInstance(CoffeeActivity.this).sendScreen(CoffeeActivity.this, "ムービービュー");
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "ムービービュー", "", "ムービービュー");
                            materialButton.setImageResource(R.drawable.btn_check);
                            setContentType(CONTENT_TYPE_MOVIE);
                            adapter.setTab(1);
                            currentTab = 1;

                            // Only the movie page reloads its source; every other page releases
                            // it, so the movie source is held only while the movie page is
                            // selected.
                            mCoffeeMovieView.onReloadSource();
                            break;
                        case 1:
                            GAUtils.getInstance(CoffeeActivity.this).sendScreen(CoffeeActivity.this, "タイムラインビュー");
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "タイムラインビュー", "", "タイムラインビュー");
                            materialButton.setImageResource(R.drawable.btn_check);
                            setContentType(CONTENT_TYPE_TIMELINE);
                            adapter.setTab(2);
                            currentTab = 2;

                            mCoffeeMovieView.onReleaseSource();
                            break;
                        case 2:
                            GAUtils.getInstance(CoffeeActivity.this).sendScreen(CoffeeActivity.this, "マップ");
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "マップ", "", "マップ");
                            materialButton.setImageResource(R.drawable.btn_check);
                            setContentType(CONTENT_TYPE_MAP);
                            adapter.setTab(3);
                            currentTab = 3;

                            mCoffeeMovieView.onReleaseSource();
                            // The map is shown each time its page is selected.
                            mCoffeeMapView.showGoogleMap();
                            break;
                        case 3:
                            GAUtils.getInstance(CoffeeActivity.this).sendScreen(CoffeeActivity.this, "詳細ビュー");
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "詳細ビュー", "", "詳細ビュー");
                            // The detail tab uses the material icon, and the materials button then
                            // opens view mode instead of edit mode.
                            materialButton.setImageResource(R.drawable.btn_material);
                            setContentType(CONTENT_TYPE_DETAIL);
                            adapter.setTab(4);
                            currentTab = 4;

                            mCoffeeMovieView.onReleaseSource();
                            break;
                    }

                } else {

                    switch (position) {
                        case 0:
                            GAUtils.getInstance(CoffeeActivity.this).sendScreen(CoffeeActivity.this, "ムービービュー");
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "ムービービュー", "", "ムービービュー");

                            materialButton.setImageResource(R.drawable.btn_check);
                            setContentType(CONTENT_TYPE_MOVIE);
                            adapter.setTab(1);
                            currentTab = 1;

                            mCoffeeMovieView.onReloadSource();
                            break;
                        case 1:
                            GAUtils.getInstance(CoffeeActivity.this).sendScreen(CoffeeActivity.this, "タイムラインビュー");
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "タイムラインビュー", "", "タイムラインビュー");

                            materialButton.setImageResource(R.drawable.btn_check);
                            setContentType(CONTENT_TYPE_TIMELINE);
                            adapter.setTab(2);
                            currentTab = 2;

                            mCoffeeMovieView.onReleaseSource();
                            break;
                        case 2:
                            GAUtils.getInstance(CoffeeActivity.this).sendScreen(CoffeeActivity.this, "詳細ビュー");
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "詳細ビュー", "", "詳細ビュー");

                            materialButton.setImageResource(R.drawable.btn_material);
                            setContentType(CONTENT_TYPE_DETAIL);
                            adapter.setTab(4);
                            currentTab = 4;

                            mCoffeeMovieView.onReleaseSource();
                            break;
                    }

                }
                setAlbumDataRunnable = null;
            }
        };

        // Runs after the same delay as the cover animation, which gives the page swipe time to
        // settle.
        mGestureViewPager.postDelayed(setAlbumDataRunnable, ANIMATION_DURATION);

    }

    /**
     * Builds the header from the album name plus "_" and the number when it is above 0; for
     * example, a name of Trip with number 2 gives Trip_2, and number 0 gives Trip. The pages are
     * then updated at once.
     */
    private void initValues() {
        String albumNo = mAlbum.no > 0 ? "_" + mAlbum.no : "";
        mCoffeeHeaderTextView.setText(mAlbum.albumName + albumNo);
        mCoffeePagerAdapter.initValues();
    }

    /**
     * Reloads the album from the database, refreshes the grid now and updates the pages after
     * their 200 ms delay.
     */
    private void refreshAlbum() {
        mAlbum = AlbumService.getAlbum(mAlbum.albumId);

        adapter.refresh(mAlbum);
        mCoffeePagerAdapter.onValuesRefresh();
    }

    /**
     * Both outcomes scroll to the top, leave the recording layout and refresh the grid. On success
     * the file is then shared or scanned, depending on mCaptureMode and turnToSnapStory.
     */
    private VideoRecord.OnMovieRecordListener mOnMovieRecordListener = new VideoRecord.OnMovieRecordListener() {
        @Override
        public void onError(String msg) {
            //出力失敗
            mTimelineView.scrollViewToY(0);
            setFullscreenForMovie(false);
            adapter.setIsFullScreen(false);
            adapter.refresh(mAlbum);
        }

        @Override
        public void onComplete(String movie) {

            mTimelineView.scrollViewToY(0);
            setFullscreenForMovie(false);
            adapter.setIsFullScreen(false);
            adapter.refresh(mAlbum);

            //出力完了
            if (mCaptureMode == captureMode.SHARE) {
                if (turnToSnapStory) {
                    SnapStoryUtils.movie(CoffeeActivity.this, movie);
                } else {
                    ShareUtil.shareVideo(CoffeeActivity.this, movie, "");
                }
            } else if (mCaptureMode == captureMode.SAVE) {
                // Registers the saved mp4 with the media scanner so other apps can find it.
                CommonUtil.scanFile(getApplicationContext(), movie, "video/mp4");
            }
        }
    };

    /**
     * Creates a new recorder whose temp and final paths are derived from the album name and
     * creation date. init receives REQUEST_TIMELINE_MOVIE, the code onActivityResult matches to
     * start createFullTimelineMovie.
     */
    private void captureFullscreenView() {
        mTimelineView.scrollViewToY(0);
        mVideoRecord = new VideoRecord(this,
                PathConfig.getMovieDirPath(),
                PathConfig.getTimelineMoveTempPath(mAlbum.albumName, mAlbum.createDate),
                PathConfig.getTimelineMovePath(mAlbum.albumName, mAlbum.createDate),
                mOnMovieRecordListener);

        mVideoRecord.init(REQUEST_TIMELINE_MOVIE, virtualDisplayName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // On request code 10, init is run again with the same recorder.
        if (requestCode == 10) {
            mVideoRecord.init(REQUEST_TIMELINE_MOVIE, virtualDisplayName);
        }
    }

    /**
     * Dispatches on the request code: fullscreen movie return, material add, BGM change, theme
     * change, transformer change and the recording request. A non-OK result from any other code
     * restores the recording layout.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_HIGHLIGHT_MOVIE_FULLSCREEN) {
            // Reads the state the fullscreen movie returned: playing flag, position, BGM, and
            // whether a recording was made.
            Bundle bd = data.getExtras();
            boolean isStartPlay = bd.getBoolean("state");
            int progress = bd.getInt("process");
            // The new BGM goes to the movie page, the fullscreen timeline and, when it exists, the
            // map.
            mAlbum.bgmId = bd.getInt("bgm_id");

            mCoffeeMovieView.changeBgmId(mAlbum.bgmId);
            mTimelineView.mTimelineFullscreenView.setBgmId(mAlbum.bgmId);
            if (mCoffeeMapView != null) {
                mCoffeeMapView.changeMapBgmId(mAlbum.bgmId);
            }

            // The page, the highlight view and its BGM are all moved to the returned position, so
            // picture and sound stay aligned.
            mCoffeeMovieView.seekTo(progress);
            mCoffeeMovieView.mHighlightMovieView.seekToByTime(progress);
            mCoffeeMovieView.mHighlightMovieView.seekToBGM(progress);
            boolean recordMovie = bd.getBoolean("record_movie");
            if (recordMovie) {

                boolean turnToSnapStory = bd.getBoolean("snap_story");
                String movie = bd.getString("movie_path");
                int openMode = bd.getInt("open_mode");
                // The save flow launches with open mode 1 and the share flow with 2; only mode 2
                // shares the returned file.
                if (openMode == 2) {

                    if (turnToSnapStory) {
                        SnapStoryUtils.movie(CoffeeActivity.this, movie);
                    } else {
                        ShareUtil.shareVideo(CoffeeActivity.this, movie, "");
                    }

                }
            }

            // Playback restarts only if it was playing when fullscreen closed.
            if (isStartPlay) {
                mCoffeeMovieView.playMovie();
            }

        } else if (requestCode == REQUEST_DETAIL_ADD_ALBUM) {
            updateEntranceAlbum = true;
            refreshAlbum();
        } else if (requestCode == REQUEST_CHANGE_BGM) {

            // Without data the BGM stays unchanged.
            if (data != null) {
                Bundle bd = data.getExtras();
                mAlbum.bgmId = bd.getInt("bgm_id");

                mTimelineView.mTimelineFullscreenView.setBgmId(mAlbum.bgmId);
                mCoffeeMovieView.changeBgmId(mAlbum.bgmId);
                if (mCoffeeMapView != null) {
                    mCoffeeMapView.changeMapBgmId(mAlbum.bgmId);
                }
            }

        } else if (requestCode == ChangeThemeActivity.REQUEST_CODE) {
            refreshAlbum();
        } else {

            // The transformer id is applied to the map page; this screen is launched only from the
            // map menus.
            if (requestCode == ChangeTransformerIconActivity.REQUEST_CODE && data != null) {
                Bundle bd = data.getExtras();
                mAlbum.transformerId = bd.getInt("transformer_id");

                mCoffeeMapView.changeTransformerId(mAlbum.transformerId);

            }

            if (requestCode == REQUEST_TIMELINE_MOVIE) {
                // The recording result is handled only on Lollipop and later; on success the
                // recorder gets the result and the timed capture starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mVideoRecord.onRequestResult(resultCode, data);
                    createFullTimelineMovie();
                }
            } else if (resultCode == Activity.RESULT_OK) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                }

            } else {

                // Any other non-OK result, including a cancelled request, restores the recording
                // layout.
                captureMovieCancel();
            }
        }
    }

    /**
     * Undoes the recording layout (screen-on flag, immersive UI, hidden header, footer create mode
     * and touch guard) while keeping the timeline fullscreen; it does nothing when the timeline is
     * not fullscreen.
     */
    public void captureMovieCancel() {

        if (mTimelineView.isFullscreen()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            mTimelineView.mTimelineFullscreenView.mMovieCreateView.setVisibility(View.VISIBLE);
            mTimelineView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            mTimelineView.mTimelineFullscreenView.mHeaderContainer.setVisibility(View.VISIBLE);

            int childCount = mTimelineView.mTimelineFullscreenView.mContainerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mTimelineView.mTimelineFullscreenView.mContainerView.getChildAt(i);
                if (child instanceof TimelineItemFooterView) {

                    TimelineItemFooterView footer = (TimelineItemFooterView) child;
                    footer.setCreateMovieMode(false);

                }
            }
            mTimelineView.setIsCreateMovie(false);
            mTimelineFullScreenGuard.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the BGM and the recording layout, waits 500 ms, then records while scrolling the
     * timeline from top to bottom and stops after the header pause, the scroll and the footer
     * pause.
     */
    private void createFullTimelineMovie() {

        mTimelineView.mTimelineFullscreenView.playBGM();
        setFullscreenForMovie(true);

        mGestureViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    // A failure to start is only printed; the scroll still runs and endRecord is
                    // still scheduled.
                    mVideoRecord.startRecord(mAlbum.bgmId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Scroll target is the create view height plus the container height minus the
                // visible scroll view height, never below 0, so the capture ends with the bottom
                // of that content in view.
                final int destY = Math.max(0, mTimelineView.mTimelineFullscreenView.mMovieCreateView.getHeight() +
                        mTimelineView.mTimelineFullscreenView.mContainerView.getHeight() -
                        mTimelineView.mTimelineFullscreenView.mScrollView.getHeight());

                // Scroll time in ms at TIMELINE_CAPUTURE_SPEED pixels per second. Example: destY
                // 2200 gives 2200 / 220 * 1000 = 10000 ms. Content shorter than the scroll view
                // gives a destY of 0 and a duration of 0.
                final int playTime = (int) (destY / (float) (TIMELINE_CAPUTURE_SPEED) * 1000);

                // A linear scroll keeps the capture at a constant speed.
                final ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mTimelineView.mTimelineFullscreenView.mScrollView, "scrollY", destY);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setDuration(playTime);
                objectAnimator.setStartDelay(HEADER_PAUSE_DURATION);
                objectAnimator.start();

                // Recording ends after the header pause, the scroll and the footer pause: a
                // playTime of 10000 stops it 3000 + 10000 + 3000 = 16000 ms after this runnable
                // starts.
                mGestureViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            mVideoRecord.endRecord();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, playTime + HEADER_PAUSE_DURATION + FOOTER_PAUSE_DURATION);

            }
        }, 500);
    }

    /**
     * Routes a menu choice by the dialog tag that opened it. First the share entry is rewritten
     * into a share branch, then the top-level branch for the tag runs.
     */
    @Override
    public void onSettingDialogFragmentCallback(String tag, int which) {
        // Picking share in a top-level menu (index 2 for the movie and timeline, 3 for the
        // fullscreen timeline) becomes choice 1 of the matching share branch, and the rewritten
        // tag no longer matches the top-level branches below.
        if(tag.equals(CoffeeMovieView.TAG) && which == 2){

            tag = CoffeeMovieView.TAG + "_share";
            which = 1;

        } else if (tag.equals(CoffeeTimelineView.TAG) && which == 2) {

            tag = CoffeeTimelineView.TAG + "_share";
            which = 1;

        } else if(tag.equals(CoffeeTimelineFullscreenView.TAG) && which == 3){

            tag = CoffeeTimelineFullscreenView.TAG + "_share";
            which = 1;

        }

        // share sub dialog fragment
        if(tag.equals(CoffeeMovieView.TAG + "_share")){

            // Both movie choices confirm first and then open the fullscreen movie in open mode 2;
            // the last argument is true for choice 0 and false for choice 1.
            switch (which){
                case 0:
                    mShareDialogBuilder.onPositive(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "ムービービュー", "共有メニュー");
                            HighLightMovieFullScreenActivity.startHighLightMovieFullScreenActivity(CoffeeActivity.this, mAlbum.albumId,
                                    false, 0, REQUEST_HIGHLIGHT_MOVIE_FULLSCREEN, 2, true);
                        }
                    }).show();

                    break;
                case 1:
                    mShareDialogBuilder.onPositive(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "ムービービュー", "共有メニュー");
                            HighLightMovieFullScreenActivity.startHighLightMovieFullScreenActivity(CoffeeActivity.this, mAlbum.albumId,
                                    false, 0, REQUEST_HIGHLIGHT_MOVIE_FULLSCREEN, 2, false);
                        }
                    }).show();

                    break;
            }

        } else if(tag.equals(CoffeeTimelineView.TAG  + "_share")){

            // Choice 0 captures right away with turnToSnapStory set and no confirmation; choice 1
            // clears it, switches to the recording layout and asks for confirmation.
            switch (which){
                case 0:
                    turnToSnapStory = true;
                    mCaptureMode = captureMode.SHARE;
                    captureFullscreenView();
                    break;
                case 1:
                    turnToSnapStory = false;
                    mTimelineView.scrollViewToY(0);
                    setFullscreenForMovie(true);
                    mShareDialogBuilder.
                            onPositive(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "タイムライン", "共有メニュー");
                                    mCaptureMode = captureMode.SHARE;
                                    captureFullscreenView();
                                }
                            }).
                            onNegative(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    captureMovieCancel();
                                }
                            }).
                            show();
                    break;
            }

        } else if(tag.equals(CoffeeTimelineFullscreenView.TAG + "_share")){

            // Both choices switch to the recording layout and ask for confirmation; only choice 1
            // scrolls to the top first, and they differ in turnToSnapStory.
            switch (which){
                case 0:
                    turnToSnapStory = true;
                    setFullscreenForMovie(true);
                    mShareDialogBuilder.
                            onPositive(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "タイムライン", "共有メニュー");
                                    mCaptureMode = captureMode.SHARE;
                                    captureFullscreenView();
                                }
                            }).
                            onNegative(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    captureMovieCancel();
                                }
                            }).
                            show();
                    break;
                case 1:
                    turnToSnapStory = false;
                    mTimelineView.scrollViewToY(0);
                    setFullscreenForMovie(true);
                    mShareDialogBuilder.
                            onPositive(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "タイムライン", "共有メニュー");
                                    mCaptureMode = captureMode.SHARE;
                                    captureFullscreenView();
                                }
                            }).
                            onNegative(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    captureMovieCancel();
                                }
                            }).
                            show();

                    break;
            }

        }

        // movie handle
        if (tag.equals(CoffeeMovieView.TAG)) {
            // Movie page menu: 0 changes the BGM, 1 saves through the fullscreen movie in open
            // mode 1, and 2 opens a share sub-menu.
            switch (which) {
                case 0:
                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "BGMの変更画面", "ムービービューから");
                    // The chosen BGM comes back through REQUEST_CHANGE_BGM in onActivityResult.
                    ChangeBGMActivity.start(this, mAlbum.albumId, mAlbum.bgmId, REQUEST_CHANGE_BGM);
                    break;
                case 1: // save
                    mSaveDialogBuilder.
                            onPositive(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "ムービービュー", "保存メニュー");
                                    HighLightMovieFullScreenActivity.startHighLightMovieFullScreenActivity(CoffeeActivity.this, mAlbum.albumId, false,
                                            0, REQUEST_HIGHLIGHT_MOVIE_FULLSCREEN, 1);
                                }
                            }).show();

                    break;
                case 2: // share
                    CharSequence[] items = {
                            getString(R.string.snap_story_label),
                            getString(R.string.other_label)
                    };
                    SettingDialogFragment shareDialog = SettingDialogFragment.newInstance(items, null);
                    shareDialog.show(getSupportFragmentManager(), CoffeeMovieView.TAG + "_share");
                    break;
            }
        } else if (tag.equals(CoffeeTimelineView.TAG)) {
            // Inline timeline menu: 0 changes the BGM, 1 records for saving after confirmation,
            // and 2 opens a share sub-menu.
            switch (which) {
                case 0:
                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "BGMの変更画面", "タイムラインビューから");
                    ChangeBGMActivity.start(this, mAlbum.albumId, mAlbum.bgmId, REQUEST_CHANGE_BGM);
                    break;
                case 1: // save
                    turnToSnapStory = false;
                    mTimelineView.scrollViewToY(0);
                    setFullscreenForMovie(true);
                    mSaveDialogBuilder.
                            onPositive(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "タイムライン", "保存メニュー");
                                    mCaptureMode = captureMode.SAVE;
                                    captureFullscreenView();
                                }
                            }).
                            onNegative(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    captureMovieCancel();
                                }
                            }).
                            show();
                    break;

                case 2: // share
                    CharSequence[] items = {
                            getString(R.string.snap_story_label),
                            getString(R.string.other_label)
                    };
                    SettingDialogFragment shareDialog = SettingDialogFragment.newInstance(items, null);
                    shareDialog.show(getSupportFragmentManager(), CoffeeTimelineView.TAG + "_share");
                    break;
            }

        } else if (tag.equals(CoffeeTimelineFullscreenView.TAG)) {
            // Fullscreen timeline menu: 0 leaves fullscreen, refills the grid and enters edit
            // mode; 1 changes the BGM; 2 records for saving; 3 opens a share sub-menu.
            switch (which) {
                case 0:
                    setTimelineFullscreen(false);
                    adapter.refresh(mAlbum);
                    onChangeEditButtonClick();
                    break;
                case 1:
                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "BGMの変更画面", "タイムラインビューから");
                    ChangeBGMActivity.start(this, mAlbum.albumId, mAlbum.bgmId, REQUEST_CHANGE_BGM);
                    break;
                case 2: // save
                    turnToSnapStory = false;
                    mTimelineView.scrollViewToY(0);
                    setFullscreenForMovie(true);
                    mSaveDialogBuilder.
                            onPositive(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "タイムライン", "保存メニュー");
                                    mCaptureMode = captureMode.SAVE;
                                    captureFullscreenView();
                                }
                            }).
                            onNegative(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    captureMovieCancel();
                                }
                            }).
                            show();

                    break;
                case 3: // share
                    CharSequence[] items = {
                            getString(R.string.snap_story_label),
                            getString(R.string.other_label)
                    };
                    SettingDialogFragment shareDialog = SettingDialogFragment.newInstance(items, null);
                    shareDialog.show(getSupportFragmentManager(), CoffeeTimelineFullscreenView.TAG + "_share");
                    break;
            }
        } else if (tag.equals(CoffeeMapView.TAG)) {

            // Inline map menu: 0 changes the BGM and 1 changes the transformer icon, whose result
            // is applied in onActivityResult.
            switch (which) {
                case 0:
                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "BGMの変更画面", "タイムラインビューから");
                    ChangeBGMActivity.start(this, mAlbum.albumId, mAlbum.bgmId, REQUEST_CHANGE_BGM);
                    break;
                case 1:
                    ChangeTransformerIconActivity.start(this, mAlbum.albumId, mAlbum.transformerId, ChangeTransformerIconActivity.REQUEST_CODE);
                    break;

            }

        } else if (tag.equals(CoffeeMapFullScreenView.TAG)) {

            // Fullscreen map menu, one index higher because of the header-edit entry: 0 leaves
            // fullscreen and enters edit mode, 1 changes the BGM and 2 changes the transformer.
            switch (which) {
                case 0:
                    setMapFullScreen(false);
                    adapter.refresh(mAlbum);
                    onChangeEditButtonClick();
                    break;
                case 1:

                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "BGMの変更画面", "タイムラインビューから");
                    ChangeBGMActivity.start(this, mAlbum.albumId, mAlbum.bgmId, REQUEST_CHANGE_BGM);
                    break;
                case 2:
                    ChangeTransformerIconActivity.start(this, mAlbum.albumId, mAlbum.transformerId, ChangeTransformerIconActivity.REQUEST_CODE);
                    break;
            }

        } else if (tag.equals(CoffeeDetailView.TAG)) {

            // Detail menu: 0 changes the theme, 1 adds materials, 2 enters edit mode for removal
            // (finished by onDelButtonClick), and 3 deletes the whole album after confirmation.
            switch (which) {
                case 0:
                    // themeId is unboxed here, so it must be set on the loaded album.
                    ChangeThemeActivity.start(CoffeeActivity.this, mAlbum.albumId, mAlbum.themeId.intValue(),
                            ChangeThemeActivity.REQUEST_CODE);
                    break;
                case 1:
                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "詳細ビュー", "アルバムに画像を追加");
                    AddToAlbumActivity.start(this, mAlbum.albumId, REQUEST_DETAIL_ADD_ALBUM);
                    break;
                case 2:
                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "詳細ビュー", "アルバムから画像を削除");
                    setOperationMode(OPERATION_MODE_EDIT);
                    break;
                case 3:
                    new MyAlertDialog(CoffeeActivity.this).
                            builder().
                            setMsg(getString(R.string.delete_album_text)).
                            setNegativeButton(getString(R.string.cancel_text), null).
                            setPositiveButton(getString(R.string.ok_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GAUtils.getInstance(CoffeeActivity.this).sendEvent(CoffeeActivity.this, "詳細ビュー", "アルバムを削除");
                                    // Deletes the album on an io thread. This chain has no
                                    // main-thread subscribeOn, so doOnSubscribe runs on the
                                    // clicking thread, the main thread; both completion and error
                                    // finish the activity after the progress delay.
                                    Observable.create(new Observable.OnSubscribe<Integer>() {
                                        @Override
                                        public void call(Subscriber<? super Integer> subscriber) {
                                            AlbumService.deleteAlbum(mAlbum.albumId);
                                            subscriber.onNext(0);
                                            subscriber.onCompleted();
                                        }
                                    }).
                                            subscribeOn(Schedulers.io()).
                                            compose(CoffeeActivity.this.<Integer>bindUntilEvent(ActivityEvent.PAUSE)).
                                            doOnSubscribe(new Action0() {
                                                @Override
                                                public void call() {
                                                    mProgressDialog.showDialog();
                                                }
                                            }).
                                            observeOn(AndroidSchedulers.mainThread()).
                                            subscribe(new Subscriber<Integer>() {
                                                @Override
                                                public void onCompleted() {
                                                    removeProgress(true);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    removeProgress(true);
                                                }

                                                @Override
                                                public void onNext(Integer it) {
                                                    updateEntranceAlbum = true;
                                                }
                                            });
                                }
                            }).
                            show();
                    break;
            }

        }
    }


    /**
     * Acts only when the state changes: the adapter is cleared and told the new state before the
     * view switches, and leaving fullscreen requires a later adapter.refresh to refill it.
     */
    private void setTimelineFullscreen(boolean fullscreen) {
        if (mTimelineView.isFullscreen() != fullscreen) {
            adapter.clear();
            adapter.setIsFullScreen(fullscreen);
            mTimelineView.setFullscreen(fullscreen);
        }
    }

    /**
     * Same rule as setTimelineFullscreen, applied to the map page.
     */
    private void setMapFullScreen(boolean isFullscreen) {
        if (mCoffeeMapView.isFullscreen() != isFullscreen) {
            adapter.clear();
            adapter.setIsFullScreen(isFullscreen);
            mCoffeeMapView.setFullscreen(isFullscreen);
        }
    }

    //when movie creating, setfullscreen true when movie create done and cancel , set fullsreen false.
    private void setFullscreenForMovie(boolean fullscreen) {
        // The true path keeps the screen on, marks movie creation, goes fullscreen, hides the
        // system bars and the header, puts footers into create mode and raises the touch guard.
        // The false path undoes these but leaves fullscreen through mTimelineView.setFullscreen
        // directly, so the adapter is not cleared, and the callers reset its flag and refresh it.
        if (fullscreen) {
            Log.d(TAG, "setFullScreenForMovieTrue");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mTimelineView.setIsCreateMovie(true);
            setTimelineFullscreen(fullscreen);

            mTimelineView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);

            mTimelineView.mTimelineFullscreenView.mHeaderContainer.setVisibility(View.INVISIBLE);
            mTimelineView.mTimelineFullscreenView.mMovieCreateView.setVisibility(View.VISIBLE);

            int childCount = mTimelineView.mTimelineFullscreenView.mContainerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mTimelineView.mTimelineFullscreenView.mContainerView.getChildAt(i);
                if (child instanceof TimelineItemFooterView) {

                    TimelineItemFooterView footer = (TimelineItemFooterView) child;
                    footer.setCreateMovieMode(true);

                }
            }
            mTimelineFullScreenGuard.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "setFullScreenForMovieFalse");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            mTimelineView.mTimelineFullscreenView.mMovieCreateView.setVisibility(View.VISIBLE);
            mTimelineView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            mTimelineView.mTimelineFullscreenView.mHeaderContainer.setVisibility(View.VISIBLE);

            int childCount = mTimelineView.mTimelineFullscreenView.mContainerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mTimelineView.mTimelineFullscreenView.mContainerView.getChildAt(i);
                if (child instanceof TimelineItemFooterView) {

                    TimelineItemFooterView footer = (TimelineItemFooterView) child;
                    footer.setCreateMovieMode(false);

                }
            }
            mTimelineView.setFullscreen(fullscreen);
            mTimelineFullScreenGuard.setVisibility(View.GONE);
        }


    }

    /**
     * Reloads the edited album on a new thread; on the main thread it marks the entrance list for
     * update and redraws the header and pages through initValues.
     */
    @Override
    public void onEdited(final int albumId) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // mAlbum is replaced on the background thread, before onNext runs initValues on
                // the main thread.
                mAlbum = AlbumService.getAlbum(albumId);
                subscriber.onNext(0);
                subscriber.onCompleted();
            }
        }).
                subscribeOn(Schedulers.newThread()).
                compose(this.<Integer>bindUntilEvent(ActivityEvent.PAUSE)).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mProgressDialog.showDialog();
                    }
                }).
                subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        removeProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgress(false);
                    }

                    @Override
                    public void onNext(Integer it) {
                        updateEntranceAlbum = true;
                        initValues();
                    }
                });
    }

    /**
     * An open fullscreen timeline closes unless it is in full edit, and an open fullscreen map
     * closes. Otherwise the operation mode steps back: normal finishes, view closes the cover, and
     * edit falls back to normal on the detail tab or to view elsewhere.
     */
    @Override
    public void onBackPressed() {

        if (mTimelineView.isFullscreen()) {

            if (!mTimelineView.isFullEdit()) {
                mTimelineView.mTimelineFullscreenView.onCloseButtonClick();
            }

        } else if (isGoogleServiceAvailable && mCoffeeMapView.isFullscreen()) {

            mCoffeeMapView.mMapFullScreenView.onCloseButtonClicked();

        } else
            switch (mOperationMode) {
                case OPERATION_MODE_NORMAL:
                    super.onBackPressed();
                    releaseChildView();
                    break;
                case OPERATION_MODE_VIEW:
                    setOperationMode(OPERATION_MODE_NORMAL);
                    break;
                case OPERATION_MODE_EDIT:
                    setOperationMode(mContentType == CONTENT_TYPE_DETAIL ? OPERATION_MODE_NORMAL : OPERATION_MODE_VIEW);
                    break;
            }
    }

    /**
     * Closes the cover before switching type. Because the mode change finishes after the
     * animation, its toolbar index is computed with the new type assigned just below.
     */
    private void setContentType(@ContentType int type) {
        if (mContentType != type) {
            setOperationMode(OPERATION_MODE_NORMAL);

            mContentType = type;
        }
    }

    private void setOperationMode(@OperationMode final int operationMode) {
        setOperationMode(operationMode, true);
    }

    /**
     * Moves the cover and the grid to the target positions for the mode and, when they arrive,
     * records the mode, enables the setting buttons only in normal mode and shows the one toolbar
     * at contentType * 3 + mode. The pager's status mode changes at once; mOperationMode changes
     * only at the end.
     */
    private void setOperationMode(@OperationMode final int operationMode, boolean animation) {
        // The movie page is notified before every mode change.
        mCoffeeMovieView.onSwipeUp();
        final int SPACE_HEIGHT = 0;

        // Open travel is the cover height minus the margin: a 1600 px cover stops at 1200 in view
        // mode and at the full 1600 in edit mode.
        final int coverViewHeight = mCoverView.getHeight() - MARGIN_HEIGHT;
        final int coverViewTop = (int) mCoverView.getTranslationY();
        final int materialsTop = (int) mRecyclerView.getTranslationY();
        final int coverViewBottom;
        final int materialsBottom;

        switch (operationMode) {
            case OPERATION_MODE_NORMAL:
                adapter.setCanSeleted(false);
                coverViewBottom = 0;
                // In normal mode the grid is moved up by the cover's top offset, while view and
                // edit bring it back to 0.
                materialsBottom = -mCoverView.getTop();
                mGestureViewPager.setStatusMode(GestureViewPager.StatusMode.STATUS_MODE_CLOSED);
                break;
            case OPERATION_MODE_VIEW:
                adapter.setCanSeleted(false);
                coverViewBottom = coverViewHeight;
                materialsBottom = SPACE_HEIGHT;
                mGestureViewPager.setStatusMode(GestureViewPager.StatusMode.STATUS_MODE_OPENED);
                break;
            case OPERATION_MODE_EDIT:
                adapter.setCanSeleted(true);
                coverViewBottom = coverViewHeight + MARGIN_HEIGHT;
                materialsBottom = SPACE_HEIGHT;
                mGestureViewPager.setStatusMode(GestureViewPager.StatusMode.STATUS_MODE_OPENED);
                break;
            default:
                // Values outside the three modes fail immediately, before anything is animated.
                throw new IllegalArgumentException("不正な値です。: operationMode=" + operationMode);
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                mOperationMode = operationMode;
                mCoffeePagerAdapter.setSettingButtonEnabled(mOperationMode == OPERATION_MODE_NORMAL);
                for (int i = 0; i < mTypeModeViews.size(); i++) {
                    View mode = mTypeModeViews.get(i);
                    mode.setVisibility(View.INVISIBLE);
                }

                // For example, timeline content (1) in edit mode (2) gives 1 * 3 + 2 = 5, which is
                // mModeTimelineEdit.
                int typeModeIndex = mContentType * 3 + mOperationMode;
                View visibleModeView = mTypeModeViews.get(typeModeIndex);
                visibleModeView.setVisibility(View.VISIBLE);

            }
        };

        // Cover and grid animate from their current translations over 500 ms, and the toolbar
        // switch waits for the animation to end.
        if (animation) {
            List<Animator> animators = new ArrayList<>();
            animators.add(ObjectAnimator.ofFloat(mCoverView, "translationY", coverViewTop, coverViewBottom));
            animators.add(ObjectAnimator.ofFloat(mRecyclerView, "translationY", materialsTop, materialsBottom));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    runnable.run();
                }
            });
            animatorSet.playTogether(animators);
            animatorSet.start();
        } else {
            // Without animation the positions are set and the toolbar switches at once; this is
            // the path used for the first settle after layout.
            mCoverView.setTranslationY(coverViewBottom);
            mRecyclerView.setTranslationY(materialsBottom);
            runnable.run();
        }
    }

    /**
     * Releases the pages and, when the album changed, posts an event so the entrance list can
     * update.
     */
    @Override
    protected void onDestroy() {
        releaseChildView();
        if (updateEntranceAlbum) {
            RxBus.getDefault().post(new UpdateEntranceAlbumEvent(true));
        }

        System.gc();
        super.onDestroy();
    }

    /**
     * Calls onDestroy on every page; it can run more than once, since the back button and
     * onBackPressed call it before onDestroy does.
     */
    private void releaseChildView() {
        for (CoffeeView view : mViews) {
            view.onDestroy();
        }
    }

    /**
     * Waits one second, then hides the progress dialog and, when asked, finishes the activity. The
     * timer is bound to the pause event, so a pause within that second drops both steps.
     */
    private void removeProgress(final boolean needFinish) {
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).compose(this.<Long>bindUntilEvent(ActivityEvent.PAUSE)).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mProgressDialog.removeDialog();
                        if (needFinish) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Pager adapter over the activity's mViews list; it also fans album updates and setting-button
     * state out to every page.
     */
    private class CoffeePagerAdapter extends PagerAdapter {

        public void addView(CoffeeView view) {
            mViews.add(view);
        }

        /**
         * Updates every view with the current album after a short delay.
         */
        public void onValuesRefresh() {
            // Each page is updated 200 ms later, using the mAlbum current at that moment.
            for (final CoffeeView view : mViews) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.update(mAlbum);
                    }
                }, 200);
            }
        }

        /**
         * initial update
         */
        public void initValues() {
            // Updates every page at once with the current album.
            for (final CoffeeView view : mViews) {
                view.update(mAlbum);
            }
        }

        public void setSettingButtonEnabled(boolean enabled) {
            for (CoffeeView view : mViews) {
                view.setSettingButtonEnabled(enabled);
            }
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored page instance itself is added to the container, so each position always
            // shows the same view object.
            View view = mViews.get(position);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the View itself, so identity comparison is enough.
            return view == object;
        }

    }

}
