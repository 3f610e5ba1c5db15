/*
 * Builds paths under external storage for the app's picture, video, public and backup folders,
 * checks whether a file exists and asks the media scanner to index a file. The three folder
 * constants hold the same name, so getPictureDir, getVideoDir and getPublicDir give the same path,
 * and the backup folders sit below it.
 */
package jp.co.dradania.exilimalbum.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CommonUtil {
    public static final String PICDIR = "EXILIM_ALBUM";
    public static final String VIDEO_PREFIX = "EXILIM_ALBUM";
    public static final String PUBLICDIR = "EXILIM_ALBUM";
    public static final String BACKUP = "backup";
    public static final String OLD_DB = "auto";

    public static boolean SDKAfterLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns false both when the path does not exist and when building or checking the File
     * throws, for example on a null path.
     */
    public static boolean fileIsExists(String strFile){
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }
    public static String getVideoDir() {
        return String.format("%s/%s", getRootDir(), VIDEO_PREFIX);
    }

    public static String getPictureDir() {
        return String.format("%s/%s", Environment.getExternalStorageDirectory(), PICDIR);
    }

    public static String getRootDir(){
        // Concatenating with "" turns the File into its path string.
        return Environment.getExternalStorageDirectory()+"";
    }

    public static String getPublicDir(){
        return String.format("%s/%s", Environment.getExternalStorageDirectory() , PUBLICDIR);
    }
    public static String getBackupDir(){
        return String.format("%s/%s",getPublicDir(),BACKUP);
    }

    public static  String getBackUpAutoDir(){
        // Example: this gives "<root>/EXILIM_ALBUM/backup/auto", one level below getBackupDir.
        return String.format("%s/%s/%s",getPublicDir(),BACKUP,OLD_DB);
    }

    public static void scanFile(final Context context, final String absolutePath, final String mimeType) {
        MediaScannerConnection.OnScanCompletedListener callback = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(final String path, final Uri uri) {
                Log.d("CommonUtil-scanFile", "onScanCompleted-path:" + path);
                Log.d("CommonUtil-scanFile", "onScanCompleted-Uri:" + uri);
            }
        };
        // The scan runs asynchronously; the callback only logs the resulting path and content URI.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{absolutePath},
                new String[]{mimeType}, callback);
    }
}
