// Stands in for the system's screen-capture prompt and projection service, which Robolectric lacks:
// the user's "allow" comes back carrying a projection token, as the system's answer does, so that
// MediaProjectionManager.getMediaProjection makes the app its MediaProjection. The token holds the
// projection service's do-nothing default; Robolectric's display manager creates the virtual
// display on the surface the app gives it. Used by the start and by tests, never by the app.
package host.capture;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;

public final class ScreenCapture {

    private ScreenCapture() {
    }

    /** The prompt's result data when the user allows the capture. */
    public static Intent allowed() {
        Binder token = new Binder();
        token.attachInterface(new IMediaProjection.Default(), IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }
}
