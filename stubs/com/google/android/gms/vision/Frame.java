// Stands in for the Mobile Vision API of Google Play services (served by no registry here; its
// host, the Google Play services app, is lacking): an image to detect in.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public final class Frame {
    private Bitmap mBitmap;

    public static final class Builder {
        private final Frame mFrame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            mFrame.mBitmap = bitmap;
            return this;
        }

        public Frame build() {
            return mFrame;
        }
    }
}
