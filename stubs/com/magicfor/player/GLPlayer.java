// Stands in for the 360-degree sphere renderer com.magicfor.player.GLPlayer (native, served
// nowhere): keeps the sphere's rotation and distance and the sources it is given, renders nothing,
// and calls its listener back on the main looper as the renderer would: ready for assets once made,
// load finished once every sphere has its bitmap or surface.
package com.magicfor.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

public class GLPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mSphereCount;
    private final Bitmap[] mBitmaps = new Bitmap[2];
    private final SurfaceTexture[] mSurfaces = new SurfaceTexture[2];
    // rotation x (phi), rotation y (theta), rotation z (fov), distance
    private final float[] mStatus = new float[4];
    private int mWidth;
    private int mHeight;
    private OnGLPlayerListener mListener;
    private boolean mLoaded;

    public interface OnGLPlayerListener {
        void OnLoadFinish();

        void OnReadyforAsset();

        void OnBoxImageFinished();
    }

    public GLPlayer(SurfaceTexture surface, int width, int height, boolean isPhoto, int sphereCount) {
        mWidth = width;
        mHeight = height;
        mSphereCount = sphereCount;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.OnReadyforAsset();
                }
            }
        });
    }

    public void SetOnGLPlayerListener(OnGLPlayerListener listener) {
        mListener = listener;
    }

    public float[] GetSphereStatus() {
        return mStatus.clone();
    }

    public void RotationWithDistance(float rotX, float rotY, float rotZ, float distance) {
        mStatus[0] = rotX;
        mStatus[1] = rotY;
        mStatus[2] = rotZ;
        mStatus[3] = distance;
    }

    /** The direction and the video angles turn only the picture, and nothing is drawn here. */
    public void RotationWithDirection(int direction) {
    }

    public void SetVideoAngle(float radians, int sphere) {
    }

    public void OnFingerDown(float x, float y) {
    }

    /** A drag across the whole view turns the sphere half round. */
    public void OnFingerMove(float fromX, float fromY, float toX, float toY) {
        mStatus[0] -= (toX - fromX) / Math.max(1, mWidth) * Math.PI;
        mStatus[1] += (toY - fromY) / Math.max(1, mHeight) * Math.PI;
    }

    public SurfaceTexture getSurface(int sphere) {
        if (mSurfaces[sphere] == null) {
            mSurfaces[sphere] = new SurfaceTexture(false);
        }
        sourceSet();
        return mSurfaces[sphere];
    }

    public void setBitmap(int sphere, Bitmap bitmap) {
        mBitmaps[sphere] = bitmap;
        sourceSet();
    }

    private void sourceSet() {
        for (int i = 0; i < mSphereCount; i++) {
            if (mBitmaps[i] == null && mSurfaces[i] == null) {
                return;
            }
        }
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.OnLoadFinish();
                }
            }
        });
    }

    public void setChangeSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void onStop() {
        mHandler.removeCallbacksAndMessages(null);
        for (SurfaceTexture surface : mSurfaces) {
            if (surface != null) {
                surface.release();
            }
        }
    }
}
