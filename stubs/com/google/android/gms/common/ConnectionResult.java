// Stands in for Google Play services (its host, the Google Play services app, is lacking here).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
