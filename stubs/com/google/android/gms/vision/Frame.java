// Stands in for the Mobile Vision API of Google Play services (served by no registry here; its
// host, the Google Play services app, is lacking): an image to detect in; the detector here looks
// at none.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public final class Frame {

    public static final class Builder {

        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public Frame build() {
            return new Frame();
        }
    }
}
