// Stands in for Google Play services maps (the Google Play services app is a host these machines
// lack): the map's gesture and toolbar switches.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean mGesturesEnabled = true;
    boolean mToolbarEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        mGesturesEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mToolbarEnabled = enabled;
    }
}
