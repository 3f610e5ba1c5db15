/*
 * Camera-animation callback for a Google Map that does nothing when the animation finishes and
 * logs an error with the id taken from GLUtil.getGLViewId() at construction when it is cancelled.
 */
package jp.co.dradania.exilimalbum.util.map;

import com.google.android.gms.maps.GoogleMap;

import jp.co.dradania.exilimalbum.util.Debug;
import jp.co.dradania.exilimalbum.view.glview.GLUtil;

public class SimpleCancelableCallback implements GoogleMap.CancelableCallback
{
    private String animationId;

    public SimpleCancelableCallback() {
        super();
        // The id is captured once per instance, so each cancel log names the id current when this
        // callback was created.
        animationId = GLUtil.getGLViewId();
    }

    public void onFinish() {

    }

    public void onCancel() {
        Debug.e("onCancel GoogleMap.CancelableCallback: " + animationId);
    }
}
