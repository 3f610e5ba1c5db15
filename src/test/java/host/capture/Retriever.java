// Stands in for the device's movie frame decoder behind MediaMetadataRetriever, whose Robolectric
// shadow gives only frames a test has registered beforehand: a file's or a descriptor's movie gives,
// at any asked time, a plain black frame of its own width and height, as its video track's sample
// entry gives them (read through MediaExtractor, so Extractor is registered with it), and a movie
// with no video track gives none, as a device's decoder does. Nothing is decoded or drawn.
// Registered by the start and by tests (@Config shadows), never by the app.
package host.capture;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileDescriptor;
import java.io.IOException;

@Implements(MediaMetadataRetriever.class)
public class Retriever extends ShadowMediaMetadataRetriever {

    /** The video track's format, or null when the movie has none. */
    private MediaFormat mVideo;

    @Override
    @Implementation
    protected void setDataSource(String path) {
        MediaExtractor movie = new MediaExtractor();
        try {
            movie.setDataSource(path);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        video(movie);
    }

    @Override
    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        MediaExtractor movie = new MediaExtractor();
        try {
            movie.setDataSource(fd, offset, length);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        video(movie);
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return mVideo == null ? null : Bitmap.createBitmap(mVideo.getInteger(MediaFormat.KEY_WIDTH),
                mVideo.getInteger(MediaFormat.KEY_HEIGHT), Bitmap.Config.RGB_565);
    }

    @Override
    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    private void video(MediaExtractor movie) {
        mVideo = null;
        for (int i = 0; i < movie.getTrackCount() && mVideo == null; i++) {
            if (movie.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                mVideo = movie.getTrackFormat(i);
            }
        }
    }
}
