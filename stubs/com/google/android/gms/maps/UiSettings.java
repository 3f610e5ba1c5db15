// Stands in for Google Play services maps (the Google Play services app is a host these machines
// lack): the map's gesture switch.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean mGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        mGesturesEnabled = enabled;
    }

    /** The map here has no toolbar. */
    public void setMapToolbarEnabled(boolean enabled) {
    }
}
