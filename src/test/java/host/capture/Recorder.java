// Stands in for the device's video recorder behind MediaRecorder, whose Robolectric shadow keeps
// the settings and gives the surface but records nothing: a recording, once stopped, leaves at its
// output path an MP4 with one H.264 video track as long as it ran, a frame per 1/frame-rate s of
// the host's clock. The frames are empty: nothing is drawn or encoded. Stopping a recorder that is
// not recording throws, as a device's does. The file is written through MediaMuxer, so Muxer is
// registered with it, by the start and by tests (@Config shadows), never by the app.
package host.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

@Implements(MediaRecorder.class)
public class Recorder extends ShadowMediaRecorder {

    private long mStarted;

    @Override
    @Implementation
    protected void start() {
        super.start();
        mStarted = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        if (getState() != STATE_RECORDING) {
            throw new IllegalStateException("not recording");
        }
        super.stop();
        int rate = getVideoFrameRate() > 0 ? getVideoFrameRate() : 30;
        long frames = Math.max(1, (SystemClock.uptimeMillis() - mStarted) * rate / 1000);
        try {
            MediaMuxer muxer = new MediaMuxer(getOutputPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int track = muxer.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                    getVideoWidth(), getVideoHeight()));
            muxer.start();
            MediaCodec.BufferInfo frame = new MediaCodec.BufferInfo();
            for (long i = 0; i < frames; i++) {
                frame.set(0, 0, i * 1000000 / rate, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                muxer.writeSampleData(track, ByteBuffer.allocate(0), frame);
            }
            muxer.stop();
            muxer.release();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
