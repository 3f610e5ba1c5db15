/*
 * A video panel that inflates a GLTextureView, forwards taps to a GLViewEvent and plays the file
 * set by setSource once the texture surface exists. When the surface becomes available, it reports
 * to the event and calls openVideo. openVideo creates a GLMediaPlayer, binds the event, copies the
 * event's start time and schedules loading 800 ms later at the event's current time, so playback
 * resumes where it was. Destroying the surface cancels a pending load and releases both the player
 * and the event binding. setGlViewEvent must be called before any touch and before the surface
 * becomes available, because both use the event without a null check.
 */
package jp.co.dradania.exilimalbum.view.glview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.util.Debug;

public class GLTextureVideoView extends ExilimRelativeLayout implements TextureView.SurfaceTextureListener {

    private GLMediaPlayer mediaPlayer;
    private GLTextureView videoTexture;
    private GLViewEvent glViewEvent;
    private GestureDetector gestureDetector;
    private String videoPath;
    /**
     * True between surface available and surface destroyed; the delayed load checks it and does
     * nothing once the surface is gone.
     */
    private boolean isGLInit;
    /**
     * The single pending delayed load, kept so that it can be cancelled or replaced.
     */
    private Runnable initVideoPlayerRunnable;

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            glViewEvent.onSingleTap(GLTextureVideoView.this);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        // Returning true for the down event lets the detector see the rest of the gesture; without
        // it, taps, double taps and long presses are not recognised.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            glViewEvent.onDoubleTap(GLTextureVideoView.this);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            glViewEvent.onLongTap(GLTextureVideoView.this);
        }

    };

    public GLTextureVideoView(Context context) {
        this(context, null);
    }

    public GLTextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGLView(context);
    }

    private void initGLView(Context context) {
		View view = inflate(context, R.layout.view_texture_video, this);
        videoTexture = (GLTextureView) view.findViewById(R.id.video_texture_view);
        // The video is cropped to fill the panel; the texture view applies this once the player
        // reports the video size.
        videoTexture.setScaleType(GLTextureView.CENTER_CROP);
        videoTexture.setSurfaceTextureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is laid out to fill this view, ignoring RelativeLayout rules, so the texture
        // and any mask overlays cover the whole panel.
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        // 再layout 时重新设定大小
        final int count = getChildCount();
        int childLeft, childTop, childRight, childBottom;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            childLeft = 0;
            childTop = 0;
            childRight = w;
            childBottom = h;
            child.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    private void initPlayerAndEvent() {
        mediaPlayer = new GLMediaPlayer(getContext());
    }

    public void setGlViewEvent(GLViewEvent glViewEvent) {
        this.glViewEvent = glViewEvent;
    }

    /**
     * Only stores the path; the delayed load reads it when it runs.
     */
    public void setSource(String videoPath) {
        this.videoPath = videoPath;
    }

    private void attachGlEvent() {
        mediaPlayer.setGlViewEvent(glViewEvent);
    }

    private void attachStartTimeMs() {
        mediaPlayer.setStartTimeMs(glViewEvent.getStartTimeMs());
    }

    private void setGLSource() {
        setVideoPlayer();
    }

    private void setVideoPlayer() {

        // Cancelling the previous load first means only the most recent request runs.
        if (initVideoPlayerRunnable != null) {
            removeCallbacks(initVideoPlayerRunnable);
            initVideoPlayerRunnable = null;
        }
        initVideoPlayerRunnable = new Runnable() {
            @Override
            public void run() {
                if (isGLInit && !TextUtils.isEmpty(videoPath)) {
                    // The event's current time becomes the recovery point, and the texture view is
                    // registered to rescale itself when the video size changes.
                    mediaPlayer.setSource(videoPath, glViewEvent.getCurrentTimeMs(), videoTexture);
                    // 再Texture准备完成之后，设定Surface
                    mediaPlayer.setSurface(new Surface(videoTexture.getSurfaceTexture()));
                }
                initVideoPlayerRunnable = null;
            }
        };
        postDelayed(initVideoPlayerRunnable, 800);
    }

    /**
     * Order matters here. The event is bound before setSource so the player's volume reflects the
     * binding, and the start time is copied before onPrepared uses it.
     */
    public void openVideo() {
        initPlayerAndEvent();
        attachGlEvent();
        attachStartTimeMs();
        setGLSource();
    }

    public void releaseSource() {
        if (mediaPlayer != null) {
            Debug.e("release gltextureview");
            mediaPlayer.releaseSource();
            mediaPlayer = null;
        }
        // This runs even when no player exists, so the event binding is always released.
        glViewEvent.relieveAttach();
    }

    /**
     * Expects a player created by openVideo and not yet released, because the field is used
     * without a null check.
     */
    public void playOrPause() {
        if (mediaPlayer.isPrepared()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
    }

    public void onPause() {
        if (mediaPlayer.isPrepared()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void stop() {
        if (mediaPlayer.isPrepared()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void seekToTimeMs(int ms) {
        mediaPlayer.seekToTimeMs(ms);
    }

    /**
     * Stored only in the event; a player created by a later openVideo picks it up.
     */
    public void setStartTimeMs(int time) {
        glViewEvent.setStartTimeMs(time);
    }

    public void onSeekBarTouchBegin() {
        mediaPlayer.onSeekBarTouchBegin();
    }

    public void onProgressChanged(int progress) {
        mediaPlayer.onProgressChanged(progress);
    }

    public void onStopTrackingTouch(int progress) {
        mediaPlayer.onStopTrackingTouch(progress);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        glViewEvent.onViewPrepared(null);
        isGLInit = true;
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (initVideoPlayerRunnable != null) {
            removeCallbacks(initVideoPlayerRunnable);
            initVideoPlayerRunnable = null;
        }
        isGLInit = false;
        releaseSource();
        if (Build.VERSION.SDK_INT >= 19) {
            surface.releaseTexImage();
        }
        // Returning true lets TextureView release the SurfaceTexture itself;
        // releaseTexImage exists only from API 19.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
