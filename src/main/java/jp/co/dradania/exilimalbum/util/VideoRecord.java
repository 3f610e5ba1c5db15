package jp.co.dradania.exilimalbum.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the screen into an mp4 through MediaProjection, then adds the album's BGM, or after
 * setRecordRawAudio the audio of the file given to setAudio, when that audio is AAC (the sound
 * format an mp4 takes as it is). The video is recorded to the temp path; the movie with sound is
 * written to the final path and the temp file is removed. The listener is called on the main
 * thread.
 */
public class VideoRecord {

    /**
     * Request code of the storage permission request; callers call init again when it returns.
     */
    private static final int REQUEST_PERMISSIONS = 10;

    /**
     * Set while a permission request is out, so that a denial seen by the next init ends in
     * onError instead of asking again.
     */
    private static boolean sPermissionRequested;

    public interface OnMovieRecordListener {
        void onError(String msg);

        void onComplete(String path);
    }

    private final Activity mActivity;
    private final String mMovieDir;
    private final String mTempPath;
    private final String mOutPath;
    private final OnMovieRecordListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MediaProjectionManager mProjectionManager;
    private MediaProjection mMediaProjection;
    private MediaRecorder mMediaRecorder;
    private VirtualDisplay mVirtualDisplay;
    private String mVirtualDisplayName;
    private boolean mRecordRawAudio;
    private String mAudioPath;
    private int mBgmId;

    public VideoRecord(Activity activity, String movieDir, String tempPath, String outPath,
                       OnMovieRecordListener listener) {
        mActivity = activity;
        mMovieDir = movieDir;
        mTempPath = tempPath;
        mOutPath = outPath;
        mListener = listener;
    }

    public void setRecordRawAudio() {
        mRecordRawAudio = true;
    }

    public void setAudio(String path) {
        mAudioPath = path;
    }

    /**
     * Asks for storage access where the system needs it (request code 10), else asks for screen
     * capture with requestCode; the caller passes that result to onRequestResult.
     */
    public void init(int requestCode, String virtualDisplayName) {
        mVirtualDisplayName = virtualDisplayName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (sPermissionRequested) {
                sPermissionRequested = false;
                notifyError("storage permission denied");
            } else {
                sPermissionRequested = true;
                mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            }
            return;
        }
        sPermissionRequested = false;
        mProjectionManager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mActivity.startActivityForResult(mProjectionManager.createScreenCaptureIntent(), requestCode);
    }

    /**
     * Takes the screen capture result. When it was refused, startRecord throws and endRecord
     * reports onError.
     */
    public void onRequestResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
        }
    }

    /**
     * Starts recording the whole screen. bgmId is the BGMManager id whose music is added at the
     * end; it is not used after setRecordRawAudio.
     */
    public void startRecord(int bgmId) throws IOException {
        if (mMediaProjection == null) {
            throw new IllegalStateException("screen capture not granted");
        }
        mBgmId = bgmId;
        new File(mMovieDir).mkdirs();
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // H.264 encoders take even sizes only.
        int width = metrics.widthPixels & ~1;
        int height = metrics.heightPixels & ~1;
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mTempPath);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoSize(width, height);
        mMediaRecorder.setVideoFrameRate(30);
        mMediaRecorder.setVideoEncodingBitRate(6000000);
        mMediaRecorder.prepare();
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
        }, mMainHandler);
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(mVirtualDisplayName, width, height,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mMediaRecorder.getSurface(), null, null);
        mMediaRecorder.start();
    }

    /**
     * Stops recording and adds the sound on a worker thread. onComplete gets the final path;
     * a failure, or no recording running, gives onError.
     */
    public void endRecord() {
        if (mMediaRecorder == null) {
            notifyError("not recording");
            return;
        }
        boolean recorded = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping before any frame was recorded, or a recorder that never started.
            recorded = false;
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        mMediaProjection.stop();
        mMediaProjection = null;
        if (!recorded) {
            new File(mTempPath).delete();
            notifyError("nothing recorded");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mux();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onComplete(mOutPath);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    new File(mOutPath).delete();
                    notifyError(e.toString());
                } finally {
                    new File(mTempPath).delete();
                }
            }
        }).start();
    }

    private void notifyError(final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(msg);
            }
        });
    }

    /**
     * Writes the recorded video with the audio track, cut to the video's length, to the final path.
     */
    private void mux() throws IOException {
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(mOutPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            video.setDataSource(mTempPath);
            int videoTrack = muxer.addTrack(selectTrack(video, "video/"));
            MediaFormat audioFormat = null;
            Integer bgm = BGMManager.mFileMapping.get(mBgmId);
            if (mRecordRawAudio && mAudioPath != null) {
                audio.setDataSource(mAudioPath);
                audioFormat = selectTrack(audio, MediaFormat.MIMETYPE_AUDIO_AAC);
            } else if (!mRecordRawAudio && bgm != null) {
                AssetFileDescriptor afd = mActivity.getResources().openRawResourceFd(bgm);
                audio.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                audioFormat = selectTrack(audio, MediaFormat.MIMETYPE_AUDIO_AAC);
            }
            int audioTrack = audioFormat != null ? muxer.addTrack(audioFormat) : -1;
            muxer.start();
            long durationUs = copySamples(video, muxer, videoTrack, Long.MAX_VALUE, false);
            if (audioTrack >= 0) {
                // The BGM plays looped, the source movie's sound once.
                copySamples(audio, muxer, audioTrack, durationUs, !mRecordRawAudio);
            }
            muxer.stop();
        } finally {
            muxer.release();
            video.release();
            audio.release();
        }
    }

    /**
     * Selects the first track whose MIME type starts with prefix; null when there is none.
     */
    private static MediaFormat selectTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith(prefix)) {
                extractor.selectTrack(i);
                return format;
            }
        }
        return null;
    }

    /**
     * Copies the selected track's samples up to endUs, starting over when loop is set. Returns
     * the time of the last sample written.
     */
    private static long copySamples(MediaExtractor extractor, MediaMuxer muxer, int track, long endUs, boolean loop) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * 1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long offsetUs = 0;
        long lastUs = -1;
        long stepUs = 0;
        while (true) {
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0) {
                // Stop at the end, or when a pass wrote nothing.
                if (!loop || lastUs < offsetUs) {
                    break;
                }
                offsetUs = lastUs + stepUs;
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                continue;
            }
            long timeUs = extractor.getSampleTime() + offsetUs;
            if (timeUs > endUs) {
                break;
            }
            info.offset = 0;
            info.presentationTimeUs = timeUs;
            info.flags = extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC;
            muxer.writeSampleData(track, buffer, info);
            stepUs = timeUs - lastUs;
            lastUs = timeUs;
            extractor.advance();
        }
        return lastUs;
    }
}
