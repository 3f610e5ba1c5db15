// Stands in for Google Analytics of Google Play services (served by no registry here; its host,
// the Google Play services app, is lacking): logs each hit it is sent, with its settings, instead
// of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    private static final String TAG = "GoogleAnalytics";
    private final String mTrackingId;
    private String mScreenName;
    private boolean mAdvertisingIdCollection;
    private long mSessionTimeout;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }

    public void setSessionTimeout(long seconds) {
        mSessionTimeout = seconds;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "hit " + mTrackingId + " screen=" + mScreenName + " " + hit
                + " (adId " + mAdvertisingIdCollection + ", session " + mSessionTimeout + " s)");
    }
}
