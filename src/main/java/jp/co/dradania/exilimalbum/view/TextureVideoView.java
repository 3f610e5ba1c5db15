/*
 * Wraps a MediaPlayer whose lifetime is separate from the view's SurfaceTexture. openVideo creates
 * the player and prepares it asynchronously, and whichever of the player and the surface comes
 * second attaches the surface. Calls made before preparation finishes (start, seekTo) are recorded
 * in mStartWhenPrepared and mSeekWhenPrepared and applied in onPrepared. Timeline items can drop
 * the player and reopen it later, resuming at the saved position. Errors release the player and
 * are reported to the GLViewEvent listener, and video size reports drive updateTransform.
 */
package jp.co.dradania.exilimalbum.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.view.glview.GLTextureView;
import jp.co.dradania.exilimalbum.view.glview.GLViewEvent;

/**
 * Plays one video file through a MediaPlayer on this view's SurfaceTexture, scaled by the
 * GLTextureView scale types. In timeline mode playback starts, and goes back after the end, at
 * the asset's stored start position.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = TextureVideoView.class.getSimpleName();

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mPath;
    private GLViewEvent mGlViewEvent;
    private int mAssetId;
    private boolean mTimelineMode;
    private boolean mAutoLoadSource = true;
    private boolean mSoundEnabled = true;
    /**
     * True only from onPrepared until the next releasePlayer, which also nulls the player, so a
     * true value means mMediaPlayer is non-null and ready for playback calls.
     */
    private boolean mPrepared;
    /**
     * Set by start and cleared by pause, release and timeLineReleaseSource. onPrepared starts
     * playback only when it is set.
     */
    private boolean mStartWhenPrepared;
    /**
     * Position to seek to once prepared; -1 means the default start.
     */
    private int mSeekWhenPrepared = -1;
    private int mScaleType = GLTextureView.FIT_CENTER;
    private int mVideoWidth;
    private int mVideoHeight;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setGlViewEvent(GLViewEvent glViewEvent) {
        mGlViewEvent = glViewEvent;
    }

    public void setAssetId(int assetId) {
        mAssetId = assetId;
    }

    public void setTimelineMode(boolean timelineMode) {
        mTimelineMode = timelineMode;
    }

    /**
     * With false, setVideoPath only keeps the path; the player opens on timeLineReloadSource.
     */
    public void setAutoLoadSource(boolean autoLoadSource) {
        mAutoLoadSource = autoLoadSource;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
        if (mMediaPlayer != null) {
            // A volume of 0 on both channels mutes the sound. openVideo calls this again, so every
            // new player gets the current setting.
            mMediaPlayer.setVolume(soundEnabled ? 1 : 0, soundEnabled ? 1 : 0);
        }
    }

    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
        updateTransform();
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Clears any pending seek so that a position saved for the previous file is not applied to
        // the new one.
        mSeekWhenPrepared = -1;
        if (mAutoLoadSource) {
            openVideo();
        } else {
            // Drops any player still open on the previous path. The new path stays stored until
            // timeLineReloadSource opens it.
            releasePlayer();
        }
    }

    public void start() {
        mStartWhenPrepared = true;
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void seekTo(int ms) {
        if (mPrepared) {
            mMediaPlayer.seekTo(ms);
        } else {
            // Kept until onPrepared, where it takes the place of the default start position.
            mSeekWhenPrepared = ms;
        }
    }

    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void release() {
        mStartWhenPrepared = false;
        releasePlayer();
    }

    /**
     * Frees the player when the timeline item leaves the screen, keeping its position.
     */
    public void timeLineReleaseSource() {
        if (mPrepared) {
            // For example, if the player is released at 7300 ms, the reopened player seeks to 7300
            // instead of the asset's start time.
            mSeekWhenPrepared = mMediaPlayer.getCurrentPosition();
        }
        mStartWhenPrepared = false;
        releasePlayer();
    }

    public void timeLineReloadSource() {
        if (mMediaPlayer == null) {
            openVideo();
        }
    }

    private void openVideo() {
        // Ensures at most one player exists, and also clears mPrepared.
        releasePlayer();
        if (mPath == null) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mMediaPlayer.setDataSource(mPath);
            // The surface may not exist yet. In that case onSurfaceTextureAvailable attaches it
            // when the texture arrives.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            setSoundEnabled(mSoundEnabled);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "openVideo: " + mPath, e);
            releasePlayer();
            if (mGlViewEvent != null) {
                mGlViewEvent.onError();
            }
        }
    }

    private void releasePlayer() {
        mPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private int getStartPosition() {
        // In timeline mode, the start time is read for the current asset id. Otherwise playback
        // begins at 0.
        return mTimelineMode ? AlbumService.getMovieStartTime(mAssetId) : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // A pending seek wins over the start position, and -1 means none is pending. A timeline
        // asset stored at 2000 ms seeks to 2000, unless seekTo(500) was called earlier, in which
        // case it seeks to 500.
        int seek = mSeekWhenPrepared >= 0 ? mSeekWhenPrepared : getStartPosition();
        mSeekWhenPrepared = -1;
        // Position 0 needs no seek, since a freshly prepared player is already there.
        if (seek > 0) {
            mp.seekTo(seek);
        }
        if (mGlViewEvent != null) {
            mGlViewEvent.onPrepared(mp);
        }
        if (mStartWhenPrepared) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mTimelineMode) {
            // Only moves back to the stored start. It does not start playback again; the
            // listener's onPlayEnd decides that.
            mp.seekTo(getStartPosition());
        }
        if (mGlViewEvent != null) {
            mGlViewEvent.onPlayEnd();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "error " + what + "/" + extra + ": " + mPath);
        releasePlayer();
        if (mGlViewEvent != null) {
            mGlViewEvent.onError();
        }
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A size of zero means the size is not known yet. Skipping it keeps the last real size and
        // prevents a division by zero in updateTransform.
        if (width == 0 || height == 0) {
            return;
        }
        mVideoWidth = width;
        mVideoHeight = height;
        // The parent may lay this view out from the video size.
        requestLayout();
        updateTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    /**
     * The texture is stretched over the view; this scales it back to the video's aspect, covering
     * the view for CENTER_CROP (FIT_SHORT with a portrait or square video) and fitting inside it
     * otherwise.
     */
    private void updateTransform() {
        int w = getWidth();
        int h = getHeight();
        if (mVideoWidth == 0 || mVideoHeight == 0 || w == 0 || h == 0) {
            return;
        }
        boolean crop = mScaleType == GLTextureView.CENTER_CROP
                || (mScaleType == GLTextureView.FIT_SHORT && mVideoWidth <= mVideoHeight);
        float sx = w / (float) mVideoWidth;
        float sy = h / (float) mVideoHeight;
        // For a 1080x1920 view and a 1920x1080 video, sx is 0.5625 and sy is about 1.78. Fitting
        // uses 0.5625, which gives a 1080x607 picture, and cropping uses 1.78.
        float s = crop ? Math.max(sx, sy) : Math.min(sx, sy);
        Matrix matrix = new Matrix();
        // The scale is relative to the stretched texture and pivots on the view centre, so the
        // picture stays centred. In the fit example above this gives x 1 and y about 0.32.
        matrix.setScale(mVideoWidth * s / w, mVideoHeight * s / h, w / 2f, h / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Attached to a player that already exists, or kept for the next openVideo.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            // The player is detached before the surface is released, so it stops drawing into it.
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
