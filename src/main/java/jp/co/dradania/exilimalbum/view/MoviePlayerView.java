/*
 * Wraps a TextureVideoView with a play button, a seek bar, time labels and a marker image placed
 * over a mask strip. A Handler holding a weak reference runs two jobs. FADE_OUT hides the controls
 * two seconds after the last interaction. SHOW_PROGRESS refreshes the seek bar and labels every
 * 100 ms while playing and not dragging. The stored position acts as a floor: shown progress never
 * goes below it, releasing the bar earlier snaps back to it, and playback end returns to it.
 * Seeking to it and placing the marker wait until hasPrepared is set by onPrepared.
 */
package jp.co.dradania.exilimalbum.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

public class MoviePlayerView extends FrameLayout {
    private static final String TAG = MoviePlayerView.class.getSimpleName();

    /**
     * Message codes handled by MyHandler.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    /**
     * Milliseconds the controls stay up before FADE_OUT hides them.
     */
    private static final int DEFAULT_TIMEOUT = 2000;
    private static final long ANIMATION_DURATION = 500;

    @Bind(R.id.video_view)
    TextureVideoView mVideoView;

    @Bind(R.id.play_button)
    ImageButton mPlayButton;
    @Bind(R.id.ui_panel)
    View mUIPanel;
    @Bind(R.id.seek_bar)
    SeekBar mSeekBar;
    @Bind(R.id.current_time)
    TextView mCurrentTimeTextView;
    @Bind(R.id.end_time)
    TextView mEndTimeTextView;
    @Bind(R.id.img_mask)
    ImageView mImgMask;
    @Bind(R.id.view_item_mask)
    View mViewMask;
    /**
     * Start position in ms, also used as the lowest point setProgress will show.
     */
    private int position = 0;

    /**
     * Until onPrepared sets this, setPosition only stores the value and showMask does nothing;
     * onPrepared then seeks to the stored position.
     */
    private boolean hasPrepared = false;
    private boolean isRestart = false;
    private boolean mDragging;
    /**
     * Cached in onPrepared; feeds the end-time label, the near-end check and the marker ratio.
     */
    private int videoDuration;
    private View mUIView;

    public MoviePlayerView(Context context) {
        this(context, null);
    }

