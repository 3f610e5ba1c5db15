// Stands in for Google Play services maps (the Google Play services app is a host these machines
// lack).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
