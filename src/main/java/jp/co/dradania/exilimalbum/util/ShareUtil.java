/*
 * Shares a media file through the system chooser. shareVideo and shareImage derive a MIME type
 * from the file extension with MimeTypeMap and then hand off to share. share asks the media
 * scanner to index the path. Once the scan reports a content Uri, it starts a chooser for an
 * ACTION_SEND intent that carries the Uri as EXTRA_STREAM, so the chooser opens later, after the
 * scan, not during the call.
 */
package jp.co.dradania.exilimalbum.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class ShareUtil {

    /**
     * Share video
     */
    public static void shareVideo(final Activity activity, final String mediaPath, final String titleString){
        String uppercaseMediaPath = mediaPath.toUpperCase();
        // An empty extension finds no MIME type and falls through to the fallback below.
        String extension = MimeTypeMap.getFileExtensionFromUrl(mediaPath);
        extension = extension.toLowerCase();
        // An unknown extension yields a null MIME type, which falls back to a generic video type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null || mimeType.isEmpty()) {
            mimeType = "video/*";
        }
        share(
                activity,
                mediaPath,
                mimeType,
                titleString);
    }

    /**
     * Share image
     */
    public static void shareImage(final Activity activity, final String mediaPath, final String titleString){
        String uppercaseMediaPath = mediaPath.toUpperCase();
        //Set the file type
        String extension = MimeTypeMap.getFileExtensionFromUrl(mediaPath);
        extension = extension.toLowerCase();
        // The lower-cased extension is looked up first. The suffix checks below run only when that
        // lookup finds nothing.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        // Falls back to a suffix-based type, and any unlisted image extension is treated as
        // "image/jpeg".
        if (mimeType == null || mimeType == "") {
            if (uppercaseMediaPath.endsWith(".JPG") || uppercaseMediaPath.endsWith(".JPEG") || uppercaseMediaPath.endsWith(".JPE")) {
                mimeType = "image/jpeg";
            } else if (uppercaseMediaPath.endsWith(".PNG")) {
                mimeType = "image/png";
            } else if (uppercaseMediaPath.endsWith(".BMP")) {
                mimeType = "image/bmp";
            } else if (uppercaseMediaPath.endsWith(".GIF")) {
                mimeType = "image/gif";
            } else if (uppercaseMediaPath.endsWith(".TIF") || uppercaseMediaPath.endsWith(".TIFF")) {
                mimeType = "image/tiff";
            } else {
                mimeType = "image/jpeg";
            }
        }
        share(
                activity,
                mediaPath,
                mimeType,
                titleString);
    }


    /**
     * Share after the media scanner has registered the file
     */
    public static void share(final Activity activity, final String mediaPath, final String mimeType, final String titleString){
        MediaScannerConnection.OnScanCompletedListener callback = new MediaScannerConnection.OnScanCompletedListener(){
            public void onScanCompleted(final String path, final Uri uri){
                // A null Uri means the scan did not give a content Uri for the file, and then no
                // chooser is shown.
                if (uri == null) {
                    return;
                }
                // The chooser uses the caller's titleString as its title. The intent type is the
                // same MIME type that was given to the scanner.
                Intent sendIntent = Intent.createChooser(ShareUtil.createSendIntent(uri, mimeType), titleString);
                activity.getPackageManager();
                activity.startActivity(sendIntent);
            }
        };
        // The scanner gets the path together with its MIME type. Because only one path is passed,
        // the callback concerns only that file.
        MediaScannerConnection.scanFile(activity, new String[] { mediaPath }, new String[]{ mimeType }, callback);
    }

    /**
     * Create Intent
     */
    public static Intent createSendIntent(Uri uri, String mimeType) {
        // Returns a bare ACTION_SEND intent with the Uri as EXTRA_STREAM and the given type. share
        // wraps it in a chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);
        return intent;
    }
}
