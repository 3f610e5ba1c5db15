/*
 * Thin wrappers over Log under the tag ALBUM; since IS_DEBUG is the constant false, every method
 * returns without logging.
 */
package jp.co.dradania.exilimalbum.util;

import android.util.Log;

public class Debug {
    /**
     * Callers still build their message strings while this is false, even though nothing is
     * logged.
     */
    public static final boolean IS_DEBUG = false;

    public static final String TAG = "ALBUM";

    public static void d(String message) {
        if (IS_DEBUG == true) {
            Log.d(TAG, message);
        }
    }

    public static void i(String message) {
        if (IS_DEBUG == true) {
            Log.i(TAG, message);
        }
    }

    public static void v(String message) {
        if (IS_DEBUG == true) {
            Log.v(TAG, message);
        }
    }

    public static void e(String message) {
        if (IS_DEBUG == true) {
            Log.e(TAG, message);
        }
    }

    public static void w(String message) {
        if (IS_DEBUG == true) {
            Log.w(TAG, message);
        }
    }
}
