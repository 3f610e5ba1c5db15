/*
 * Static helpers for the GL viewer: classify a file path as photo, movie or unknown by its
 * extension, make random view ids, and turn rotation-vector sensor events into a 4x4 view matrix
 * or into orientation angles. Orientation angles always pass through getDegrees, and the sensor
 * methods reuse two shared scratch matrices instead of allocating.
 */
package jp.co.dradania.exilimalbum.view.glview;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;

import java.util.UUID;

public class GLUtil {
    public static final int MEDIA_TYPE_UNKNOWN = 0;
    public static final int MEDIA_TYPE_PHOTO = 1;
    public static final int MEDIA_TYPE_MOVIE = 2;
    /**
     * Scratch 4x4 matrix reused by every non-ROTATION_0 call to sensorRotationVectorToMatrix; oTmp
     * plays the same role for getOrientation, so both are overwritten on each call.
     */
    private static float[] mTmp = new float[16];
    private static float[] oTmp = new float[16];

    /**
     * 根据文件后缀获取媒体类型
     */
    public static int getMediaType(String filePath) {
        if (filePath != null) {
            int index = filePath.lastIndexOf(".");
            if (index != -1) {
                // The extension is the text after the last dot, uppercased so matching ignores
                // case: "a.b.jpg" gives "JPG" and MEDIA_TYPE_PHOTO, while a trailing dot gives an
                // empty suffix that falls through to unknown.
                String suffixName = filePath.substring(index + 1).toUpperCase();
                switch (suffixName) {
                    case "JPG":
                    case "JPEG":
                    case "PNG":
                    case "JPE":
                    case "BMP":
                        return MEDIA_TYPE_PHOTO;
                    case "MOV":
                    case "MP4":
                        return MEDIA_TYPE_MOVIE;
                }
            }
        }
        // A null path, a path without a dot and an unlisted suffix all end here.
        return MEDIA_TYPE_UNKNOWN;
    }

    public static String getGLViewId() {
        // A random UUID with its hyphens removed, giving a 32-character hex id.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * outR needs at least three slots; SensorManager.getOrientation fills azimuth, pitch and roll
     * in radians, and each is then normalized by getDegrees.
     */
    public static void getOrientationFromRotationMatrix(float[] R, float[] outR) {
        SensorManager.getOrientation(R, outR);
        outR[0] = getDegrees(outR[0]);
        outR[1] = getDegrees(outR[1]);
        outR[2] = getDegrees(outR[2]);
    }

    /**
     * tmpR must hold 16 floats, since remapCoordinateSystem needs it the same size as mTmp and
     * Matrix.rotateM works on a 4x4 matrix. Only ROTATION_0 uses the sensor matrix directly; every
     * other rotation value gets the same axis remap.
     */
    public static void sensorRotationVectorToMatrix(SensorEvent event, int rotation, float[] tmpR) {
        float[] values = event.values;
        switch (rotation) {
            case Surface.ROTATION_0:
                SensorManager.getRotationMatrixFromVector(tmpR, values);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
            default:
                SensorManager.getRotationMatrixFromVector(mTmp, values);
                //--remap axes: X -> Y, Y -> -X
                SensorManager.remapCoordinateSystem(mTmp, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X, tmpR);
        }
        //--rotate 90 degrees about X, swapping Y and Z
        Matrix.rotateM(tmpR, 0, 90, 1, 0, 0);
    }

    public static void getOrientation(SensorEvent event, float[] R) {
        SensorManager.getRotationMatrixFromVector(oTmp, event.values);
        SensorManager.getOrientation(oTmp, R);
        R[0] = getDegrees(R[0]);
        R[1] = getDegrees(R[1]);
        R[2] = getDegrees(R[2]);
    }

    public static float getDegrees(float degrees) {
        // Wraps the angle into whole degrees 0 to 359, with fractions dropped by the int cast; for
        // example -pi/2 gives -90 + 360 = 270.
        int value = (int) ((Math.toDegrees(degrees) + 360) % 360);
        // Clamped to 1..359 before converting back to radians, so 0 becomes 1 degree (about
        // 0.01745) and the result is never exactly zero.
        return (float) Math.toRadians(Math.max(Math.min(359, value), 1));
    }
}