    public MoviePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ViewState mCurrentViewState = new ViewState();
    private boolean mUIVisible = true;
    private boolean mIsBeingAnimation = false;
    /**
     * The handler keeps only a weak reference, so queued FADE_OUT or SHOW_PROGRESS messages do not
     * hold a detached view.
     */
    private final Handler mHandler = new MyHandler(this);
    private final StringBuilder mFormatBuilder = new StringBuilder();
    /**
     * stringForTime empties mFormatBuilder before each use, so the Formatter returns only the
     * newest text.
     */
    private final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    public MoviePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = View.inflate(context, R.layout.movie_player_view, this);
        ButterKnife.bind(this, root);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback. In both cases the icon is refreshed and the fade-out timer
                // restarted afterward.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    if (isRestart) {
                        isRestart = false;
                    }
                    mVideoView.start();
                    // Restarts the progress loop, which stops reposting itself whenever playback
                    // is paused.
                    showProgress();
                }
                updatePausePlay();
                fadeOutDelayed();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops the fade and the progress loop while the thumb is held, so neither hides
                // the bar nor moves the thumb under the finger.
                cancelFadeOutDelayed();
                mDragging = true;
                mHandler.removeMessages(SHOW_PROGRESS);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                // Only user drags seek the video; progress set by setProgress lands here too but
                // must not re-seek.
                if (fromuser) {
                    mVideoView.seekTo(progress);
                    mCurrentTimeTextView.setText(stringForTime(progress));
                }
                // Example: duration 60000 and progress 59900 give 60000 >= 60000, so isRestart is
                // set.
                if (progress + 100 >= videoDuration) {
                    isRestart = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mDragging = false;
                // A drag released before the floor position jumps back to it without showing the
                // marker.
                if (mVideoView.getCurrentPosition() < position) {
                    setPosition(position, false);
                }
                setProgress();
                updatePausePlay();
                fadeOutDelayed();
                // Restarts the 100 ms refresh loop that onStartTrackingTouch stopped.
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        });
        mVideoView.setGlViewEvent(new GLViewEvent() {
            @Override
            public void onPlayEnd() {
                // At the end of playback, the video returns to the stored position rather than to
                // zero.
                mVideoView.seekTo(position);
                mSeekBar.setMax(mVideoView.getDuration());
                setProgress();
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                hasPrepared = true;
                videoDuration = mVideoView.getDuration();
                // Applies any position that setPosition stored before the player was ready.
                mVideoView.seekTo(position);
                mSeekBar.setMax(mVideoView.getDuration());
                setProgress();
                // The marker is shown only for a non-zero position and only if not already
                // visible.
                if (position > 0 && mImgMask.getVisibility() != View.VISIBLE) {
                    showMask();
                }
            }
        });
        updatePausePlay();
    }

    public void setUIView(View v) {
        mUIView = v;
    }

    public void onPause() {
        mVideoView.pause();
    }

    public void setVideoPath(String videoPath) {
        mVideoView.setVideoPath(videoPath);
    }

    public void release() {
        mVideoView.release();
    }

    /**
     * Requests made while a fade is running, or for the state already shown, are dropped, and any
     * pending fade-out is cancelled either way. On fade-in, views are made visible first so the
     * alpha change can be seen. On fade-out, they become INVISIBLE at the end and keep their
     * layout space. A finished fade-in schedules the next fade-out.
     */
    public void setUIVisible(final boolean visible) {
        cancelFadeOutDelayed();
        if (mUIVisible == visible || mIsBeingAnimation) {
            return;
        }

        final ArrayList<View> views = new ArrayList<>();
        views.add(mUIPanel);
        if (mUIView != null) {
            views.add(mUIView);
        }

        if (visible) {
            for (View view : views) {
                view.setVisibility(VISIBLE);
            }
        }
        mIsBeingAnimation = true;

        PropertyValuesHolder alpha;
        if (visible) {
            alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        } else {
            alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        }

        ArrayList<Animator> animators = new ArrayList<>();
        for (View view : views) {
            animators.add(ObjectAnimator.ofPropertyValuesHolder(view, alpha));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (visible) {
                    fadeOutDelayed();
                } else {
                    for (View view : views) {
                        view.setVisibility(INVISIBLE);
                    }
                }
                mUIVisible = visible;
                mIsBeingAnimation = false;
            }
        });
        animatorSet.start();
    }

    private void updatePausePlay() {
        mPlayButton.setImageResource(mVideoView.isPlaying() ? R.drawable.icon_image_stop : R.drawable.icon_image_play);
    }

    public void fadeOutDelayed() {
        cancelFadeOutDelayed();
        mHandler.sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
    }

    private void cancelFadeOutDelayed() {
        mHandler.removeMessages(FADE_OUT);
    }


    private void showProgress() {
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * Drops hours. 125000 ms gives 125 s and "02:05". 3725000 ms gives 3725 s, 62 minutes mod 60
     * is 2, so it also shows "02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;

        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Skipped while dragging. Example: position 5000 with the player at 1200 shows 5000 and
     * "00:05".
     */
    private void setProgress() {
        if (mDragging) {
            return;
        }
        int seek = mVideoView.getCurrentPosition();
        if (seek < position) {
            seek = position;
        }
        mSeekBar.setProgress(seek);
        mCurrentTimeTextView.setText(stringForTime(seek));
        mEndTimeTextView.setText(stringForTime(videoDuration));
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    /**
     * Clears the floor and hides the marker; seek position is left where it is.
     */
    public void removePosition() {
        position = 0;
        mImgMask.setVisibility(View.GONE);
    }

    public void resetPosition(int pos) {
        position = pos;
        showMask();
    }

    /**
     * Cancels the fade-out first. Seeks and moves the bar only once prepared; before that,
     * onPrepared applies the stored position.
     */
    public void setPosition(int pos, boolean isShowMask) {
        cancelFadeOutDelayed();
        position = pos;
        if (hasPrepared) {
            mVideoView.seekTo(position);
            mSeekBar.setProgress(pos);
        }
        if (isShowMask) {
            showMask();
        }
    }

    /**
     * Marker x is position / duration times the mask width. Example: 30000 / 60000 with a 400 px
     * mask places it at 200 px.
     */
    private void showMask() {
        if (hasPrepared) {
            float v = position * 1f / videoDuration;
            float x = mViewMask.getWidth() * v;
            mImgMask.setX(x);
            mImgMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false so the touch is not consumed. A tap release toggles the controls and
        // refreshes progress; a cancel hides them.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                setUIVisible(!mUIVisible);
                showProgress();
                break;
            case MotionEvent.ACTION_CANCEL:
                setUIVisible(false);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marker x depends on mViewMask's width, so it is recomputed 300 ms after the
        // configuration change rather than at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position > 0) {
                    showMask();
                }
            }
        }, 300);
    }

    /**
     * Returns a copy, while setViewState stores the given object itself.
     */
    public ViewState getViewState() {
        return new ViewState(mCurrentViewState);
    }

    public void setViewState(ViewState viewState) {
        mCurrentViewState = viewState;
        invalidate();
    }

    private static class MyHandler extends Handler {
        private WeakReference<MoviePlayerView> mView;

        public MyHandler(MoviePlayerView view) {
            mView = new WeakReference<>(view);
        }

        /**
         * Does nothing if the view has been collected. SHOW_PROGRESS reposts itself after 100 ms
         * only while playing and not dragging, so pausing ends the loop until play or a seek
         * release restarts it.
         */
        public void handleMessage(Message msg) {
            MoviePlayerView view = mView.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    view.setUIVisible(false);
                    break;
                case SHOW_PROGRESS:
                    view.setProgress();
                    view.updatePausePlay();

                    if (!view.mDragging && view.mVideoView.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 100);
                    }
                    break;
            }
        }
    }
}
