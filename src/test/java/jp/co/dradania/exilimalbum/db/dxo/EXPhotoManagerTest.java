/*
 * Checks that EXPhotoManager.getAssetsInDevice returns files made through Device, ordered by the
 * time given to Device.file, and that a Date argument drops files older than it: with 1500 s, the
 * 1000 s photo is left out.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import jp.co.dradania.exilimalbum.Device;

@RunWith(RobolectricTestRunner.class)
public class EXPhotoManagerTest {

    @Test
    public void listsMediaFilesOfExternalStorageNewestLast() throws Exception {
        Device.mediaStore();
        File movie = Device.file("c.mp4", new byte[1], 3000 * 1000L);
        File photo = Device.file("a.jpg", new byte[1], 1000 * 1000L);
        File png = Device.file("b.png", new byte[1], 2000 * 1000L);
        // An image to the media store, but of a kind the app doesn't take; an empty photo; no media.
        Device.file("d.webp", new byte[1], 2500 * 1000L);
        Device.file("e.jpg", new byte[0], 2600 * 1000L);
        Device.file("f.txt", new byte[1], 2700 * 1000L);

        // Expected order is photo, png, movie (1000, 2000, 3000 s), not the order the files were
        // made in.
        assertEquals(Arrays.asList(photo, png, movie), EXPhotoManager.getAssetsInDevice(null, true));
        assertEquals(Arrays.asList(png, movie), EXPhotoManager.getAssetsInDevice(new Date(1500 * 1000L), true));
    }
}
