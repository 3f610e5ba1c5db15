// Stands in for Google Play services maps (the Google Play services app is a host these machines
// lack): a marker on the map, keeping its position, icon, anchor and tag.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;
    private BitmapDescriptor mIcon;
    private float mAnchorU;
    private float mAnchorV;
    private Object mTag;
    private final Runnable mOnChange;

    /** Made by the map, which passes what to do when the marker's look changes. */
    public Marker(MarkerOptions options, Runnable onChange) {
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
        mOnChange = onChange;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mOnChange.run();
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        mOnChange.run();
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
