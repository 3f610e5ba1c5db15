/*
 * Checks that LatLngInterpolator.LinearFixed moves a fraction of the way from one LatLng to
 * another along a straight line in degrees, and that it crosses longitude 180 by the shorter way.
 */
package jp.co.dradania.exilimalbum.util.map;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class LatLngInterpolatorTest {

    private final LatLngInterpolator mInterpolator = new LatLngInterpolator.LinearFixed();

    private void assertLatLng(double lat, double lng, LatLng actual) {
        // A tolerance of 1e-9 allows only floating-point rounding.
        assertEquals(lat, actual.latitude, 1e-9);
        assertEquals(lng, actual.longitude, 1e-9);
    }

    @Test
    public void movesAlongTheStraightLine() {
        LatLng from = new LatLng(35.0, 135.0);
        LatLng to = new LatLng(36.0, 139.0);
        assertLatLng(35.0, 135.0, mInterpolator.interpolate(0f, from, to));
        // A quarter of the way: 35 + 0.25 × 1 = 35.25 and 135 + 0.25 × 4 = 136.
        assertLatLng(35.25, 136.0, mInterpolator.interpolate(0.25f, from, to));
        assertLatLng(36.0, 139.0, mInterpolator.interpolate(1f, from, to));
    }

    @Test
    public void crossesLongitude180TheShortWay() {
        LatLng fiji = new LatLng(-18.0, 178.0);
        LatLng samoa = new LatLng(-14.0, -172.0);
        // 10 degrees east across 180, not 350 degrees west.
        assertLatLng(-17.0, -179.5, mInterpolator.interpolate(0.25f, fiji, samoa));
        // From -172 going 0.875 × 10 = 8.75 degrees west gives -180.75, which wraps to 179.25;
        // latitude -14 + 0.875 × (-4) = -17.5.
        assertLatLng(-17.5, 179.25, mInterpolator.interpolate(0.875f, samoa, fiji));
    }
}
