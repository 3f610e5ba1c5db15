/*
 * Plays a timed slideshow of timeline items with background music, using two stacked view groups
 * that swap roles at each transition. setResource builds the item list with an optional header and
 * footers, derives a total length from the item count and computes change times snapped to key
 * points of the chosen BGM. resetView then fills the current group with the first item and
 * preloads the next item into the hidden group. While playing, a Timer posts a tick every 100 ms
 * to a Handler, which advances a tick-counted clock and starts one transition when the clock
 * reaches the next change time minus the animation length; the animation's end listener advances
 * the position, swaps the groups and preloads again.
 */
package jp.co.dradania.exilimalbum.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.dradania.exilimalbum.App;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXMovie;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieDetail;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieFooter;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieHeader;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.util.BGMManager;
import jp.co.dradania.exilimalbum.util.ScreenConfig;

/**
 * Highlight movie view
 */
public class HighlightMovieView extends RelativeLayout implements HighlightMovieBaseView {

    /**
     * Callback for taps anywhere on the root view, forwarded by onHighlightMovieClick.
     */
    public interface OnHighLightMovieScreenClick {
        void onMovieScreenClick();
    }

    /**
     * Receives playback time in ms: whole seconds from updateProcess during play, and the raw
     * requested time from seekToByTime.
     */
    public interface OnHighLightMovieSeekChangeListener {
        void seekTo(int progress);
    }

    /**
     * Indexes into mViewGroups, which holds mViewA at 0 and mViewB at 1 after initView.
     */
    private static final int VIEW_A = 0;
    private static final int VIEW_B = 1;

    /**
     * Message codes for mHandler; each timer tick sends MSG_CHECK_STATE.
     */
    private static final int MSG_CHECK_STATE = 1;
    private static final int MSG_SEEKBAR_CHANGE = 2;
    /**
     * The timer first fires 1000 ms after play and then every 100 ms; each tick adds
     * TIMER_INTERVAL to totalTime, so the clock counts ticks rather than wall time.
     */
    private static final int TIMER_DELAY = 1000;
    private static final int TIMER_INTERVAL = 100;

    /**
     * Length of one transition in ms; getChangeTiming starts each transition this much early so
     * that it ends on the change time.
     */
    private static final int ANIMATION_DURATION = 400;

    private Context context;
    private HighlightMovieAdapter mHighlightMovieAdapter;
    /**
     * End time in ms of each item's slot, one entry per item in mAssets, rebuilt by
     * pickChangeTiming.
     */
    private ArrayList<Integer> mChangeTiming = new ArrayList<>();
    /**
     * Key point times of the selected BGM track, used to snap change times.
     */
    private ArrayList<Integer> mKeyPointTiming;

    private BGMManager manager = new BGMManager();

    private int maxTime = 0;
    /**
     * Playback clock in ms, compared with maxTime and the change times; seeking only ever sets it
     * to whole seconds.
     */
    private long totalTime = 0;

    private ArrayList<EXTimelineItem> mAssets;
    private ArrayList<ViewGroup> mViewGroups = new ArrayList<>();

    private boolean isStart = false;
    /**
     * True while a transition runs; checkPlayState starts no new transition until it is cleared.
     */
    private boolean isTranslating = false;
    /**
     * Index in mAssets of the item shown in the current group.
     */
    private int position = 0;
    /**
     * resetView and changeViewLocation keep these two indexes opposite; the pre group holds the
     * next item, preloaded and hidden.
     */
    private int mCurrentViewIndex;
    private int mPreViewIndex;

    /**
     * -1 means no track was chosen; pickChangeTiming then uses timing table entry 1, while
     * BGMManager receives -1 as is.
     */
    private int mBgmId = -1;
    private boolean isAutoPauseBGM = true;
    /**
     * When true, setResource calls resetView itself; otherwise reloadSource must be called to show
     * the new items.
     */
    private boolean isAutoLoadSource = false;

    private OnHighLightMovieScreenClick mOnHighLightMovieScreenClick;
    private OnHighLightMovieSeekChangeListener mOnHighLightMovieSeekChangeListener;

    public void setAutoLoadSource(boolean isAutoLoadSource) {
        this.isAutoLoadSource = isAutoLoadSource;
    }

