package host;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The device's GPU part for TextureViews: Robolectric draws in software and never hands one a
 * SurfaceTexture, so each laid-out TextureView under the root gets one, as a device would give it.
 */
public final class Surfaces {

    private Surfaces() {
    }

    public static void give(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTexture() == null && view.getWidth() > 0
                && ((TextureView) view).getSurfaceTextureListener() != null) {
            TextureView textureView = (TextureView) view;
            SurfaceTexture surface = new SurfaceTexture(false);
            textureView.setSurfaceTexture(surface);
            textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            give(((ViewGroup) view).getChildAt(i));
        }
    }
}
