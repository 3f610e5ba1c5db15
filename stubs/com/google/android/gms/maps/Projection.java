// Stands in for Google Play services maps (the Google Play services app is a host these machines
// lack): maps points to pixels by a plain linear scale, the camera target at the centre of the
// view less its padding, as many degrees per pixel as the zoom gives.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final LatLng mTarget;
    private final double mDegreesPerPixel;
    private final Rect mArea;

    Projection(LatLng target, double degreesPerPixel, Rect area) {
        mTarget = target;
        mDegreesPerPixel = degreesPerPixel;
        mArea = area;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(mArea.exactCenterX() + (location.longitude - mTarget.longitude) / mDegreesPerPixel),
                (int) Math.round(mArea.exactCenterY() - (location.latitude - mTarget.latitude) / mDegreesPerPixel));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(mTarget.latitude - (point.y - mArea.exactCenterY()) * mDegreesPerPixel,
                mTarget.longitude + (point.x - mArea.exactCenterX()) * mDegreesPerPixel);
    }

    Rect getArea() {
        return mArea;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(mArea.left, mArea.bottom)),
                fromScreenLocation(new Point(mArea.right, mArea.top))));
    }
}