    /**
     * The Handler is bound to the Looper of the thread that constructs the view, so ticks posted
     * from the Timer thread are processed there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_STATE) {
                checkPlayState();
            } else if (msg.what == MSG_SEEKBAR_CHANGE) {
                seekToByTime(msg.arg1);
            }
            return false;
        }
    });

    private TimerTask mTimerTask;
    private Timer mTimer;
    @Bind(R.id.coffee_movie_highlight_movie_root)
    RelativeLayout mRootRelativeLayout;
    @Bind(R.id.coffee_movie_highlight_movie_background)
    ViewGroup mViewBackground;
    @Bind(R.id.coffee_movie_highlight_movie_view_a)
    ViewGroup mViewA;
    @Bind(R.id.coffee_movie_highlight_movie_view_b)
    ViewGroup mViewB;

    /**
     * Slide distance in px for transitions, refreshed whenever the root lays out.
     */
    private int offsetX;
    private int offsetY;

    private final OnLayoutChangeListener mRootLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Root size plus 5% of screen height, so a slide starts or ends fully outside the
            // root; e.g. a 1080 px wide root on a 1920 px high screen gives 1080 + 96 = 1176.
            offsetX = (int) (mRootRelativeLayout.getWidth() + ScreenConfig.SCRREN_H * 0.05);
            offsetY = (int) (mRootRelativeLayout.getHeight() + ScreenConfig.SCRREN_H * 0.05);
        }
    };

    private String albumName;
    private Date albumEventDate;

    /**
     * These flags are set by the footer setters and cleared by initShow; they are read only when
     * setResource builds mAssets.
     */
    private boolean showFooterDetail = false;
    private boolean showFooterMechine = false;

    private int photoNormalCount;
    private int photoZentenSyuCount;
    private int photoZentenKyuCount;
    private int photoMultiCount;
    private int movieNormalCount;
    private int movieZentenSyuCount;
    private int movieZentenKyuCount;
    private int movieMultiCount;
    private int albumId;

    /**
     * Passed to the adapter along with the data; 7 unless setTheme changes it.
     */
    private int themeId = 7;

    public HighlightMovieView(Context context) {
        this(context, null);
    }

    public HighlightMovieView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and binds the fields before initView uses mViewA and
     * mViewB.
     */
    public HighlightMovieView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = inflate(context, R.layout.coffee_movie_highlight_movie_view, this);
        ButterKnife.bind(this, view);
        initView();
    }

    /**
     * Fills mViewGroups so that VIEW_A and VIEW_B map to mViewA and mViewB; clearing first keeps
     * the list at two entries if this runs again. The adapter has no data until setResource.
     */
    private void initView() {
        ScreenConfig.init(context);
        mViewGroups.clear();
        mViewA.removeAllViews();
        mViewB.removeAllViews();
        mHighlightMovieAdapter = new HighlightMovieAdapter(context, null);
        mViewGroups.add(mViewA);
        mViewGroups.add(mViewB);
    }

    @OnClick(R.id.coffee_movie_highlight_movie_root)
    void onHighlightMovieClick() {
        if (mOnHighLightMovieScreenClick != null) mOnHighLightMovieScreenClick.onMovieScreenClick();
    }

    /**
     * Puts item 0 into group A at full opacity, hides group B and preloads item 1 into B if it
     * exists; with an empty adapter only the clearing and alpha reset happen.
     */
    public void resetView() {
        mViewA.removeAllViews();
        mViewB.removeAllViews();
        position = 0;
        mCurrentViewIndex = VIEW_A;
        mPreViewIndex = VIEW_B;

        mViewGroups.get(mPreViewIndex).setAlpha(0);
        mViewGroups.get(mCurrentViewIndex).setAlpha(1);
        if (mHighlightMovieAdapter.isLegalIndex(position)) {
            mRootRelativeLayout.bringChildToFront(mViewGroups.get(mCurrentViewIndex));
            mViewA.addView(mHighlightMovieAdapter.getView(position, false, VIEW_A));
        }
        if (mHighlightMovieAdapter.hasNextView(position)) {
            preLoadAnimation();
        }
    }

    /**
     * Returns when the transition leaving item position should start: its slot end minus 400 ms,
     * e.g. 6000 becomes 5600. Past the last slot it returns Integer.MAX_VALUE, so no transition
     * fires.
     */
    private int getChangeTiming(int position) {
        int changeTime = Integer.MAX_VALUE;
        if (mChangeTiming != null && mChangeTiming.size() > 0 && position < mChangeTiming.size()) {
            changeTime = mChangeTiming.get(position) - ANIMATION_DURATION;
        }
        return changeTime;
    }

    /**
     * Loads item position + 1 into the hidden group and resets the scale and location left over
     * from an earlier transition, so the next animation starts from the identity state.
     */
    private void preLoadAnimation() {
        if (mHighlightMovieAdapter != null && mHighlightMovieAdapter.hasNextView(position)) {
            ViewGroup preView = mViewGroups.get(mPreViewIndex);
            preView.removeAllViews();
            preView.addView(mHighlightMovieAdapter.getView(position + 1, false, mPreViewIndex));
            preView.setScaleX(1);
            preView.setScaleY(1);
            preView.setX(0);
            preView.setY(0);
        }
    }

    private void startAnimation() {
        // Fallback for when the root has not laid out yet, so slides still travel a full screen.
        if (offsetX == 0 || offsetY == 0) {
            offsetX = ScreenConfig.SCRREN_W;
            offsetY = ScreenConfig.SCRREN_H;
        }

        final int animationKey = getAnimationKey();

        ViewGroup animationView;
        // Keys 6 to 10 move the outgoing current group away and uncover the preloaded group
        // beneath it; all other keys bring the incoming group in on top.
        if (animationKey == 6 || animationKey == 7 || animationKey == 8 || animationKey == 9 || animationKey ==  10) {
            animationView = mViewGroups.get(mCurrentViewIndex);
        } else {
            animationView = mViewGroups.get(mPreViewIndex);
        }
        animationView.clearAnimation();
        ArrayList<Animator> animators = new ArrayList<>();
        // Any unknown key falls through to the fade-in. Keys 0 to 3 slide in from the left, right,
        // top and bottom; 4 grows and fades in; 6 to 9 slide out to the left, right, top and
        // bottom; 10 shrinks and fades out.
        switch (animationKey) {
            default:
            case 5: {
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, alpha));
                break;
            }
            case 0: {
                PropertyValuesHolder slide = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -offsetX, 0);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, slide));
                break;
            }
            case 1: {
                PropertyValuesHolder slide = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, offsetX, 0);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, slide));
                break;
            }
            case 2: {
                PropertyValuesHolder slide = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -offsetY, 0);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, slide));
                break;
            }
            case 3: {
                PropertyValuesHolder slide = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, offsetY, 0);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, slide));
                break;
            }
            case 4: {
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, scaleX));
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, scaleY));
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, alpha));
                break;
            }
            case 6: {
                PropertyValuesHolder slide = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -offsetX);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, slide));
                break;
            }
            case 7: {
                PropertyValuesHolder slide = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, offsetX);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, slide));
                break;
            }
            case 8: {
                PropertyValuesHolder slide = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -offsetY);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, slide));
                break;
            }
            case 9: {
                PropertyValuesHolder slide = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, offsetY);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, slide));
                break;
            }
            case 10: {
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, scaleX));
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, scaleY));
                animators.add(ObjectAnimator.ofPropertyValuesHolder(animationView, alpha));
                break;
            }
        }
        // All animators share the 400 ms duration and run in parallel.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(animators);
        animatorSet.removeAllListeners();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isTranslating = true;
                // For incoming keys the preloaded group must be in front to be seen while it moves
                // in.
                if (!(animationKey == 6 || animationKey == 7 || animationKey == 8 || animationKey == 9 || animationKey == 10))
                    mRootRelativeLayout.bringChildToFront(mViewGroups.get(mPreViewIndex));

                // Except with the fade, the incoming group is shown at once; key 5 animates its
                // alpha from 0 instead.
                if (animationKey != 5) {
                    mViewGroups.get(mPreViewIndex).setAlpha(1);
                }
                // The outgoing item stops playing for the length of the transition.
                pauseChildView(mCurrentViewIndex);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isTranslating = false;
                // Position and the group roles advance only here, so checkPlayState keeps seeing
                // the old position until the animation ends.
                ++position;
                changeViewLocation();

                ViewGroup currentView = mViewGroups.get(mCurrentViewIndex);
                ViewGroup preView = mViewGroups.get(mPreViewIndex);
                // After an outgoing animation the new current group is still underneath, so it is
                // raised.
                if (animationKey == 6 || animationKey == 7 || animationKey == 8 || animationKey == 9 || animationKey == 10)
                    mRootRelativeLayout.bringChildToFront(currentView);
                currentView.setAlpha(1f);
                preView.setAlpha(0f);
                // The old group is paused and destroyed before preLoadAnimation replaces its
                // children with the item after next.
                pauseChildView(mPreViewIndex);
                destroyChildView(mPreViewIndex);
                currentView.setScaleX(1);
                currentView.setScaleY(1);
                currentView.setX(0);
                currentView.setY(0);
                // Resumes the new item only if the slideshow was not paused during the transition.
                if (isStart) playChildView(mCurrentViewIndex);

                if (mHighlightMovieAdapter.hasNextView(position)) {
                    preLoadAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        animatorSet.start();
    }

    /**
     * Plays the topmost child of the group, the one added last.
     */
    private void playChildView(int index) {
        ViewGroup viewGroup = mViewGroups.get(index);
        if (viewGroup.getChildCount() > 0) {
            ((CoffeeMovieBaseView)viewGroup.getChildAt(viewGroup.getChildCount() - 1)).play();
        }
    }

    private void pauseChildView(int index) {
        ViewGroup viewGroup = mViewGroups.get(index);
        for (int j = 0; j < viewGroup.getChildCount(); j++) {
            if (viewGroup.getChildAt(j) instanceof CoffeeMovieBaseView) {
                ((CoffeeMovieBaseView) viewGroup.getChildAt(j)).pause();
            }
        }
    }

    private void destroyChildView(int index) {
        ViewGroup viewGroup = mViewGroups.get(index);
        for (int j = 0; j < viewGroup.getChildCount(); j++) {
            if (viewGroup.getChildAt(j) instanceof CoffeeMovieBaseView) {
                ((CoffeeMovieBaseView) viewGroup.getChildAt(j)).destroy();
            }
        }
    }

    /**
     * Swaps the current and pre roles between the two groups.
     */
    private void changeViewLocation() {
        if (mCurrentViewIndex == VIEW_A) {
            mCurrentViewIndex = VIEW_B;
            mPreViewIndex = VIEW_A;
        } else {
            mCurrentViewIndex = VIEW_A;
            mPreViewIndex = VIEW_B;
        }
    }

    /**
     * Does nothing when there are no items. It restarts the BGM, the top child and the timer;
     * totalTime is not reset, so play after pause continues the clock from where it stopped.
     */
    @Override
    public void play() {
        if (mAssets != null && mAssets.size() > 0) {
            isStart = true;
            replayBGM();
            ViewGroup viewGroup = mViewGroups.get(mCurrentViewIndex);
            if (viewGroup.getChildCount() > 0 && viewGroup.getChildAt(viewGroup.getChildCount() - 1) instanceof CoffeeMovieBaseView)
                ((CoffeeMovieBaseView) viewGroup.getChildAt(viewGroup.getChildCount() - 1)).play();

            startTimerTask();
        }
    }

    /**
     * BGM stops only when isAutoPauseBGM is set. Every child in both groups is paused and the
     * clock stops, so totalTime keeps its value for the next play.
     */
    @Override
    public void pause() {
        isStart = false;
        if (manager.isPlaying() && isAutoPauseBGM) pauseBGM();
        for (ViewGroup viewGroup : mViewGroups) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof CoffeeMovieBaseView)
                    ((CoffeeMovieBaseView) viewGroup.getChildAt(i)).pause();
            }
        }
        stopTimerTask();
    }

    @Override
    public void setAutoPauseBGM(boolean isAutoPauseBGM) {
        this.isAutoPauseBGM = isAutoPauseBGM;
    }

    @Override
    public void destroy() {
        // The timer stops first, so no tick runs against destroyed children.
        stopTimerTask();
        stopBGM();
        destroyChildView(mPreViewIndex);
        destroyChildView(mCurrentViewIndex);
    }

    /**
     * @param assets items to show; header and footers are added as configured. Unless auto load is on,
     *               call {@link #reloadSource()} to rebuild the views.
     */
    @Override
    public void setResource(ArrayList<EXTimelineItem> assets) {
        if (mAssets != null) {
            mAssets.clear();
        } else {
            mAssets = new ArrayList<>();
        }

        // Counts the header and footer items so the length table sees the full slide count.
        int elseViewSize = 0;
        if (albumName != null && albumEventDate != null) {
            mAssets.add(new EXMovieHeader(albumName, albumEventDate));
            elseViewSize++;
        }
        // Order in mAssets is header, assets, detail footer, machine footer; every position index
        // refers to this order.
        mAssets.addAll(assets);
        if (showFooterDetail) {
            mAssets.add(new EXMovieDetail(photoNormalCount, photoZentenSyuCount,
                    photoZentenKyuCount, photoMultiCount,
                    movieNormalCount, movieZentenSyuCount,
                    movieZentenKyuCount, movieMultiCount));
            elseViewSize++;
        }
        if (showFooterMechine) {
            mAssets.add(new EXMovieFooter(albumId));
            elseViewSize++;
        }

        // Removing first keeps repeated setResource calls from stacking duplicate listeners.
        mRootRelativeLayout.removeOnLayoutChangeListener(mRootLayoutListener);
        mRootRelativeLayout.addOnLayoutChangeListener(mRootLayoutListener);
        if (mHighlightMovieAdapter != null) mHighlightMovieAdapter = new HighlightMovieAdapter(context, null);
        // With an empty list, mAssets is still rebuilt, but maxTime, the change times and the
        // adapter data keep their old values.
        if (assets != null && assets.size() > 0) {
            // Slide count maps to total length: e.g. 5 slides give 15000 ms. Above 20, each slide
            // gets 2500 ms, so 24 slides give 60000 ms and 21 give 52500 ms.
            int size = assets.size() + elseViewSize;
            if (size >= 1 && size <= 3) {
                maxTime = 10000;
            } else if (size >= 4 && size <= 5) {
                maxTime = 15000;
            } else if (size >= 6 && size <= 7) {
                maxTime = 20000;
            } else if (size >= 8 && size <= 10) {
                maxTime = 30000;
            } else if (size >= 11 && size <= 13) {
                maxTime = 40000;
            } else if (size >= 14 && size <= 15) {
                maxTime = 45000;
            } else if (size >= 16 && size <= 17) {
                maxTime = 50000;
            } else if (size >= 18 && size <= 20) {
                maxTime = 60000;
            } else {
                maxTime = size * 2500;
            }

            // Must follow the maxTime assignment, because it divides maxTime among the items.
            pickChangeTiming();

            mHighlightMovieAdapter.setData(mAssets, themeId);

            if (isAutoLoadSource) resetView();
        }
    }

    /**
     * Divides maxTime evenly, then moves each change time at an even index below the key point
     * count to a key point within 500 ms; when several match, the last one wins. E.g. 5 items over
     * 15000 ms give 3000, 6000, 9000, 12000, 15000; a key point at 6300 leaves index 1 at 6000,
     * while one at 9400 moves index 2 to 9400.
     */
    private void pickChangeTiming() {
        int bgmId;
        // Falls back to table entry 1 when no track or an out-of-range id is set.
        if (mBgmId >= 0 && mBgmId < HighLightMovieChangeTiming.BGM_TIMING.size()) {
            bgmId = mBgmId;
        } else {
            bgmId = 1;
        }
        mKeyPointTiming = HighLightMovieChangeTiming.BGM_TIMING.get(bgmId);
        mChangeTiming.clear();

        int size = mAssets.size();
        // Integer division, so the last slot can end a few ms before maxTime.
        int average = maxTime / size;
        for (int i = 0; i < size; i++) {
            mChangeTiming.add((i + 1) * average);
        }

        // snap every other change time to a nearby BGM key point (within 500 ms)
        for (int i = 0; i < mChangeTiming.size(); i++) {
            if (i < mKeyPointTiming.size() && i % 2 == 0) {
                int currentTime = mChangeTiming.get(i);
                for (int j = 0; j < mKeyPointTiming.size(); j++) {
                    int keyPointTime = mKeyPointTiming.get(j);
                    if (currentTime - 500 <= keyPointTime && currentTime + 500 >= keyPointTime)
                        mChangeTiming.set(i, keyPointTime);
                }
            }
        }
    }

    /**
     * Acts only when position differs from the item shown. It replaces the current group's content
     * with that item, seeks a movie child and the BGM by passTime, and preloads the following
     * item. Seeking within the same item changes nothing here.
     */
    @Override
    public void seekToByPosition(int position, int passTime) {
        if (this.position != position) {
            this.position = position;
            mViewGroups.get(mCurrentViewIndex).removeAllViews();
            mViewGroups.get(mCurrentViewIndex).addView(mHighlightMovieAdapter.getView(position, false));
            // Only movie items can seek inside themselves; other items are just shown.
            if (mAssets.get(position) instanceof EXMovie) {
                int childCount = mViewGroups.get(mCurrentViewIndex).getChildCount();
                if (childCount > 0)
                    ((CoffeeMovieBaseView) mViewGroups.get(mCurrentViewIndex).getChildAt(childCount - 1)).seekTo(passTime);
            }
            seekToBGM(passTime);
            preLoadAnimation();
        }
    }

    /**
     * Rounds the clock down to whole seconds (e.g. 7450 becomes 7000), reports the raw time, and
     * finds the slot that contains it. Before the first change time this is item 0 with offset
     * time; otherwise it is item i with offset time minus the previous change time. With change
     * times 3000, 6000, 9000, a time of 7450 gives item 2 and offset 1450.
     */
    @Override
    public void seekToByTime(int time) {
        // Times outside 0..maxTime leave the clock unchanged but still seek.
        if (time >= 0 && time <= maxTime)
            totalTime = (time / 1000) * 1000;
        if (mOnHighLightMovieSeekChangeListener != null) mOnHighLightMovieSeekChangeListener.seekTo(time);
        if (mChangeTiming.size() > 0) {
            if (time < mChangeTiming.get(0)) {
                seekToByPosition(0, time);
            } else {
                for (int i = 1; i < mChangeTiming.size(); i++) {
                    int preTime = mChangeTiming.get(i - 1);
                    int nextTime = mChangeTiming.get(i);
                    if (time >= preTime && time <= nextTime)
                        seekToByPosition(i, time - preTime);
                }
            }
        }
    }

    /**
     * Runs on each tick. Past maxTime, it stops the music, the current child and the timer.
     * Otherwise, once the clock reaches the current item's change time minus 400 ms, it starts the
     * next transition if none is running and a next item exists, then advances the clock.
     */
    private void checkPlayState() {
        if (isStart) {
            if (totalTime > maxTime) {
                isStart = false;
                stopBGM();
                pauseChildView(mCurrentViewIndex);
                stopTimerTask();
            } else {
                if (!isTranslating && totalTime >= getChangeTiming(position) && mHighlightMovieAdapter != null) {
                    if (mHighlightMovieAdapter.hasNextView(position)) startAnimation();
                }
                updateProcess();
            }
        }
    }

    /**
     * Adds one tick to the clock and notifies the listener only on whole seconds up to maxTime,
     * e.g. at 1000 and 2000 but not at 1100.
     */
    @Override
    public void updateProcess() {
        totalTime += TIMER_INTERVAL;
        if (totalTime % 1000 == 0 && totalTime <= maxTime) {
            if (mOnHighLightMovieSeekChangeListener != null) mOnHighLightMovieSeekChangeListener.seekTo((int) totalTime);
        }
    }

    /**
     * stop BGM and remove all child views
     */
    public void releaseSource() {
        stopBGM();
        if (mViewGroups != null) {
            for (ViewGroup group : mViewGroups) group.removeAllViews();
        }
    }

    /**
     * reload all views
     */
    public void reloadSource() {
        resetView();
    }


    /**
     * Stops the current track; the new id is used by the next play and by the next setResource,
     * which picks timings by it.
     */
    public void setBgmId(int bgmId) {
        this.mBgmId = bgmId;
        manager.stop();
    }

    /**
     * Starts the track only if nothing is playing, unlike replayBGM, which always calls play.
     */
    public void playBGM() {
        if (!manager.isPlaying())
            manager.play(App.getInstance().getApplicationContext(), mBgmId);
    }

    public void pauseBGM() {
        manager.stop();
    }

    public void replayBGM() {
        manager.play(getContext(), mBgmId);
    }

    public void seekToBGM(int passTime) {
        manager.seekTo(passTime);
    }

    public void stopBGM() {
        if (manager.isPlaying()) manager.stop();
    }

    public void setOnHighLightMovieScreenClickListener(OnHighLightMovieScreenClick onHighLightMovieScreenClick) {
        this.mOnHighLightMovieScreenClick = onHighLightMovieScreenClick;
    }

    public void setOnHighLightMovieSeekChangeListener(OnHighLightMovieSeekChangeListener onHighLightMovieSeekChangeListener) {
        this.mOnHighLightMovieSeekChangeListener = onHighLightMovieSeekChangeListener;
    }

    /**
     * Uses the transition id of the next item, or of the current item when it is the last one.
     */
    public int getAnimationKey() {
        int animationKey;
        if (mHighlightMovieAdapter.hasNextView(position)) {
            animationKey = mAssets.get(position + 1).getTransitionId();
        } else {
            animationKey = mAssets.get(position).getTransitionId();
        }
        // on the first item, keys 6..10 all map to 1
        if (position == 0 && (animationKey == 6 || animationKey == 7 || animationKey == 8 || animationKey == 9 || animationKey ==  10))
            animationKey = (animationKey + 4) / 10;

        return animationKey;
    }

    /**
     * The clock value in ms, truncated to int.
     */
    public int getCurrentProcess() {
        return (int) totalTime;
    }

    /**
     * set the header item shown before the assets
     *
     * @param albumName
     * @param albumEventDate
     */
    public void setHeaderMsg(String albumName, Date albumEventDate) {
        this.albumName = albumName;
        this.albumEventDate = albumEventDate;
    }

    /**
     * Enables the detail footer; it is added at the next setResource.
     */
    public void setMovieFooterDetail(int photoNormalCount, int photoZentenSyuCount,
                                     int photoZentenKyuCount, int photoMultiCount,
                                     int movieNormalCount, int movieZentenSyuCount,
                                     int movieZentenKyuCount, int movieMultiCount) {
        showFooterDetail = true;
        this.photoNormalCount = photoNormalCount;
        this.photoZentenSyuCount = photoZentenSyuCount;
        this.photoZentenKyuCount = photoZentenKyuCount;
        this.photoMultiCount = photoMultiCount;
        this.movieNormalCount = movieNormalCount;
        this.movieZentenSyuCount = movieZentenSyuCount;
        this.movieZentenKyuCount = movieZentenKyuCount;
        this.movieMultiCount = movieMultiCount;
    }

    /**
     * Enables the machine footer for albumId; it is added at the next setResource.
     */
    public void setFooterMechine(int albumId) {
        showFooterMechine = true;
        this.albumId = albumId;
    }

    /**
     * Clears the header and both footers so the next setResource adds only the given assets.
     */
    public void initShow() {
        this.albumName = null;
        this.albumEventDate = null;
        showFooterDetail = false;
        showFooterMechine = false;
    }

    public void setTheme(int themeId) {
        this.themeId = themeId;
    }



    /**
     * Cancels any earlier task and timer first, since two live timers would each add 100 ms per
     * tick and run the clock twice as fast. The daemon timer thread only posts messages; all state
     * changes happen in mHandler.
     */
    private void startTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = MSG_CHECK_STATE;
                mHandler.sendMessage(message);
            }
        };

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer(true);
        mTimer.schedule(mTimerTask, TIMER_DELAY, TIMER_INTERVAL);
    }

    /**
     * Does nothing when no timer is running; totalTime keeps its value.
     */
    private void stopTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
