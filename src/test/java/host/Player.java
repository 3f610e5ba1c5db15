// Robolectric's media player, mended where a looping track schedules its next event twice: the loop
// restarts the track from within an event, which schedules the next one, and then the event's
// handler schedules it again, so the waiting events double on each loop (a quarter-second track
// has a million after five seconds, and the clock stalls). A playback event posted while the same
// one waits takes its place. Registered by the start (@Config shadows), never by the app.
package host;

import android.media.MediaPlayer;
import android.os.Handler;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaPlayer.class)
public class Player extends ShadowMediaPlayer {

    /** The "what" of Robolectric's playback event messages. */
    private static final int MEDIA_EVENT = 1;

    @Override
    public void postEventDelayed(MediaEvent event, long delay) {
        ReflectionHelpers.<Handler>getField(this, "handler").removeMessages(MEDIA_EVENT, event);
        super.postEventDelayed(event, delay);
    }
}
