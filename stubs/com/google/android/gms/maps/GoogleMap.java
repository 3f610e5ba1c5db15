// Stands in for Google Play services maps (the Google Play services app is a host these machines
// lack): keeps the camera, padding, markers and polylines it is given, draws the markers and
// lines over a plain ground, answers projections by a plain linear scale, animates the camera by
// applying it once the duration has passed, and reports taps on markers.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    // Pixels (dp) the whole world spans at zoom 0.
    private static final double WORLD_DP = 256;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<PolylineOptions> mPolylines = new ArrayList<>();
    private final Rect mPadding = new Rect();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = MIN_ZOOM;
    private OnMarkerClickListener mMarkerClickListener;
    private Runnable mAnimation;
    private CancelableCallback mAnimationCallback;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;
    private final Runnable mInvalidate = new Runnable() {
        @Override
        public void run() {
            mView.invalidate();
        }
    };
    // The view showing this map, set by MapFragment before it hands the map on.
    View mView;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding.set(left, top, right, bottom);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mInvalidate);
        mMarkers.add(marker);
        mInvalidate.run();
        return marker;
    }

    /**
     * Returns nothing in this stub, unlike Google Maps, whose addPolyline returns a Polyline that
     * can later be changed or removed.
     */
    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
        mInvalidate.run();
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mInvalidate.run();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    public Projection getProjection() {
        Rect area = new Rect(mPadding.left, mPadding.top, mView.getWidth() - mPadding.right, mView.getHeight() - mPadding.bottom);
        // This stub uses one flat degrees-per-pixel scale for both axes, unlike Google Maps'
        // Mercator projection, where a degree of latitude spans more pixels farther from the
        // equator.
        return new Projection(mTarget, 360 / (WORLD_DP * density() * Math.pow(2, mZoom)), area);
    }

    private float density() {
        return mView.getResources().getDisplayMetrics().density;
    }

    /** Stops a running animation first, as a new camera move does on a map. */
    public void moveCamera(CameraUpdate update) {
        stopAnimation();
        apply(update);
    }

    public void animateCamera(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        stopAnimation();
        mAnimationCallback = callback;
        mAnimation = new Runnable() {
            @Override
            public void run() {
                mAnimation = null;
                mAnimationCallback = null;
                apply(update);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        // In this stub the camera jumps once durationMs has passed; Google Maps moves it gradually
        // over the duration.
        mHandler.postDelayed(mAnimation, durationMs);
    }

    public void stopAnimation() {
        if (mAnimation != null) {
            mHandler.removeCallbacks(mAnimation);
            CancelableCallback callback = mAnimationCallback;
            mAnimation = null;
            mAnimationCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void apply(CameraUpdate update) {
        if (update.mBounds != null) {
            LatLngBounds bounds = update.mBounds;
            Rect area = getProjection().getArea();
            double width = Math.max(1, area.width() - 2 * update.mPadding);
            double height = Math.max(1, area.height() - 2 * update.mPadding);
            double degreesPerPixel = Math.max((bounds.northeast.longitude - bounds.southwest.longitude) / width,
                    (bounds.northeast.latitude - bounds.southwest.latitude) / height);
            mTarget = bounds.getCenter();
            mZoom = degreesPerPixel > 0
                    ? (float) (Math.log(360 / (WORLD_DP * density() * degreesPerPixel)) / Math.log(2)) : MAX_ZOOM;
        } else {
            if (update.mTarget != null) {
                mTarget = update.mTarget;
            }
            if (!Float.isNaN(update.mZoom)) {
                mZoom = update.mZoom;
            }
            mZoom += update.mZoomBy;
        }
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mZoom));
        mInvalidate.run();
    }

    void draw(Canvas canvas) {
        // A plain colour in this stub, where Google Maps draws map tiles.
        canvas.drawColor(0xffe8e6df);
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : mPolylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Path path = new Path();
            for (int i = 0; i < line.getPoints().size(); i++) {
                Point point = projection.toScreenLocation(line.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            canvas.drawPath(path, paint);
        }
        for (Marker marker : mMarkers) {
            canvas.drawBitmap(marker.getIcon().getBitmap(mView.getResources()), null, iconRect(projection, marker), null);
        }
    }

    private Rect iconRect(Projection projection, Marker marker) {
        Bitmap icon = marker.getIcon().getBitmap(mView.getResources());
        Point point = projection.toScreenLocation(marker.getPosition());
        int left = Math.round(point.x - marker.getAnchorU() * icon.getWidth());
        int top = Math.round(point.y - marker.getAnchorV() * icon.getHeight());
        return new Rect(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    /** A tap on a marker goes to the listener; a drag pans the camera while gestures are on. */
    boolean onTouchEvent(MotionEvent event) {
        // Only taps and one-finger drags are handled in this stub; Google Maps also zooms on pinch
        // and double tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                if (!mDragging && Math.hypot(dx, dy) < ViewConfiguration.get(mView.getContext()).getScaledTouchSlop()) {
                    break;
                }
                mDragging = true;
                if (mUiSettings.mGesturesEnabled) {
                    double degreesPerPixel = 360 / (WORLD_DP * density() * Math.pow(2, mZoom));
                    moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mTarget.latitude + dy * degreesPerPixel,
                            mTarget.longitude - dx * degreesPerPixel)));
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    Projection projection = getProjection();
                    for (int i = mMarkers.size() - 1; i >= 0; i--) {
                        Marker marker = mMarkers.get(i);
                        if (iconRect(projection, marker).contains((int) event.getX(), (int) event.getY())) {
                            // A listener returning false leaves the map's own reaction: centre the marker.
                            if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
                                // This stub only centres the marker; the default in Google Maps
                                // also opens the marker's info window, if it has one.
                                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 300, null);
                            }
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }
}
