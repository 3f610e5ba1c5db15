/*
 * Plays an album's highlight movie full screen and can record that playback to a video file for
 * saving or sharing. onCreate reads the album id, progress, play state and open mode from the
 * intent; in normal mode it may resume playback, and in any other mode it starts recording at once
 * and later hands the file path back to the caller. initAsset filters the album's items into
 * mAsset and sizes the seek bar, whose millisecond progress is mirrored in mProgress. Recording is
 * paced by a millisecond interval that posts stage messages to mHandler: title frame, music,
 * movie, detail frame, machine frame, then end. A settings dialog offers changing the music,
 * saving or sharing, and the last two enter the same recording path.
 */
package jp.co.dradania.exilimalbum.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jp.co.dradania.dialog.MyAlertDialog;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXMovie;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieZentensyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPhoto;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentenFace;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentenkyu;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoZentensyu;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.fragment.SettingDialogFragment;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.Debug;
import jp.co.dradania.exilimalbum.util.GAUtils;
import jp.co.dradania.exilimalbum.util.PathConfig;
import jp.co.dradania.exilimalbum.util.ShareUtil;
import jp.co.dradania.exilimalbum.util.SnapStoryUtils;
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;
import jp.co.dradania.exilimalbum.util.VideoRecord;
import jp.co.dradania.exilimalbum.view.HighlightMovieRecordView;
import jp.co.dradania.exilimalbum.view.HighlightMovieView;
import jp.co.dradania.exilimalbum.view.TouchRelativeLayout;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HighLightMovieFullScreenActivity extends RxAppCompatActivity implements
        HighlightMovieView.OnHighLightMovieScreenClick,
        HighlightMovieView.OnHighLightMovieSeekChangeListener, SettingDialogFragment.OnCallbackListener {
    /**
     * 打开方式：正常状态
     */
    public static final int MODE_NORMAL_MOVIE = 0;
    /**
     * 打开方式：录制状态
     */
    public static final int MODE_RECORD_MOVIE = 1;
    /**
     * 打开方式：分享状态
     */
    public static final int MODE_SHARE_MOVIE = 2;

    private static final String TAG = HighLightMovieFullScreenActivity.class.getSimpleName();

    /**
     * Extra keys shared by the two start helpers, onCreate and setActivityResult; ARG_BGM_ID is
     * also read back from the change-BGM result in onActivityResult.
     */
    public static final String ARG_REQUEST_CODE = "request_code";
    public static final String ARG_ALBUM_ID = "album_id";
    public static final String ARG_BGM_ID = "bgm_id";
    public static final String ARG_STATE = "state";
    public static final String ARG_PROCESS = "process";
    /**
     * Any value other than MODE_NORMAL_MOVIE makes onCreate set returnCard and call saveVideo
     * straight away.
     */
    public static final String ARG_OPEN_FULL_SCREEN_MODE = "open_mode";
    public static final String ARG_TURN_TO_SNAP_STORY = "snap_story";
    public static final String ARG_RECORD = "record_movie";
    public static final String ARG_PATH = "movie_path";
    /**
     * 进入音乐设置界面请求码
     */
    public static final int REQUEST_CHANGE_BGM = 3000;
    /**
     * 录制大片请求码
     */
    public static final int REQUEST_RECORD_MOVIE = 1000;

    /**
     * Loaded in onCreate from AlbumService. initAsset and saveVideo dereference it, so both depend
     * on onCreate's extras branch having run.
     */
    private EXAlbum mAlbum;

    /**
     * Holds only items of the nine photo and movie types listed in initAsset, and is replaced by a
     * new list on every initAsset call.
     */
    private ArrayList<EXTimelineItem> mAsset;

    /**
     * Total movie length in milliseconds, set by initSeekBar from the item count. It is also the
     * seek bar maximum and the length of the playback span in the recording timeline.
     */
    private int maxTime = 0;
    /**
     * 当前播放时间
     */
    private int mProgress;

    private int mode = MODE_NORMAL_MOVIE;

    private int mBgmId;

    private int mAlbumId;

    /**
     * True while the movie plays. It picks the play or pause icon and decides whether closing,
     * opening settings or pausing the activity must pause the view.
     */
    private boolean isStart = false;

    /**
     * Logical visibility of the controls. It changes only when a fade animation ends or when
     * resetStartButton forces the controls visible.
     */
    private boolean mUIVisible = true;

    /**
     * Set while a fade runs, so that setUIVisible ignores a second request until the first one
     * finishes.
     */
    private boolean mIsBeingAnimation = false;

    /**
     * Echoed back as the result code by setActivityResult, not only used as the request code.
     */
    private int requestCode;

    /**
     * Controls that fade and hide together; filled in onCreate.
     */
    private ArrayList<View> mUIViews = new ArrayList<>();

    private Window window;
    @Bind(R.id.rl_parent)
    TouchRelativeLayout mRlParent;
    @Bind(R.id.relative_mask)
    TouchRelativeLayout mRlMask;

    @Bind(R.id.highlight_movie_landspace)
    HighlightMovieView mHighlightMovieView;

    @Bind(R.id.close_button)
    ImageButton mImgBtnClose;

    @Bind(R.id.setting_button)
    ImageButton mImgBtnSetting;

    @Bind(R.id.start_button)
    ImageButton mBtnStart;

    @Bind(R.id.current_time)
    TextView mTxtCurrentTime;

    @Bind(R.id.end_time)
    TextView mTxtRemainTime;

    @Bind(R.id.seek_bar)
    SeekBar mSeekBar;

    @Bind(R.id.ui_panel)
    View mUIPanel;

    /**
     * Created at RECORD_START and supplies the title, detail and machine frames that are shown in
     * mRlMask over the movie.
     */
    private HighlightMovieRecordView mAlbumInfoView;

    /**
     * Handler message codes. FADE_OUT hides the controls after inactivity, UI_VISIBLE and
     * UI_UNVISIBLE switch between the interactive and recording screens, and the RECORD_ codes are
     * the recording stages in the order they are posted.
     */
    private static final int FADE_OUT = 1;
    private static final int UI_VISIBLE = 2;
    private static final int UI_UNVISIBLE = 3;

    private static final int RECORD_START = 4;
    private static final int RECORD_TIME_FRAME = 5;
    private static final int RECORD_MOVIE = 6;
    private static final int RECORD_DETIAL_FRAME = 7;
    private static final int RECORD_MECHINA_FRAME = 8;
    private static final int RECORD_END = 9;

    /**
     * Keeps the last controls fade so resetStartButton can cancel it.
     */
    private AnimatorSet animatorSet;

    /**
     * Built on the thread that constructs the activity, so it uses the main looper and messages
     * posted from the interval thread run on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FADE_OUT) {
                setUIVisible(false);
            } else if (msg.what == UI_VISIBLE) {
                // Restores touch handling and the system bars, and lets the screen sleep again.
                mRlParent.setCanTouch(true);
                mHighlightMovieView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                setUIVisibleWithoutAnim(true);
            } else if (msg.what == UI_UNVISIBLE) {
                // Blocks touches, hides the status and navigation bars and keeps the screen on, so
                // the capture shows only the movie while recording.
                mRlParent.setCanTouch(false);
                mHighlightMovieView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                setUIVisibleWithoutAnim(false);
            } else if (msg.what == RECORD_START) {
                // Rewinds the seek bar, the picture and the seek position to 0, then covers the
                // movie with the non-touchable title frame.
                mAlbumInfoView = new HighlightMovieRecordView(HighLightMovieFullScreenActivity.this, mAlbum);
                updateScreenState(true);
                seekTo(0);
                mRlMask.setCanTouch(false);
                mRlMask.removeAllViews();
                mRlMask.setVisibility(View.VISIBLE);
                mRlMask.addView(mAlbumInfoView.getTimeFrame());
                mHighlightMovieView.seekToByTime(0);
                // 录制时停止自动匹配BGM
                mHighlightMovieView.setAutoPauseBGM(false);
            } else if (msg.what == RECORD_TIME_FRAME) {

                // Starts the capture before the music so the BGM is recorded from its start. On
                // failure the screen returns to its interactive state.
                try {
                    mVideoRecord.startRecord(mBgmId);
                    mHighlightMovieView.playBGM();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateScreenState(false);
                    // 异常时重新启用自动匹配BGM
                    mHighlightMovieView.setAutoPauseBGM(true);
                }

            } else if (msg.what == RECORD_MOVIE) {
                // 遮罩淡出后换成详细信息画面，同时开始播放影片
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f);
                // This local AnimatorSet shadows the field, so resetStartButton cannot cancel it.
                // The detail frame is attached while the mask is GONE and becomes visible only at
                // RECORD_DETIAL_FRAME.
                ArrayList<Animator> animators = new ArrayList<Animator>();
                animators.add(ObjectAnimator.ofPropertyValuesHolder(mRlMask, alpha));
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.playTogether(animators);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRlMask.setVisibility(View.GONE);
                        mRlMask.removeAllViews();
                        mRlMask.addView(mAlbumInfoView.getDetailFrame());
                    }
                });
                animatorSet.start();
                mHighlightMovieView.play();

            } else if (msg.what == RECORD_DETIAL_FRAME) {
                // Stops the movie and makes the mask opaque again, which shows the detail frame
                // that was attached when the fade ended.
                mHighlightMovieView.pause();
                mRlMask.setAlpha(1.0f);
                mRlMask.setVisibility(View.VISIBLE);
            } else if (msg.what == RECORD_MECHINA_FRAME) {
                // Replaces the detail frame with the machine info frame on the mask, which is
                // still visible.
                mRlMask.removeAllViews();
                mRlMask.addView(mAlbumInfoView.getMachineInfoFrame());
            } else if (msg.what == RECORD_END) {
                // Stops the capture and the music and hides the mask. Whether or not that
                // succeeds, the finally block schedules a reset 2 s later, and
                // bindUntilEvent(DESTROY) drops that reset if the activity is destroyed first.
                try {
                    mVideoRecord.endRecord();
                    mHighlightMovieView.pauseBGM();
                    mRlMask.removeAllViews();
                    mRlMask.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateScreenState(false);
                }finally {
                    // 延时2s后重置状态
                    Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(HighLightMovieFullScreenActivity.this.<Long>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // 录制完成后重置模式为default
                            mode = MODE_NORMAL_MOVIE;
                            // 播放完成后回到起点
                            mProgress = 0;
                            // Runs initAsset again in normal mode, so the header and footers
                            // return and the length changes. For example, 5 items give 15000 ms
                            // while recording but 30000 ms afterwards, because 5 + 3 = 8.
                            initAsset();
                            if (isStart) {
                                mHighlightMovieView.seekToBGM(mProgress);
                                mHighlightMovieView.play();
                                updatePausePlay();
                                fadeOutDelayed();
                            }
                            // 录制完成后恢复BGM自动匹配
                            mHighlightMovieView.setAutoPauseBGM(true);
                        }
                    });
                }

            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing because it is not overridden.
            return false;
        }
    });
    /**
     * Chooses the share target in onComplete: SnapStory when true, the general video share
     * otherwise.
     */
    private boolean turnToSnapStory = false;
    private VideoRecord mVideoRecord;
    /**
     * Name passed to VideoRecord.init in saveVideo.
     */
    private String virtualDisplayName = "HighLightMovieFullScreenActivity";
    private VideoRecord.OnMovieRecordListener mOnMovieRecordListener = new VideoRecord.OnMovieRecordListener() {
        @Override
        public void onError(String errorMsg) {
            // Restores the interactive screen. When the activity was opened in record or share
            // mode, it also closes and returns a result with no path.
            Debug.e(TAG + " RecordVideo onError:" + errorMsg);
            updateScreenState(false);
            if (returnCard) {
                onCloseClick();
            }
        }

        @Override
        public void onComplete(String path) {
            // In share mode the file either goes back to the caller (when returnCard is set) or is
            // opened in SnapStory or the general share flow. In record mode the file is passed to
            // scanFile and is returned to the caller only when returnCard is set.
            if (mode == MODE_SHARE_MOVIE) {
                if (returnCard) {
                    // isStart is cleared before setActivityResult, so the caller receives a
                    // stopped state at progress 0 together with the path.
                    mProgress = 0;
                    isStart = false;
                    setActivityResult(path);
                    if (isStart) {
                        mHighlightMovieView.pause();
                    }
                    finish();
                } else {
                    if (turnToSnapStory) {
                        SnapStoryUtils.movie(HighLightMovieFullScreenActivity.this, path);
                    } else {
                        ShareUtil.shareVideo(HighLightMovieFullScreenActivity.this, path, "");
                    }
                }

            } else if (mode == MODE_RECORD_MOVIE) {
                CommonUtil.scanFile(getApplicationContext(), path, "video/mp4");
                if (returnCard) {
                    mProgress = 0;
                    isStart = false;
                    setActivityResult(path);
                    if (isStart) {
                        mHighlightMovieView.pause();
                    }
                    finish();
                }
            }
            // Runs in both modes, even after finish, so the controls and system bars are restored.
            updateScreenState(false);
        }
    };

    private static final long ANIMATION_DURATION = 500;
    /**
     * 默认的超时时间
     */
    private static final int DEFAULT_TIMEOUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GAUtils.getInstance(this).sendEvent(this, "ムービービュー", "フルスクリーン");

        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_highlight_movie_landscape);
        // Fills the @Bind fields; every use of a view below depends on this call.
        ButterKnife.bind(this);

        mSeekBar.setOnSeekBarChangeListener(new CustomSeekChangeListener());
        mUIViews.add(mUIPanel);
        mUIViews.add(mBtnStart);
        mUIViews.add(mImgBtnClose);
        mUIViews.add(mImgBtnSetting);
        mHighlightMovieView.setAutoLoadSource(true);
        mHighlightMovieView.setOnHighLightMovieScreenClickListener(this);
        mHighlightMovieView.setOnHighLightMovieSeekChangeListener(this);
        Intent intent = getIntent();
        // Without extras nothing is loaded and mAlbum stays null.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            requestCode = bundle.getInt(ARG_REQUEST_CODE);
            mAlbumId = bundle.getInt(ARG_ALBUM_ID);
            mProgress = bundle.getInt(ARG_PROCESS);
            mode = bundle.getInt(ARG_OPEN_FULL_SCREEN_MODE);
            turnToSnapStory = bundle.getBoolean(ARG_TURN_TO_SNAP_STORY, false);
            mAlbum = AlbumService.getAlbum(mAlbumId);
            // The album's stored BGM is the starting music; changeBgmId can replace it later.
            mBgmId = mAlbum.bgmId;
            mHighlightMovieView.setBgmId(mBgmId);
            // Must run after mode and mProgress are read, because initAsset uses both to choose
            // the header and footers and the start position.
            initAsset();
            isStart = bundle.getBoolean(ARG_STATE);
            // In normal mode, playback resumes at the passed progress only if the caller was
            // playing.
            if (mode == MODE_NORMAL_MOVIE) {
                if (isStart) {
                    mHighlightMovieView.seekToBGM(mProgress);
                    mHighlightMovieView.play();
                    updatePausePlay();
                    fadeOutDelayed();
                }

            } else {
                // Any other mode records immediately, and returnCard makes completion or an error
                // return to the caller.
                returnCard = true;
                saveVideo();
            }
        }

    }

    /**
     * Rebuilds the playable list from the album's highlight items and loads it into the movie
     * view. In normal mode it also sets the header and two footers and counts three extra slots,
     * one for each of those calls. It then sizes the seek bar and positions the music and the
     * picture at mProgress.
     */
    private void initAsset() {
        mAsset = new ArrayList<>();
        mHighlightMovieView.initShow();
        int count = mAlbum.getHighLightMovieCount();
        for (int i = 0; i < count; i++) {
            EXTimelineItem timelineItem = mAlbum.getHighLightMovieItem(i);
            // Only these nine item types are kept; any other timeline item is left out of the
            // movie.
            if (timelineItem instanceof EXMovie || timelineItem instanceof EXPhoto
                    || timelineItem instanceof EXMovieZentenkyu || timelineItem instanceof EXMovieZentensyu
                    || timelineItem instanceof EXMovieMulti || timelineItem instanceof EXPhotoZentensyu
                    || timelineItem instanceof EXPhotoZentenkyu || timelineItem instanceof EXPhotoMulti
                    || timelineItem instanceof EXPhotoZentenFace) {
                mAsset.add(timelineItem);
            }
        }
        int count_temp = 0;
        // In record or share mode no header or footers are set and count_temp stays 0; the
        // recording shows its own frames through mRlMask instead.
        if (mode == MODE_NORMAL_MOVIE) {
            mHighlightMovieView.setHeaderMsg(mAlbum.albumName, mAlbum.albumEventDate);
            mHighlightMovieView.setMovieFooterDetail(
                    mAlbum.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTONORMAL),
                    mAlbum.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTOZENTENSYU),
                    mAlbum.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTOZENTENKYU),
                    mAlbum.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTOMULTI),
                    mAlbum.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIENORMAL),
                    mAlbum.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIEZENTENSYU),
                    mAlbum.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIEZENTENKYU),
                    mAlbum.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIEMULTI));
            mHighlightMovieView.setFooterMechine(mAlbumId);
            count_temp = 3;
        }
        // mAsset is never null here, so only the size check matters. An empty album zeroes the
        // length.
        if ((mAsset != null) && (mAsset.size() > 0)) {
            if (mHighlightMovieView != null) {
                mHighlightMovieView.setTheme(mAlbum.themeId);
                mHighlightMovieView.setResource(mAsset);
                // Both the music and the picture are positioned at mProgress so they start in
                // sync.
                mHighlightMovieView.seekToBGM(mProgress);
                mHighlightMovieView.seekToByTime(mProgress);
            }

            // For example, 5 items in normal mode call initSeekBar(8), which sets 30000 ms.
            initSeekBar(mAsset.size() + count_temp, mProgress);
        } else {
            // With no items, the seek bar maximum is 0 and both time labels show zero.
            maxTime = 0;
            mProgress = 0;
            mSeekBar.setMax(maxTime);
            mTxtCurrentTime.setText(TimeFormatUtil.stringForTime(mProgress));
            mTxtRemainTime.setText(TimeFormatUtil.stringForTime(maxTime));
        }
    }

    /**
     * Starts the activity for a result. The caller's requestCode comes back as the result code,
     * and the snap-story flag defaults to false in onCreate when it is absent.
     */
    public static void startHighLightMovieFullScreenActivity(Activity activity,
                                                             int albumId, boolean state, int process, int requestCode, int openFullScreenMode) {
        Intent intent = new Intent(activity,
                HighLightMovieFullScreenActivity.class);
        intent.putExtra(ARG_ALBUM_ID, albumId);
        intent.putExtra(ARG_STATE, state);
        intent.putExtra(ARG_PROCESS, process);
        intent.putExtra(ARG_REQUEST_CODE, requestCode);
        intent.putExtra(ARG_OPEN_FULL_SCREEN_MODE, openFullScreenMode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the overload above, but also passes whether a share should go to SnapStory.
     */
    public static void startHighLightMovieFullScreenActivity(Activity activity,
                                                             int albumId, boolean state, int process, int requestCode, int openFullScreenMode,
                                                             boolean turnToSnapStory) {
        Intent intent = new Intent(activity,
                HighLightMovieFullScreenActivity.class);
        intent.putExtra(ARG_ALBUM_ID, albumId);
        intent.putExtra(ARG_STATE, state);
        intent.putExtra(ARG_PROCESS, process);
        intent.putExtra(ARG_REQUEST_CODE, requestCode);
        intent.putExtra(ARG_OPEN_FULL_SCREEN_MODE, openFullScreenMode);
        intent.putExtra(ARG_TURN_TO_SNAP_STORY, turnToSnapStory);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.close_button)
    public void onCloseClick() {
        // The result is set before finish so the caller can resume at mProgress with the current
        // BGM. A null path means the recording extras are left out.
        setActivityResult(null);
        if (isStart) {
            mHighlightMovieView.pause();
        }
        finish();
    }

    public void setActivityResult(String path) {
        Intent intent = new Intent();
        intent.putExtra(ARG_STATE, isStart);
        intent.putExtra(ARG_PROCESS, mProgress);
        intent.putExtra(ARG_BGM_ID, mBgmId);
        // Mode, snap-story flag, return flag and file path are added only when a recording
        // produced a file.
        if (path != null) {
            intent.putExtra(ARG_OPEN_FULL_SCREEN_MODE, mode);
            intent.putExtra(ARG_TURN_TO_SNAP_STORY, turnToSnapStory);
            intent.putExtra(ARG_RECORD, returnCard);
            intent.putExtra(ARG_PATH, path);
        }
        setResult(requestCode, intent);
    }

    @OnClick(R.id.setting_button)
    public void onSettingClick() {
        // Playback is paused first, so the dialog opens over a still frame and the controls are
        // shown again.
        if (isStart) {
            isStart = false;
            mHighlightMovieView.pause();
            resetStartButton();
        }

        // Save and share are offered only from Lollipop, matching the Lollipop check in
        // onActivityResult before recording continues. Older versions get a change-BGM-only menu
        // tagged with this activity's TAG.
        if (CommonUtil.SDKAfterLollipop()) {
            CharSequence[] items = {
                    getString(R.string.movie_menu_item_change_bgm),
                    getString(R.string.item_save),
                    getString(R.string.item_share)};

            SettingDialogFragment settingDialogFragment = SettingDialogFragment.newInstance(items, null);
            settingDialogFragment.show(getSupportFragmentManager(), SettingDialogFragment.TAG);
        } else {
            CharSequence[] items = {
                    getString(R.string.movie_menu_item_change_bgm)};

            SettingDialogFragment settingDialogFragment = SettingDialogFragment.newInstance(items, null);
            settingDialogFragment.show(getSupportFragmentManager(), TAG);
        }

    }

    /**
     * 播放按钮点击回调
     */
    @OnClick(R.id.start_button)
    public void onStartClick() {
        // Does nothing when there are no items.
        if ((mAsset != null) && (mAsset.size() > 0)) {
            if (isStart) {
                isStart = false;
                mHighlightMovieView.pause();
            } else {
                isStart = true;
                // Playing again at or past the end rewinds first. For example, mProgress equals
                // maxTime after onProgressChanged stops playback at the end.
                if (mProgress >= maxTime) {
                    mProgress = 0;
                    seekTo(0);
                    mHighlightMovieView.seekToBGM(mProgress);
                    mHighlightMovieView.seekToByTime(mProgress);
                }
                mHighlightMovieView.play();
            }
            updatePausePlay();
            fadeOutDelayed();
        }
    }

    /**
     * Shows or hides the controls at once without touching mUIVisible. Showing also resets alpha
     * to 1, because a finished fade-out leaves the views at 0.
     */
    public void setUIVisibleWithoutAnim(boolean visible) {
        for (View view : mUIViews) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1.0f);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 定义动画
     *
     * @param visible
     */
    public void setUIVisible(final boolean visible) {
        // Only normal mode fades the controls; during recording, visibility is driven by the UI_
        // messages.
        if (mode != MODE_NORMAL_MOVIE) {
            return;
        }
        // Any pending auto-hide is dropped before the state check.
        cancelFadeOutDelayed();
        // A request is ignored when the controls are already in that state or a fade is running,
        // so a tap during a fade is lost.
        if (mUIVisible == visible || mIsBeingAnimation) {
            return;
        }

        // Views must be VISIBLE before fading in from alpha 0, or the fade would not be seen.
        if (visible) {
            for (View view : mUIViews) {
                view.setVisibility(View.VISIBLE);
            }
        }

        mIsBeingAnimation = true;
        PropertyValuesHolder alpha;
        if (visible) {
            alpha = PropertyValuesHolder.ofFloat(
                    "alpha", 0.0f, 1.0f);
        } else {
            alpha = PropertyValuesHolder.ofFloat(
                    "alpha", 1.0f, 0.0f);
        }
        ArrayList<Animator> animators = new ArrayList<Animator>();
        for (View view : mUIViews) {
            animators.add(ObjectAnimator.ofPropertyValuesHolder(view, alpha));
        }
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After a fade-in, the auto-hide timer starts. After a fade-out, the views are set
                // INVISIBLE so they stop receiving touches.
                if (visible) {
                    fadeOutDelayed();
                } else {
                    for (View view : mUIViews) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
                // State is committed only when the animation ends, which keeps mUIVisible
                // consistent with the early-return check.
                mUIVisible = visible;
                mIsBeingAnimation = false;
            }
        });
        animatorSet.start();
    }

    /**
     * Restarts the 2 s inactivity timer. When it fires, FADE_OUT calls setUIVisible(false).
     */
    public void fadeOutDelayed() {
        cancelFadeOutDelayed();
        mHandler.sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
    }

    private void cancelFadeOutDelayed() {
        mHandler.removeMessages(FADE_OUT);
    }

    private void updatePausePlay() {
        mBtnStart.setImageResource(isStart ? R.drawable.btn_pause_landscape
                : R.drawable.btn_play_landscape);
    }

    @Override
    public void onMovieScreenClick() {
        // When hiding, the FADE_OUT posted here finds mUIVisible already false 2 s later and
        // returns. When showing, the fade's end listener reposts the timer.
        setUIVisible(!mUIVisible);
        fadeOutDelayed();
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing outside normal mode.
        if (mode == MODE_NORMAL_MOVIE) {
            onCloseClick();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent resultData) {
        // REQUEST_RECORD_MOVIE carries the screen capture answer, which goes to VideoRecord before
        // the timeline starts on Lollipop and later. REQUEST_CHANGE_BGM returns without calling
        // super; every other code falls through to super.
        switch (requestCode) {
            // 屏幕录制授权结果
            case REQUEST_RECORD_MOVIE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mVideoRecord.onRequestResult(resultCode, resultData);
                    createFullTimelineMovie();
                }
                break;
            case REQUEST_CHANGE_BGM:
                if (requestCode == REQUEST_CHANGE_BGM) {
                    if (resultData != null) {
                        mBgmId = resultData.getExtras().getInt(ARG_BGM_ID);
                        changeBgmId(mBgmId);
                    }
                    return;
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * 初始化SeekBar进度
     */
    private void initSeekBar(int asset, int process) {

        // Maps the item count to a length in milliseconds. For example, 12 gives 40000, and 25
        // falls to the default of 25 × 2500 = 62500.
        if (asset >= 1 && asset <= 3) {
            maxTime = 10000;
        } else if (asset >= 4 && asset <= 5) {
            maxTime = 15000;
        } else if (asset >= 6 && asset <= 7) {
            maxTime = 20000;
        } else if (asset >= 8 && asset <= 10) {
            maxTime = 30000;
        } else if (asset >= 11 && asset <= 13) {
            maxTime = 40000;
        } else if (asset >= 14 && asset <= 15) {
            maxTime = 45000;
        } else if (asset >= 16 && asset <= 17) {
            maxTime = 50000;
        } else if (asset >= 18 && asset <= 20) {
            maxTime = 60000;
        } else {
            // 其他个数 默认每张2.5s
            maxTime = asset * 2500;
        }
        // The maximum is set before seekTo so the new progress is not clamped to the old maximum.
        mSeekBar.setMax(maxTime);
        mTxtRemainTime.setText(TimeFormatUtil.stringForTime(maxTime));
        seekTo(process);
    }

    @Override
    public void seekTo(int time) {
        mTxtCurrentTime.setText(TimeFormatUtil.stringForTime(time));
        mSeekBar.setProgress(time);
        mProgress = time;
    }

    /**
     * 根据BGM id改变影片
     *
     * @param bgmId
     */
    public void changeBgmId(int bgmId) {
        // Restarts the movie from 0 with the new music. The fade timer is cancelled and not
        // restarted, so the controls stay visible.
        cancelFadeOutDelayed();
        mHighlightMovieView.setBgmId(bgmId);
        seekTo(0);
        mHighlightMovieView.seekToByTime(0);
    }

    /**
     * Pauses while the thumb is held, moves the picture while dragging, and realigns the music and
     * resumes on release if playback was on.
     */
    private class CustomSeekChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHighlightMovieView.pause();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                // A drag moves only the picture; the music is synced to it in onStopTrackingTouch.
                mHighlightMovieView.seekToByTime(progress);
                cancelFadeOutDelayed();
                fadeOutDelayed();
            }
            // Runs for user and programmatic changes alike. Reaching the end clamps mProgress and
            // stops playback, and the controls are reset only in normal mode.
            if (progress >= maxTime) {
                mProgress = maxTime;
                isStart = false;
                mHighlightMovieView.pause();
                if (mode == MODE_NORMAL_MOVIE) {
                    resetStartButton();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isStart) {
                // The music jumps to the picture's current position so they stay in sync after a
                // drag.
                mHighlightMovieView.seekToBGM(mHighlightMovieView
                        .getCurrentProcess());
                mHighlightMovieView.play();
            }
        }
    }

    @Override
    public void onSettingDialogFragmentCallback(String tag, int result) {
        // Share (index 2) in the main menu is rerouted as the second entry of the share branch, so
        // it asks for confirmation and then records for the general share flow.
        if (tag.equals(SettingDialogFragment.TAG) && result == 2) {
            tag = "share";
            result = 1;
        }

        if (tag.equals(SettingDialogFragment.TAG)) {
            switch (result) {
                // Change BGM; the chosen id comes back through onActivityResult with
                // REQUEST_CHANGE_BGM.
                case 0:
                    ChangeBGMActivity.start(HighLightMovieFullScreenActivity.this, mAlbumId, mBgmId,
                            REQUEST_CHANGE_BGM);
                    break;
                case 1:
                    // Save: after OK, it switches to record mode, rebuilds the list without header
                    // slots, and starts capture setup.
                    if (mAsset != null && mAsset.size() > 0) {
                        new MyAlertDialog(this).builder().setTitle(getString(R.string.item_save)).
                                setMsg(getString(R.string.agreement_record_for_save_content)).setMsgGravity(Gravity.LEFT).setNegativeButton(
                                getString(R.string.cancel_text), null).setPositiveButton(getString(R.string.ok_text),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mode = MODE_RECORD_MOVIE;
                                        initAsset();
                                        saveVideo();
                                    }
                                }).show();
                    }
                    break;
                case 2:
                    CharSequence[] item = {getString(R.string.snap_story_label),
                            getString(R.string.other_label)};
                    SettingDialogFragment shareDialogFragment = SettingDialogFragment.newInstance(item, null);
                    shareDialogFragment.show(getSupportFragmentManager(), "share");
                    break;
            }
        }



        // Share menu: 0 is SnapStory and 1 is another app. Both record in share mode, and
        // returnCard is unchanged, so when opened in normal mode onComplete shares instead of
        // returning.
        if(tag.equals("share")){
            if (mAsset != null && mAsset.size() > 0) {
                switch (result){
                    case 0 :
                        new MyAlertDialog(this).builder().setTitle(getString(R.string.item_share))
                                .setMsg(getString(R.string.agreement_record_for_share_content)).setMsgGravity(Gravity.LEFT)
                                .setNegativeButton(
                                        getString(R.string.cancel_text), null).setPositiveButton(getString(R.string.ok_text),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        turnToSnapStory = true;
                                        mode = MODE_SHARE_MOVIE;// 更改打开状态，进入录制状态
                                        initAsset();
                                        saveVideo();
                                    }
                                }).show();
                        break;
                    case 1 :
                        new MyAlertDialog(this).builder().setTitle(getString(R.string.item_share))
                                .setMsg(getString(R.string.agreement_record_for_share_content)).setMsgGravity(Gravity.LEFT)
                                .setNegativeButton(
                                        getString(R.string.cancel_text), null).setPositiveButton(getString(R.string.ok_text),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        turnToSnapStory = false;
                                        mode = MODE_SHARE_MOVIE; // 更改打开状态，进入录制状态
                                        initAsset();
                                        saveVideo();
                                    }
                                }).show();
                        break;
                }
            }
        }

        // The pre-Lollipop menu uses this activity's TAG and has only the change-BGM entry.
        if (tag.equals(TAG)) {
            switch (result) {
                case 0:
                    ChangeBGMActivity.start(HighLightMovieFullScreenActivity.this, mAlbumId, mBgmId,
                            REQUEST_CHANGE_BGM);
                    break;
            }
        }
    }

    /**
     * 保存Video
     */
    private void saveVideo() {
        // A new VideoRecord is made for each save, with temp and final paths built from the album
        // name and creation date. The REQUEST_RECORD_MOVIE answer is handled in onActivityResult,
        // which continues into createFullTimelineMovie.
        mVideoRecord = new VideoRecord(HighLightMovieFullScreenActivity.this, PathConfig.getMovieDirPath(),
                PathConfig.getHighLightMovieTempPath(mAlbum.albumName, mAlbum.createDate),
                PathConfig.getHighLightMoviePath(mAlbum.albumName, mAlbum.createDate), mOnMovieRecordListener);
        mVideoRecord.init(REQUEST_RECORD_MOVIE, virtualDisplayName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 10 calls saveVideo again to restart the recording setup.
            case 10: {
                saveVideo();
            }
        }
    }

    /**
     * 重置播放按钮及UI显示
     */
    private void resetStartButton() {
        // Forces the controls visible at once and cancels any pending or running fade.
        cancelFadeOutDelayed();
        updatePausePlay();
        if (mIsBeingAnimation) {
            if (animatorSet != null) {
                // Cancelling runs the fade's end listener, which may hide the views or post
                // FADE_OUT. The following cancel and the lines after this block overwrite those
                // effects.
                animatorSet.cancel();
                cancelFadeOutDelayed();
            }
        }
        mUIVisible = true;
        mIsBeingAnimation = false;
        setUIVisibleWithoutAnim(true);
    }

    private boolean returnCard = false; // 录制结束后是否自动回退到前一页面

    /**
     * 通知页面状态
     */
    private void updateScreenState(boolean isRecord) {
        // Goes through mHandler, so the screen changes run on its looper whichever thread calls.
        Message message = new Message();
        if (isRecord) {
            message.what = UI_UNVISIBLE;
        } else {
            message.what = UI_VISIBLE;
        }
        mHandler.sendMessage(message);
    }

    /**
     * 录制大片
     */
    private void createFullTimelineMovie() {
        // Posts the stage messages against an interval that counts milliseconds. With maxTime
        // 15000: title at 0, capture at 500, movie at 2500, detail at 17500, machine at 20500, end
        // at 24500, and the interval stops at 27500.
        Message message = new Message();
        message.what = RECORD_START;
        mHandler.sendMessage(message);
        Subscription subscribe = Observable.interval(1, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // do nothing

                    }

                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each stage fires only on its exact tick. maxTime is read on every tick,
                        // so it must not change while recording.
                        if (aLong == TIME_WAIT) {
                            Log.d(TAG, "------>along RECORD_TIME_FRAME：");
                            Message message = new Message();
                            message.what = RECORD_TIME_FRAME;
                            mHandler.sendMessage(message);
                        } else if (aLong == TIME_WAIT + TIME_TIME_FRAME) {
                            Log.d(TAG, "------>along RECORD_MOVIE：");
                            Message message = new Message();
                            message.what = RECORD_MOVIE;
                            mHandler.sendMessage(message);
                        } else if (aLong == TIME_WAIT + TIME_TIME_FRAME + maxTime) {

                            Log.d(TAG, "------>along THIRD_FRAME：");
                            Message message = new Message();
                            message.what = RECORD_DETIAL_FRAME;
                            mHandler.sendMessage(message);
                        } else if (aLong == TIME_WAIT + TIME_TIME_FRAME + maxTime + TIME_DETAIL_FRAME) {
                            Log.d(TAG, "------>along RECORD_MECHINA_FRAME：");
                            Message message = new Message();
                            message.what = RECORD_MECHINA_FRAME;
                            mHandler.sendMessage(message);
                        } else if (aLong == TIME_WAIT + TIME_TIME_FRAME + maxTime + TIME_DETAIL_FRAME + TIME_MECHINA_FRAME) {
                            Log.d(TAG, "------>along RECORD_END：");
                            Message message = new Message();
                            message.what = RECORD_END;
                            mHandler.sendMessage(message);
                        }
                    }
                });
        // Stops the interval 3 s after RECORD_END is due, so no further ticks run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                subscribe.unsubscribe();
                Log.d(TAG, "unregister subscribe");
            }
        }, TIME_WAIT + TIME_TIME_FRAME + maxTime + TIME_DETAIL_FRAME + TIME_MECHINA_FRAME + 3000);
    }

    /**
     * Durations in milliseconds of the timeline stages before the movie, after it and at the end,
     * used in createFullTimelineMovie.
     */
    private final int TIME_WAIT = 500;
    private final int TIME_TIME_FRAME = 2000;
    private final int TIME_DETAIL_FRAME = 3000;
    private final int TIME_MECHINA_FRAME = 4000;

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback and clears isStart, so returning to it does not resume
        // on its own.
        if (isStart) {
            isStart = false;
            mHighlightMovieView.pause();
            updatePausePlay();
        }

    }

    @Override
    protected void onDestroy() {
        // The movie view is released before super.onDestroy.
        if (mHighlightMovieView != null) {
            mHighlightMovieView.destroy();
        }
        super.onDestroy();
    }
}
