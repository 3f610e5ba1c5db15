/*
 * Shows one album's highlight movie with a play/pause button, a seek bar, elapsed and total time,
 * a date, a machine info strip, and fullscreen and setting buttons, and drives a
 * HighlightMovieView from these controls. update keeps the album's playable item types and chooses
 * between the playable layout, which needs three or more items, and a failure message. initSeekBar
 * then derives the movie length from a table. isStart holds the play state. pauseMovie and
 * playMovie change it, and the start button fades out two seconds after play through a Handler
 * FADE_OUT message that every pause or new fade cancels. The machine strip waits for layout: a
 * hidden probe item is measured, and COLLECT_VIEW_INFO messages build a MachineInfoView once both
 * heights and the album id are known.
 */
package jp.co.dradania.exilimalbum.view.coffee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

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
import jp.co.dradania.exilimalbum.util.TimeFormatUtil;
import jp.co.dradania.exilimalbum.view.HighlightMovieView;
import jp.co.dradania.exilimalbum.view.MachineInfoView;
import jp.co.dradania.exilimalbum.view.TrapezoidRelativeLayout;

/**
 * ハイライトムービーを再生するためのクラス。
 * coffeeデザインで生成した新しいviewで,これは一個のハイライトムービー再生を処理する
 * view,各アルバムのハイライトムービーの詳細画面に使う。
 * 画面で直接ハイライトムービーの再生を操作できる
 */

