/*
 * Shares a file with the EXILIM CONNECT app. The file is first scanned into the media store, and
 * the content Uri that results is sent in an intent limited to that package.
 */
package jp.co.dradania.exilimalbum.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Hands a movie or photo to the EXILIM CONNECT app once the media scanner has
 * registered it.
 */
public class SnapStoryUtils {

    public static void movie(Activity activity, String path) {
        share(activity, path, "video/*");
    }

    public static void photo(Activity activity, String path) {
        share(activity, path, "image/*");
    }

    public static void photo(Activity activity, File file) {
        photo(activity, file.getAbsolutePath());
    }

    /**
     * The intent is started from the scan callback because the Uri exists only after the scan
     * ends. A null Uri means the scan failed, and nothing is shared.
     */
    private static void share(final Activity activity, String path, final String mimeType) {
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                if (uri == null) {
                    return;
                }
                Intent intent = ShareUtil.createSendIntent(uri, mimeType);
                // setPackage sends the intent straight to that one app, so no chooser listing
                // other apps appears.
                intent.setPackage(CheckExilimConnect.PACKAGE_NAME);
                activity.startActivity(intent);
            }
        });
    }
}
