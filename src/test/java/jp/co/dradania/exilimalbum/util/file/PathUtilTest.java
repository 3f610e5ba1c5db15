/*
 * Checks that PathUtil.getPath turns a content URI into a local file path holding the same bytes,
 * even when the provider offers only a stream. PickerProvider is registered under the authority
 * test.picker. For a last segment of backup.bak, it writes CONTENT to served.bak in its files
 * folder and opens it read-only; any other name throws FileNotFoundException. In that failing case
 * getPath still returns a path, but to a file that does not exist.
 */
package jp.co.dradania.exilimalbum.util.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PathUtilTest {

    /**
     * The bytes the provider serves and the resulting file must hold; they begin like an SQLite
     * database header.
     */
    private static final byte[] CONTENT = "SQLite format 3".getBytes(StandardCharsets.US_ASCII);

    /**
     * Serves one document as a picker's provider does: a stream, no file path.
     */
    public static class PickerProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only backup.bak is served; the gone.bak URI in the test takes this branch.
            if (!uri.getLastPathSegment().equals("backup.bak")) {
                throw new FileNotFoundException(uri.toString());
            }
            try {
                // The served file lives in the provider's own files folder, not at any path the
                // URI names, so the bytes can only be reached through openFile.
                File file = new File(getContext().getFilesDir(), "served.bak");
                Files.write(file.toPath(), CONTENT);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.IOException e) {
                // openFile may only throw FileNotFoundException, so an IOException from the write
                // is rethrown as one.
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null cursor means no column, such as a file path, can be read, which leaves
            // openFile as the only way to the content.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void contentUriGivesFileWithItsContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the provider under the authority used by both URIs below.
        Robolectric.setupContentProvider(PickerProvider.class, "test.picker");

        String path = PathUtil.getPath(context, Uri.parse("content://test.picker/document/backup.bak"));
        // Compares whole contents, so any readable path holding exactly CONTENT passes.
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(path).toPath()));

        // A document the provider can't open gives a path to no file, which the import rejects.
        assertFalse(new File(PathUtil.getPath(context, Uri.parse("content://test.picker/document/gone.bak"))).exists());
    }
}
