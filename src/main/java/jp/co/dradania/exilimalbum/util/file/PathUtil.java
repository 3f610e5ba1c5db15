package jp.co.dradania.exilimalbum.util.file;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a Uri handed back by a file picker into a path that java.io can open.
 */
public class PathUtil {

    /**
     * A content Uri is copied into the cache directory, since a picker's provider need not
     * expose a file path, and the copy's path is returned; when the copy fails that file does not
     * exist. Any other Uri (file: or a bare path) gives its path.
     */
    public static String getPath(Context context, Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), "picked_file");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                FileUtils.copy(in, new FileOutputStream(copy));
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            copy.delete();
        }
        return copy.getAbsolutePath();
    }
}
