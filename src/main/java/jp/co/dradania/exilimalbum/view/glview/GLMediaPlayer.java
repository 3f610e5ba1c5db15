/*
 * Wraps one MediaPlayer for a panel: setSource creates the player for a file, and the callbacks
 * registered on it drive everything else. When onPrepared runs, it seeks to the later of the
 * recovery and start times, reports the duration to the bound GLViewEvent and starts a handler
 * that pushes position and play state to that event every 200 ms. Seek-bar calls stop this polling
 * while the user drags and restart it on release. A GLViewEvent binds only if it accepts this
 * instance's attach id, and setGlViewEvent must come before setSource for the player to get sound.
 * releaseSource stops the polling and frees the player.
 */
package jp.co.dradania.exilimalbum.view.glview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Wraps one MediaPlayer for a GL panel. The *TimeMs values go straight to MediaPlayer.seekTo.
 */
public class GLMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    private GLMediaPlayerListener listener;
    private MediaPlayer mediaPlayer;
    private int startTimeMs;
    private int recoveryTimeMs;
    private boolean audioPlay;
    private boolean isPrepared;
    private Context context;
    // 添加video / page 的 Event 监听
    private GLViewEvent glViewEvent;
    private PlayStatusHandler playStatusHandler;
    private static final int ACTION_UPDATE_PLAY_STATUS = 1001;

    /**
     * Set only when the event accepted this instance's id; it decides whether the player gets full
     * volume.
     */
    private boolean attached;
    private String attachId;

    public GLMediaPlayer(Context context) {
        this(context, 0);
    }

    public GLMediaPlayer(Context context, int startTimeMs) {
        this.context = context;
        audioPlay = true;
        this.startTimeMs = startTimeMs;
        // Each instance gets its own id, which setGlViewEvent uses to claim the event.
        attachId = GLUtil.getGLViewId();
    }

    public interface GLMediaPlayerListener {
        void onVideoPrepared();
    }

    public void setListener(GLMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setGlViewEvent(GLViewEvent glViewEvent) {
        // A refused binding leaves the previous event and the attached flag unchanged.
        if (glViewEvent.bindAttach(attachId)) {
            this.glViewEvent = glViewEvent;
            attached = true;
        }
    }

    /**
     * Read only in setSource, so a change applies to the next source that is loaded.
     */
    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    public void setStartTimeMs(int time) {
        this.startTimeMs = time;
        // The value is copied into the event, so a player created later with the same event can
        // read it back.
        if (glViewEvent != null) {
            glViewEvent.setStartTimeMs(time);
        }
    }

    public void seekToTimeMs(int seekToTimeMs) {
        if (isPrepared()) {
            seekTo(seekToTimeMs);
        }
    }

    public void setSource(String path) {
        setSource(path, 0);
    }

    public void setSource(String path, int recoveryTimeMs) {
        setSource(path, recoveryTimeMs, null);
    }

    // 添加 video 读取完毕后的时间
    public void setSource(String path, int recoveryTimeMs, MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        this.recoveryTimeMs = recoveryTimeMs;
        // MediaPlayer.create returns null when the file cannot be opened. Then no player exists,
        // and every method that checks mediaPlayer does nothing.
        mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(path)));
        if (mediaPlayer == null) {
            return;
        }
        //열림에 따른 미디어 플레이어의 볼륨 설정
        if (attached && audioPlay) {
            // The player gets full volume only when it is bound to an event and audio is enabled;
            // otherwise it plays muted.
            mediaPlayer.setVolume(1, 1);
        } else {
            mediaPlayer.setVolume(0, 0);
        }

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        if (videoSizeChangedListener != null) {
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
        }
    }

    public void onSeekBarTouchBegin() {
        if (playStatusHandler != null) {
            playStatusHandler.removeMessages(ACTION_UPDATE_PLAY_STATUS);
        }
    }

    public void onProgressChanged(int progress) {
        if (isPrepared()) {
            seekTo(progress);
        }
    }

    /**
     * A release below the start point is clamped: with startTimeMs 2000, releasing at 500 seeks to
     * 2000. Polling then restarts at once after onSeekBarTouchBegin stopped it.
     */
    public void onStopTrackingTouch(int progress) {
        if (isPrepared()) {
            seekTo(progress <= startTimeMs ? startTimeMs : progress);
        }

        if (playStatusHandler != null) {
            playStatusHandler.sendEmptyMessage(ACTION_UPDATE_PLAY_STATUS);
        }
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void releaseSource() {
        // Pending poll messages are removed first, so the handler does not query a released
        // player.
        if (playStatusHandler != null) {
            playStatusHandler.removeMessages(ACTION_UPDATE_PLAY_STATUS);
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            // The player is stopped, reset and released in that order, and the field is cleared,
            // so the other methods see no player afterwards.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void start() {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.start();
        }
    }

    private void seekTo(int seekTo) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(seekTo);
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Seeking back to startTimeMs leaves the player ready to replay from the start point.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // 到结尾 Seek 到起始点
        seekTo(startTimeMs);
        if (glViewEvent != null) {
            glViewEvent.onPlayEnd();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, so an error also
        // seeks to the start and reports play end.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onVideoPrepared();
        }
        isPrepared = true;
        // 设置起始点
        int seekTime = recoveryTimeMs > startTimeMs ? recoveryTimeMs : startTimeMs;
        // Example: startTimeMs 3000 with recoveryTimeMs 5000 seeks to 5000, and with
        // recoveryTimeMs 0 it seeks to 3000; a negative result becomes 0.
        seekTo(seekTime <= 0 ? 0 : seekTime);
        // 回传视频的时间
        if (glViewEvent != null) {
            glViewEvent.setDuration(mp.getDuration());
            glViewEvent.onSourcePrepared(mp.getDuration());
            // Polling starts only when an event is bound. The no-argument Handler uses the looper
            // of the thread that runs onPrepared.
            playStatusHandler = new PlayStatusHandler(this);
            playStatusHandler.sendEmptyMessageDelayed(ACTION_UPDATE_PLAY_STATUS, 100);
        }
        // Cleared so the next prepare starts from startTimeMs instead of the old recovery point.
        recoveryTimeMs = 0;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    /**
     * The handler holds the player weakly, so queued messages do not keep it alive. The loop ends
     * when the player is gone or has no event.
     */
    private static class PlayStatusHandler extends Handler {
        private WeakReference<GLMediaPlayer> glClass;

        public PlayStatusHandler(GLMediaPlayer glMediaPlayer) {
            this.glClass = new WeakReference<>(glMediaPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_UPDATE_PLAY_STATUS:
                    if (glClass.get() != null && glClass.get().glViewEvent != null) {
                        int position = glClass.get().getCurrentPosition();
                        boolean isPlaying = glClass.get().isPlaying();
                        // While playback is stopped, positions of 100 ms or less are reported as
                        // 0, so a paused player near the start shows zero.
                        if (!isPlaying && position <= 100) {
                            position = 0;
                        }
                        glClass.get().glViewEvent.onProgressChanged(position);
                        glClass.get().glViewEvent.setCurrentTimeMs(position);
                        glClass.get().glViewEvent.onPlayStatusChanged(isPlaying);
                        // The handler reschedules itself, giving one update every 200 ms until its
                        // messages are removed.
                        sendEmptyMessageDelayed(ACTION_UPDATE_PLAY_STATUS, 200);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
