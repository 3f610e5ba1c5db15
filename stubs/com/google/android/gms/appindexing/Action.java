// Stands in for App Indexing of Google Play services (served by no registry here; its host, the
// Google Play services app, is lacking): an action a user takes in the app.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private Action() {
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