public class CoffeeMovieView extends CoffeeView implements HighlightMovieView.OnHighLightMovieScreenClick,
        HighlightMovieView.OnHighLightMovieSeekChangeListener {
    public static final String TAG = CoffeeMovieView.class.getSimpleName();
    @Bind(R.id.highlight_movie_view)
    public HighlightMovieView mHighlightMovieView;
    @Bind(R.id.cover_view)
    TrapezoidRelativeLayout mCoverView;
    //start ui
    @Bind(R.id.open_button)
    ImageButton mBtnStart;
    //begin and end time text
    @Bind(R.id.current_time)
    TextView mTxtCurrentTime;
    @Bind(R.id.end_time)
    TextView mTxtRemainTime;
    @Bind(R.id.date)
    TextView mDate;
    @Bind(R.id.txt_movie_create_failed)
    TextView mTxtMovieCreateFailed;
    @Bind(R.id.linear_movie_info)
    View mLinearMovieInfo;
    @Bind(R.id.fullscreen_button)
    View mBtnFullScreen;
    @Bind(R.id.relative_movie_view)
    View mMovieView;
    @Bind(R.id.ui_panel)
    View mUIPanel;
    @Bind(R.id.relative_machine)
    RelativeLayout mRelativeMachine;
    @Bind(R.id.seek_bar)
    SeekBar mSeekBar;
    @Bind(R.id.setting_button)
    ImageButton mSettingButton;
    /**
     * Invisible probe item inflated in collectMachineInfo. Its laid-out height becomes
     * machineChildHeight.
     */
    private View viewMachineItem;
    /**
     * Heights start at zero and are set only from positive measurements. Once one is positive, its
     * layout listener stops posting collect messages.
     */
    private int machineParentHeight = 0;
    private int machineChildHeight = 0;
    /**
     * Milliseconds from the moment FADE_OUT is posted until it hides the start button.
     */
    private static final int DEFAULT_TIMEOUT = 2000;
    private static final long ANIMATION_DURATION = 500;
    /**
     * Message codes dispatched by mHandler.
     */
    private static final int FADE_OUT = 1;
    private static final int COLLECT_VIEW_INFO = 2;
    private static final int SET_MACHINE_VIEW = 3;
    private OnClickListener mListener;
    //whether is playing
    private boolean isStart = false;
    /**
     * True while the start button is shown or fading in. It changes only when a fade animation
     * ends or in pauseMovie.
     */
    private boolean isStartUIVisible = true;
    /**
     * True from the start of a fade until its end callback or pauseMovie. While true,
     * setStartUIVisible refuses to start another fade.
     */
    private boolean mIsBeingAnimation = false;
    /**
     * Total movie length in milliseconds, set by initSeekBar. It is also the seek bar maximum and
     * the position at which playback counts as finished.
     */
    private int maxTime = 0;
    /**
     * Stays -1 until update runs, so COLLECT_VIEW_INFO does not build the machine view before an
     * album is known.
     */
    private int albumId = -1;

    /**
     * The most recent fade, kept so that pauseMovie can cancel it while it runs.
     */
    private AnimatorSet animatorSet;
    /**
     * One-shot flag that the next successful update consumes.
     */
    private boolean autoLoadSource;
    /**
     * Items kept by update. It is null before the first update, and a size below three marks the
     * failure state that resetMovie and onReleaseSource check.
     */
    private ArrayList<EXTimelineItem> mAsset;

    private PlayListener mPlayListener;
    private Context context;
    /**
     * Built with a Callback and no Looper, so messages run on the looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    setStartUIVisible(false);
                    break;
                // Each height is recorded only when it is positive, so a zero read from a view
                // that has not yet been laid out never overwrites a stored value. The view is
                // built only when both current heights are positive and update has set albumId.
                case COLLECT_VIEW_INFO:
                    if (mRelativeMachine.getHeight() > 0) {
                        machineParentHeight = mRelativeMachine.getHeight();
                    }
                    if (viewMachineItem.getHeight() > 0) {
                        machineChildHeight = viewMachineItem.getHeight();
                    }
                    if (mRelativeMachine.getHeight() > 0 && viewMachineItem != null && viewMachineItem.getHeight() > 0
                            && albumId != -1) {
                        setMachineView(mRelativeMachine.getHeight(), viewMachineItem.getHeight());
                    }
                    break;
                // Rebuilds from the stored heights instead of re-reading the views.
                case SET_MACHINE_VIEW:
                    setMachineView(machineParentHeight, machineChildHeight);
                    break;
                default:
                    break;
            }
            // Returning false reports the message as unhandled by the callback.
            return false;
        }
    });

    /**
     * 设置是否需要自动刷新
     *
     * @param isRefresh
     */
    public void setAutoLoadSource(boolean isRefresh) {
        // When true, the next update that keeps at least three items calls onReloadSource once and
        // then clears the flag.
        autoLoadSource = isRefresh;
    }

    /**
     * 根据父布局高度和子项高度重新设置当前相册机型信息的数据
     *
     * @param parentHeight
     * @param childHeight
     */
    private void setMachineView(int parentHeight, int childHeight) {
        // The guard checks the stored fields rather than the arguments, and both callers pass
        // those fields or values that were just stored in them. removeAllViews also removes the
        // probe item, whose height has already been recorded by this point.
        if (machineParentHeight > 0 && machineChildHeight > 0) {
            mRelativeMachine.removeAllViews();
            View machineView = new MachineInfoView(context, albumId, parentHeight, childHeight);
            mRelativeMachine.addView(machineView);
            // The params are read after addView, which gives the child RelativeLayout params when
            // it has none. The centering rule is therefore added to the object the layout actually
            // uses.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) machineView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    /**
     * constructor invoke
     *
     * @param context Context
     */
    public CoffeeMovieView(Context context) {
        this(context, null);
    }

    /**
     * constructor invoke
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public CoffeeMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor invoke
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr default style attribute
     */
    public CoffeeMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //inflate the layout
        View v = View.inflate(context, R.layout.coffee_movie_view, this);
        ButterKnife.bind(this, v);
        //add movie play click event
        mHighlightMovieView.setOnHighLightMovieScreenClickListener(this);
        //add movie play change event
        mHighlightMovieView.setOnHighLightMovieSeekChangeListener(this);
        //register movie time change seek bar
        mSeekBar.setOnSeekBarChangeListener(new CustomSeekChangeListener());
        //collect machine information
        collectMachineInfo();
        //touch event
        mCoverView.setIntercept(true);
    }

    /**
     * collect current machine information which is used for the machine item size
     * the action will be invoked when the machine item layout size is changed
     */
    private void collectMachineInfo() {
        // Inflated with no parent, so the item keeps no layout params from its XML root. Alpha 0
        // hides it while it still takes part in layout and gets measured. The text and icon are
        // set so the item measures with content.
        viewMachineItem = LayoutInflater.from(context).inflate(R.layout.coffee_view_item_machine_info_view, null);
        viewMachineItem.setAlpha(0.0f);
        ImageView imageMachine = (ImageView) viewMachineItem.findViewById(R.id.img_machine_icon);

        TextView txtMachineName = (TextView) viewMachineItem.findViewById(R.id.txt_machine_name);
        txtMachineName.setText(R.string.agreement_record_for_save_content);
        imageMachine.setImageResource(R.drawable.exif_fr_series);

        mRelativeMachine.addView(viewMachineItem);

        // Each listener only queues a COLLECT_VIEW_INFO message while its own height is still
        // unknown, so the reading happens after the layout callback returns rather than inside it.
        mRelativeMachine.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (machineParentHeight <= 0) {
                    sendCollectMessage();
                }
            }
        });

        viewMachineItem.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (machineChildHeight <= 0) {
                    sendCollectMessage();
                }
            }
        });
    }

    private void sendCollectMessage() {
        Message message = new Message();
        message.what = COLLECT_VIEW_INFO;
        mHandler.sendMessage(message);
    }

    /**
     * set the callback event
     *
     * @param listener OnClickListener
     */
    public void setOnClickListener(OnClickListener listener) {
        // Stores the listener for setting and fullscreen taps. When it is null, those taps only
        // change playback.
        mListener = listener;
    }

    /**
     * the start button click event;set the UI information and invoke movie play or pause event
     */
    @OnClick(R.id.open_button)
    void onOpenButtonClick() {
        if (mAsset != null && mAsset.size() > 0) {
            if (!isStart) {
                isStart = true;
                mSettingButton.setImageResource(R.drawable.btn_setting_bl);
                if (mHighlightMovieView.getCurrentProcess() >= maxTime) {
                    seekTo(0);
                    mHighlightMovieView.seekToByTime(0);
                }
                mHighlightMovieView.play();
                updatePausePlay();
                fadeOutDelayed();
            } else {
                pauseMovie();
            }
        }
    }

    /**
     * the setting button click event;set the UI information and invoke movie play or pause event
     */
    @OnClick(R.id.setting_button)
    void onSettingButtonClick() {
        // The listener is told first, then playback pauses. The pending fade is cancelled and the
        // start button is forced fully visible, so it stays on screen.
        if (mListener != null) {
            mListener.onSettingButtonClick();
        }
        if (mHighlightMovieView != null) {
            cancelFadeOutDelayed();
            pauseMovie();
            mBtnStart.setVisibility(View.VISIBLE);
            mBtnStart.setAlpha(1.0f);
        }
    }

    /**
     * the fullscreen button click event;set the UI information and invoke movie play or pause event
     */
    @OnClick(R.id.fullscreen_button)
    void onFullscreenButtonClick() {
        // Pausing only matters when the movie is playing; otherwise nothing else changes.
        if (mListener != null) {
            // The listener gets the play state before pauseMovie below clears isStart.
            mListener.onFullscreenButtonClick(isStart, mHighlightMovieView.getCurrentProcess());
        }
        if (isStart) {
            pauseMovie();
        }
    }

    @Override
    public void update(EXAlbum dxo) {
        //set current album id
        albumId = dxo.albumId;

        //initialize the assets
        mAsset = new ArrayList<>();
        int num = dxo.getHighLightMovieCount();
        for (int i = 0; i < num; i++) {
            EXTimelineItem item = dxo.getHighLightMovieItem(i);
            // Only these item types are kept. Any other item is dropped and does not count toward
            // the three-item threshold.
            if (item instanceof EXMovie
                    || item instanceof EXPhoto
                    || item instanceof EXMovieZentenkyu
                    || item instanceof EXMovieZentensyu
                    || item instanceof EXMovieMulti
                    || item instanceof EXPhotoZentensyu
                    || item instanceof EXPhotoZentenkyu
                    || item instanceof EXPhotoMulti
                    || item instanceof EXPhotoZentenFace) {
                mAsset.add(item);
            }
        }
        //success to create movie
        if (mAsset.size() >= 3) {
            isStart = false;
            updatePausePlay();

            mLinearMovieInfo.setVisibility(View.VISIBLE);
            mBtnFullScreen.setVisibility(View.VISIBLE);
            mMovieView.setVisibility(View.VISIBLE);
            mSettingButton.setVisibility(View.VISIBLE);
            mCoverView.setVisibility(GONE);

            mBtnStart.setVisibility(View.VISIBLE);
            mBtnStart.setAlpha(1.0f);

            mTxtMovieCreateFailed.setVisibility(GONE);
            mDate.setText(TimeFormatUtil.getAlbumCreateDate(dxo.albumEventDate));
            // Builds the machine view now if both heights are already known. Otherwise the
            // COLLECT_VIEW_INFO path builds it once layout reports them, since albumId is now set.
            if (machineParentHeight > 0 && machineChildHeight > 0) {
                setMachineView(machineParentHeight, machineChildHeight);
            }

            // This first length is replaced by the later initSeekBar(size + 3) call whenever
            // mHighlightMovieView is bound. For example, 5 items give 15000 here and then 8 gives
            // 30000.
            initSeekBar(mAsset.size());
            setBgmId(dxo.bgmId);
            //初始化视频播放器配置
            if (mAsset != null && mAsset.size() > 0 && mHighlightMovieView != null) {
                mHighlightMovieView.setHeaderMsg(dxo.albumName, dxo.albumEventDate);

                mHighlightMovieView.setMovieFooterDetail(dxo.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTONORMAL),
                        dxo.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTOZENTENSYU),
                        dxo.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTOZENTENKYU),
                        dxo.getCountHighlightMovieAssetType(EXAsset.EXAssetType.PHOTOMULTI),
                        dxo.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIENORMAL),
                        dxo.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIEZENTENSYU),
                        dxo.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIEZENTENKYU),
                        dxo.getCountHighlightMovieAssetType(EXAsset.EXAssetType.MOVIEMULTI)
                );
                mHighlightMovieView.setFooterMechine(dxo.albumId);
                mHighlightMovieView.setTheme(dxo.themeId);
                mHighlightMovieView.setResource(mAsset);
                initSeekBar(mAsset.size() + 3);
            }

            // Stops the BGM, rewinds the movie to 0 and leaves it paused with the start button
            // visible.
            resetMovie();

            //reload the source once when requested
            if (autoLoadSource) {
                autoLoadSource = false;
                onReloadSource();
            }
        }
        //failed to create movie
        else {
            //gone the ui panel
            mUIPanel.setVisibility(View.GONE);

            mLinearMovieInfo.setVisibility(View.GONE);
            mBtnStart.setVisibility(View.GONE);
            mBtnFullScreen.setVisibility(View.GONE);
            mMovieView.setVisibility(View.GONE);
            mSettingButton.setVisibility(View.GONE);

            mTxtMovieCreateFailed.setVisibility(View.VISIBLE);

            mCoverView.setVisibility(VISIBLE);
        }
    }

    /**
     * initial the play max time and set the seek bar progress
     *
     * @param numImage Num of Image
     */
    private void initSeekBar(int numImage) {
        // Maps an item count to a length in 2500 ms steps. For example, 12 gives 2500 * 16 = 40000
        // ms. Above 20 the length is 2500 per item, so 23 gives 57500, and 0 falls through to the
        // last branch and gives 0.
        if (numImage >= 1 && numImage <= 3) {
            maxTime = 2500 * 4;
        } else if (numImage >= 4 && numImage <= 5) {
            maxTime = 2500 * 6;
        } else if (numImage >= 6 && numImage <= 7) {
            maxTime = 2500 * 8;
        } else if (numImage >= 8 && numImage <= 10) {
            maxTime = 2500 * 12;
        } else if (numImage >= 11 && numImage <= 13) {
            maxTime = 2500 * 16;
        } else if (numImage >= 14 && numImage <= 15) {
            maxTime = 2500 * 18;
        } else if (numImage >= 16 && numImage <= 17) {
            maxTime = 2500 * 20;
        } else if (numImage >= 18 && numImage <= 20) {
            maxTime = 2500 * 24;
        } else {
            maxTime = 2500 * numImage;
        }
        mSeekBar.setMax(maxTime);
        mTxtRemainTime.setText(TimeFormatUtil.stringForTime(maxTime));
        // Resets the elapsed-time text and the bar position to 0.
        seekTo(0);
    }

    /**
     * reset the movie play UI and the time information
     */
    public void resetMovie() {
        // Does nothing in the failure state or before update.
        if (mAsset == null || mAsset.size() < 3) {
            return;
        }
        isStart = false;
        mHighlightMovieView.stopBGM();
        mHighlightMovieView.seekToByTime(0);
        resetStartButton();
        seekTo(0);

        mUIPanel.setVisibility(View.VISIBLE);
        mLinearMovieInfo.setVisibility(View.VISIBLE);
        mBtnFullScreen.setVisibility(View.VISIBLE);
        mMovieView.setVisibility(View.VISIBLE);
        mSettingButton.setVisibility(View.VISIBLE);

        mTxtMovieCreateFailed.setVisibility(View.GONE);
    }

    /**
     * reset the movie play start button display UI
     */
    private void resetStartButton() {
        // Resetting the start button is the same as pausing: it clears isStart and shows the play
        // icon at full alpha.
        pauseMovie();
    }

    @Override
    public void setSettingButtonEnabled(boolean enable) {
        if (mSettingButton != null) {
            mSettingButton.setEnabled(enable);
        }
    }

    /**
     * the method will be invoked when current activity invoke the method:onDestroy
     */
    @Override
    public void onDestroy() {
        // Hands teardown to the movie view when the activity is destroyed.
        mHighlightMovieView.destroy();
    }

    /**
     * the method will be invoked when current activity invoke the method:onResume
     */
    @Override
    public void onResume() {
        // onPause does not clear isStart, so a movie that was playing before the activity paused
        // starts playing again here.
        if (isStart) {
            mHighlightMovieView.play();
        }
    }

    /**
     * the method will be invoked when current activity invoke the method:onPause
     */
    @Override
    public void onPause() {
        mHighlightMovieView.pause();
    }

    /**
     * the method will be invoked when current activity invoke the method:onReleaseSource
     */
    @Override
    public void onReleaseSource() {
        // Restores the playable layout only when update succeeded, but the source is always
        // released.
        if (mAsset != null && mAsset.size() >= 3) {
            isStart = false;
            resetStartButton();
            seekTo(0);

            mUIPanel.setVisibility(View.VISIBLE);
            mLinearMovieInfo.setVisibility(View.VISIBLE);
            mBtnFullScreen.setVisibility(View.VISIBLE);
            mMovieView.setVisibility(View.VISIBLE);
            mSettingButton.setVisibility(View.VISIBLE);

            mTxtMovieCreateFailed.setVisibility(View.GONE);
        }

        mHighlightMovieView.releaseSource();
    }

    /**
     * reload the movie source
     */
    @Override
    public void onReloadSource() {
        mHighlightMovieView.reloadSource();
    }

    /**
     * change the bgm id
     *
     * @param id BGM ID
     */
    public void changeBgmId(int id) {
        // The new BGM takes effect with the movie rewound to 0 and paused.
        setBgmId(id);
        seekTo(0);
        mHighlightMovieView.seekToByTime(0);
        resetStartButton();
    }

    /**
     * set the bgm id
     *
     * @param bgmId BGM ID
     */
    public void setBgmId(int bgmId) {
        mHighlightMovieView.setBgmId(bgmId);
    }

    /**
     * 设置开始的状态，显示隐藏动画
     *
     * @param flag 状态
     */
    public void setStartUIVisible(final boolean flag) {
        // A pending FADE_OUT is always cancelled first. The method then returns early if the
        // button is already in the requested state or a fade is still running. A fade-in makes the
        // button visible before animating alpha from 0, and a fade-out sets it GONE only when the
        // animation ends.
        cancelFadeOutDelayed();
        if (isStartUIVisible == flag || mIsBeingAnimation) {
            return;
        }

        if (flag) {
            mBtnStart.setVisibility(View.VISIBLE);
        }
        mIsBeingAnimation = true;

        PropertyValuesHolder p = flag ? PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)
                : PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ArrayList<Animator> animatorList = new ArrayList<>();
        animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mBtnStart, p);
        animatorList.add(objectAnimator);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // After a fade-in, a new fade-out is scheduled DEFAULT_TIMEOUT later.
                // isStartUIVisible changes only here, once the animation has finished.
                if (flag) {
                    fadeOutDelayed();
                } else {
                    mBtnStart.setVisibility(GONE);
                }
                isStartUIVisible = flag;
                mIsBeingAnimation = false;
            }
        });
        animatorSet.start();
    }

    @Override
    public void onMovieScreenClick() {
        // Toggles the button. A FADE_OUT is then scheduled in every case, and it does nothing when
        // the button is already hidden by the time it fires.
        setStartUIVisible(!isStartUIVisible);
        fadeOutDelayed();
    }

    /**
     * change the start button UI display
     */
    private void updatePausePlay() {
        // The button shows the pause icon while playing and the play icon otherwise, and any
        // PlayListener is told the new state.
        int playPause = isStart ? R.drawable.btn_pause_landscape : R.drawable.btn_play_landscape;
        mBtnStart.setImageResource(playPause);
        if (mPlayListener != null) {
            mPlayListener.isPlay(isStart);
        }
    }

    public void fadeOutDelayed() {
        // Replaces any pending fade-out, so the two seconds count from the latest call.
        cancelFadeOutDelayed();
        mHandler.sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
    }

    private void cancelFadeOutDelayed() {
        mHandler.removeMessages(FADE_OUT);
    }

    public void onSwipeUp() {
        if (isStart) {
            pauseMovie();
        }
    }

    /**
     * pause the movie play method;set the movie play is in pause status and set the UI display to start.
     */
    private void pauseMovie() {
        // Clears the play state, pauses the movie and forces the button fully visible.
        isStart = false;
        mHighlightMovieView.pause();
        cancelFadeOutDelayed();
        updatePausePlay();
        // AnimatorSet.cancel also fires onAnimationEnd, which can schedule a FADE_OUT or set the
        // button GONE. The fade-out is therefore cancelled again here, and the lines below restore
        // visibility and the flags.
        if (mIsBeingAnimation && animatorSet != null) {
            animatorSet.cancel();
            cancelFadeOutDelayed();
        }
        isStartUIVisible = true;
        mIsBeingAnimation = false;
        mBtnStart.setVisibility(View.VISIBLE);
        mBtnStart.setAlpha(1f);
    }

    /**
     * play event;set UI display to pause and start the movie play event
     */
    public void playMovie() {
        // Does nothing while already playing. Unlike onOpenButtonClick, it neither checks the
        // items nor rewinds a movie that has finished.
        if (!isStart) {
            isStart = true;
            mHighlightMovieView.play();
            updatePausePlay();
            fadeOutDelayed();
        }
    }

    @Override
    public void seekTo(int time) {
        // Moves only the text and the bar, not the movie. When the value changes, setProgress
        // reports to CustomSeekChangeListener with fromUser false, which hides the cover and
        // pauses playback if time has reached maxTime.
        mTxtCurrentTime.setText(TimeFormatUtil.stringForTime(time));
        mSeekBar.setProgress(time);
    }

    /**
     * set play listener
     *
     * @param listener PlayListener
     */
    public void setPlayListener(PlayListener listener) {
        mPlayListener = listener;
    }

    /**
     * Receives the play state each time updatePausePlay runs.
     */
    public interface PlayListener {
        public void isPlay(boolean flag);
    }

    /**
     * the seek bar progress change event;change the movie play progress and set the UI changed.
     */
    private class CustomSeekChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags move the movie. They also restart the fade-out timer so the controls
            // stay visible while dragging.
            if (fromUser) {
                mHighlightMovieView.seekToByTime(progress);
                cancelFadeOutDelayed();
                fadeOutDelayed();
            }
            mCoverView.setVisibility(GONE);
            // Reaching the end pauses playback. For example, with maxTime 10000, progress 10000
            // shows the play button.
            if (progress >= maxTime) {
                resetStartButton();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The movie is paused during the drag, but isStart is kept unless the movie is already
            // at its end, so onStopTrackingTouch can resume it.
            if (mHighlightMovieView.getCurrentProcess() >= maxTime) {
                resetStartButton();
            }
            mHighlightMovieView.pause();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A drag that ends at or past the end pins the movie at maxTime and pauses it.
            // Otherwise, a movie that was playing resumes with the BGM moved to the current
            // position.
            if (mHighlightMovieView.getCurrentProcess() >= maxTime) {
                mHighlightMovieView.seekToByTime(maxTime);
                resetStartButton();
            }
            if (isStart) {
                mHighlightMovieView.play();
                mHighlightMovieView.seekToBGM(mHighlightMovieView.getCurrentProcess());
            }
        }
    }
}
