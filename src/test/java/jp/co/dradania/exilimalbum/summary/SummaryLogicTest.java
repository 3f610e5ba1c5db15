/*
 * Checks how SummaryLogic turns a file's metadata into a SummaryInfo. For JPEGs written here with
 * ExifInterface, it checks the EXIF date, the GPS position, the size after orientation, and the
 * CASIO makernote scores, priority and category. For a PNG and an MP4 it checks the date passed to
 * Device.file and the place read from the media store. An empty file must give null, and a text
 * file must give an info object with no asset type. Device.mediaStore() runs before every test,
 * ahead of any file the test writes.
 */
package jp.co.dradania.exilimalbum.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.ExifInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.dradania.exilimalbum.Device;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;

/** Metadata of files made here: a JPEG with EXIF, a PNG, an MP4, an empty and a text file. */
@RunWith(RobolectricTestRunner.class)
public class SummaryLogicTest {

    @Before
    public void setUp() {
        Device.mediaStore();
    }

    @Test
    public void photoTakesExifDatePlaceAndTurnedSize() throws Exception {
        File jpeg = Device.file("a.jpg", Device.jpeg(), 0);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2016:05:04 10:20:30");
        // With a 90-degree turn, the asserted size is 3 wide by 4 high, so width and height are
        // read after the rotation.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // 35 degrees 30 minutes is 35 + 30/60 = 35.5, the value asserted below; longitude 139
        // degrees 15 minutes gives 139.25.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "35/1,30/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "139/1,15/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();

        SummaryInfo info = SummaryLogic.executeRating(jpeg);

        // The expected date is parsed in the JVM's default time zone, so SummaryLogic must read
        // the zone-less EXIF time the same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2016-05-04 10:20:30"), info.date);
        assertEquals(3, info.imageWidth);
        assertEquals(4, info.imageHeight);
        assertEquals(35.5, info.gpsLat, 1e-6);
        assertEquals(139.25, info.gpsLng, 1e-6);
        assertEquals(EXAsset.EXAssetType.PHOTONORMAL, info.getAssetType());
        // Not a CASIO picture and no faces: landscape.
        assertEquals(6, info.category);
    }

    @Test
    public void casioMakernoteTagsAddUpAndPickCategoryAndPriority() throws Exception {
        File jpeg = Device.file("f.jpg", Device.jpeg(), 0);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "CASIO COMPUTER CO.,LTD.");
        exif.setAttribute(ExifInterface.TAG_MODEL, "EX-FR100");
        // Casio type 2 makernote, big-endian IFD: AF status 2 (missed focus, -10) and highlight
        // score 2 (+300), each a SHORT.
        byte[] note = ByteBuffer.allocate(36).put("QVC\0\0\0".getBytes("US-ASCII")).putShort((short) 2)
                .putShort((short) 0x2023).putShort((short) 3).putInt(1).putInt(0x20000)
                .putShort((short) 0x3140).putShort((short) 3).putInt(1).putInt(0x20000)
                .putInt(0).array();
        // The 36 bytes are a 6-byte header, a 2-byte count of 2 entries, two 12-byte TIFF entries
        // (tag, type 3 = SHORT, count 1, then value 2 stored left-aligned as 0x00020000) and a
        // 4-byte next-IFD offset of 0; ISO-8859-1 maps each byte 0 to 255 to one char, so the
        // binary survives the String round trip.
        exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, new String(note, "ISO-8859-1"));
        exif.saveAttributes();

        SummaryInfo info = SummaryLogic.executeRating(jpeg);

        assertEquals(SummaryInfo.AfStatusType.MISS_FOCUS, info.afStatus);
        assertEquals(SummaryInfo.HighlightScoreType.SCORE2, info.highlightScore);
        // 290 = 300 for highlight score 2 minus 10 for the missed focus.
        assertEquals(290, info.score);
        assertEquals(SummaryInfo.PriorityType.FR100, info.priority);
        // A CASIO picture with highlight score 2.
        assertEquals(1, info.category);
    }

    @Test
    public void pngAndMovieTakeFileDateAndMediaStorePlace() throws Exception {
        File png = Device.file("b.png", Device.png(3, 2), 1462000000000L);
        File mp4 = Device.file("c.mp4", Device.mp4(), 1463000000000L);

        SummaryInfo photo = SummaryLogic.makeSummaryInfo(png);
        SummaryInfo movie = SummaryLogic.makeSummaryInfo(mp4);

        // Both dates equal the times passed to Device.file, not anything read from the file's
        // contents.
        assertEquals(new Date(1462000000000L), photo.date);
        assertEquals(3, photo.imageWidth);
        assertEquals(2, photo.imageHeight);
        assertEquals(EXAsset.EXAssetType.PHOTONORMAL, photo.getAssetType());
        assertEquals(new Date(1463000000000L), movie.date);
        // A movie gets no pixel size here, so its width stays 0.
        assertEquals(0, movie.imageWidth);
        assertEquals(EXAsset.EXAssetType.MOVIENORMAL, movie.getAssetType());
        // Without GPS in the file, the media store's row is read: it knows no place, which reads as 0.
        assertEquals(0, photo.gpsLat, 0);
        assertEquals(0, photo.gpsLng, 0);
        assertEquals(0, movie.gpsLat, 0);
    }

    @Test
    public void emptyFileGivesNoneAndOtherFileNoType() throws Exception {
        // A zero-byte file yields no SummaryInfo at all, while the non-empty text file below still
        // yields one.
        assertNull(SummaryLogic.makeSummaryInfo(Device.file("d.jpg", new byte[0], 0)));

        SummaryInfo text = SummaryLogic.makeSummaryInfo(Device.file("e.txt", "text".getBytes("UTF-8"), 0));

        assertNull(text.getAssetType());
        // Double.MAX_VALUE marks an unknown place, as the Photos helper also uses, unlike the PNG
        // above, whose media store row reads as 0.
        assertEquals(Double.MAX_VALUE, text.gpsLat, 0);
    }
}
