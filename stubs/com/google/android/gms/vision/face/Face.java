// Stands in for the Mobile Vision API of Google Play services (served by no registry here; its
// host, the Google Play services app, is lacking): a face found in a frame.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public final class Face {
    private final PointF mPosition;
    private final float mWidth;
    private final float mHeight;
    private final float mIsSmilingProbability;

    public Face(PointF position, float width, float height, float isSmilingProbability) {
        mPosition = position;
        mWidth = width;
        mHeight = height;
        mIsSmilingProbability = isSmilingProbability;
    }

    public PointF getPosition() {
        return mPosition;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getIsSmilingProbability() {
        return mIsSmilingProbability;
    }
}
