/*
 * Classifies media files by file-name extension and reads their orientation and location metadata.
 * Orientation is read from the file itself: through the metadata-extractor MOV reader for movies,
 * and through Android ExifInterface for photos. Location comes from the MediaStore. The path is
 * first turned into a content Uri by matching its DATA column, inserting a new row when none
 * matches, and that Uri is then queried for latitude and longitude. Location lookups take their
 * context from App.getInstance().
 */
package jp.co.dradania.exilimalbum.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.mov.MovMetadataReader;

import java.io.File;

import jp.co.dradania.exilimalbum.App;

public class MediaUtil {
    private final static String EXTERNAL = "external";
    private static final boolean DEBUG = false;

    /**
     * Both extension lists are compared against the upper-cased path, so matching ignores case:
     * photo.jpg matches .JPG. A path without one of these endings matches nothing.
     */
    private static final String[] PHOTO_EXTENSIONS = {".JPEG", ".JPG", ".JPE", ".PNG", ".GIF", ".BMP"};

    private static final String[] MOVIE_EXTENSIONS = {".MP4", ".MPG", ".MPEG", ".AVI", ".3GP"};

    public static boolean isMediaFile(String path) {
        return isPhotoFile(path) || isMovieFile(path);
    }

    /**
     * A null path throws NullPointerException at toUpperCase.
     */
    public static boolean isPhotoFile(String path) {
        String uppercasePath = path.toUpperCase();
        for (String extension : PHOTO_EXTENSIONS) {
            if (uppercasePath.endsWith(extension)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isMovieFile(String path) {
        String uppercasePath = path.toUpperCase();
        for (String extension : MOVIE_EXTENSIONS) {
            if (uppercasePath.endsWith(extension)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns 0 when the value can't be read. Any exception, such as a missing file or a movie
     * without an IFD0 directory, is printed and swallowed.
     */
    public static int getOrientation(String imagePath, boolean isMovie) {
        int orientation = 0;
        try {
            if (isMovie) {
                Metadata metadata = MovMetadataReader.readMovMetadata(new File(imagePath));
                ExifIFD0Directory exifIFD0Directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
                if (exifIFD0Directory != null) {
                    orientation = exifIFD0Directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
                }
            } else {
                // getAttribute returns null when the tag is absent, and Integer.parseInt(null)
                // throws NumberFormatException. That exception lands in the catch and leaves
                // orientation at 0.
                orientation = Integer.parseInt(new ExifInterface(imagePath).getAttribute(ExifInterface.TAG_ORIENTATION));
            }

        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
        return orientation;
    }

    // video or photo
    public static double[] getMediaLocationInfo(String imagePath) {
        // Returns null only when the path is neither a photo nor a movie. Otherwise it returns
        // {latitude, longitude}, which stays {0.0, 0.0} when no Uri or no row is found.
        double[] latlng = null;
        String[] projection;
        Uri uri;
        Context context = App.getInstance().getApplicationContext();

        if (isMovieFile(imagePath)) {
            projection = new String[]{
                    MediaStore.Video.Media.LATITUDE,
                    MediaStore.Video.Media.LONGITUDE,
                    MediaStore.Video.Media.DISPLAY_NAME};
            // Resolving the Uri can insert a MediaStore row for a path that is not yet indexed, so
            // this lookup may write to the media database.
            uri = getVideoUriFromPath(context, imagePath);
        } else if (isPhotoFile(imagePath)) {
            projection = new String[]{
                    MediaStore.Images.Media.LATITUDE,
                    MediaStore.Images.Media.LONGITUDE,
                    MediaStore.Images.Media.DISPLAY_NAME};
            uri = getImagesUriFromPath(context, imagePath);
        } else {
            return latlng;
        }
        latlng = new double[2];
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // If the cursor yields several rows, the values of the last row read are the ones
                // returned.
                while (cursor.moveToNext()) {
                    latlng[0] = cursor.getDouble(0);
                    latlng[1] = cursor.getDouble(1);
                }
                cursor.close();
            }
        }
        return latlng;
    }

    // To convert Image file path to Uri
    public static Uri getImagesUriFromPath(Context context, String path) {
        // Looks up the row whose DATA equals the path exactly. If there is none, it inserts a row
        // with only DATA set and returns the inserted Uri, which insert may return as null.
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(baseUri, null,
                MediaStore.Images.Media.DATA + "= ?", new String[]{path}, null);
        Uri uri;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            uri = ContentUris.withAppendedId(baseUri, cursor.getLong(columnIndex));
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        cursor.close();
        return uri;
    }

    // To convert Video file path to Uri
    public static Uri getVideoUriFromPath(Context context, String path) {
        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(baseUri, null,
                MediaStore.Video.Media.DATA + "= ?", new String[]{path}, null);
        Uri uri;
        if (cursor.moveToFirst()) {
            // Images.Media._ID and DATA are the shared BaseColumns and MediaColumns names, so they
            // also select the matching columns of the video table.
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            uri = ContentUris.withAppendedId(baseUri, cursor.getLong(columnIndex));
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        cursor.close();
        return uri;
    }

}
