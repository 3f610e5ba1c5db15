/*
 * Reports whether the companion package is installed by asking PackageManager for its info.
 */
package jp.co.dradania.exilimalbum.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks for the EXILIM CONNECT companion app on the device.
 */
public class CheckExilimConnect {

    public static final String PACKAGE_NAME = "jp.co.dradania.exilimconnect";

    public static boolean isInstall(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when no installed package has this name,
            // which gives false.
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
