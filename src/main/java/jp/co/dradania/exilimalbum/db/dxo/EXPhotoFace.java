/*
 * Pairs an integer face point id with an Android Rect frame.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import android.graphics.Rect;

public class EXPhotoFace {
    public int facePointId;
    public Rect faceFrame;
}
