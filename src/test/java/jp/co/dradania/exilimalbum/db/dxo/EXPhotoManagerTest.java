package jp.co.dradania.exilimalbum.db.dxo;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import host.mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class EXPhotoManagerTest {

    @Test
    public void listsMediaFilesOfExternalStorageNewestLast() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = Environment.getExternalStorageDirectory();
        File movie = file(root, "DCIM/100CASIO/c.mp4", 3000, 1);
        File photo = file(root, "DCIM/a.jpg", 1000, 1);
        File png = file(root, "Pictures/b.png", 2000, 1);
        // An image to the media store, but of a kind the app doesn't take; an empty photo; no media.
        file(root, "Pictures/d.webp", 2500, 1);
        file(root, "DCIM/e.jpg", 2600, 0);
        file(root, "Download/f.txt", 2700, 1);

        assertEquals(Arrays.asList(photo, png, movie), EXPhotoManager.getAssetsInDevice(null, true));
        assertEquals(Arrays.asList(png, movie), EXPhotoManager.getAssetsInDevice(new Date(1500 * 1000L), true));
    }

    /** A file of the given length, last modified at the given second. */
    private static File file(File root, String path, long modified, int length) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[length]);
        out.close();
        file.setLastModified(modified * 1000);
        return file;
    }
}
