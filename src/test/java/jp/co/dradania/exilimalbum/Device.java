package jp.co.dradania.exilimalbum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import host.mediastore.MediaStoreProvider;
import jp.co.dradania.exilimalbum.db.MTDataUpdateUtil;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoManager;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.PathConfig;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device the tests run on: photos and movies made here in external storage's DCIM/Camera,
 * behind the media-store stand-in, and the app's own scan of them.
 */
public final class Device {

    private Device() {
    }

    /** Registers the media store; call once per test before the app looks for media. */
    public static void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A JPEG shot by a CASIO camera at the given local time ("yyyy:MM:dd HH:mm:ss"), with GPS unless lat is null. */
    public static File photo(String name, String time, Double lat, Double lng) throws Exception {
        File file = write(name, jpeg());
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "CASIO COMPUTER CO.,LTD.");
        exif.setAttribute(ExifInterface.TAG_MODEL, "EX-FR100");
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, time);
        if (lat != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, rational(lat));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat < 0 ? "S" : "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, rational(lng));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lng < 0 ? "W" : "E");
        }
        exif.saveAttributes();
        file.setLastModified(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(time).getTime());
        return file;
    }

    /** Degrees as EXIF writes them: whole degrees, minutes and thousandths of seconds. */
    private static String rational(double degrees) {
        long thousandths = Math.round(Math.abs(degrees) * 3600000);
        return thousandths / 3600000 + "/1," + thousandths / 60000 % 60 + "/1," + thousandths % 60000 + "/1000";
    }

    /** A file of the given bytes, last modified at the given time (ms). */
    public static File file(String name, byte[] data, long modified) throws IOException {
        File file = write(name, data);
        file.setLastModified(modified);
        return file;
    }

    /** The columns of the CMT sensor's log table, in order. */
    public static final String[] CMT_COLUMNS = ("TRAIL_ID TRAIL_TYPE SECTION_ID SEQUENCE_NUMBER TIMESTAMP ELAPSED_TIME"
            + " TOTAL_DISTANCE LATITUDE LONGITUDE MOVEMENT_DISTANCE LOCATION_FLAG ELEVATION ELEVATION_FLAG TEMPERATURE SPEED"
            + " BHA TOTAL_RUN_TIME CADENCE SLOPE FORWARD_TILE SIDE_TILE TRAVELING_DIRECTION TOTAL_WALK_TIME TOTAL_STEPS"
            + " BODY_DIRECTION CREATE_DATE UPDATE_DATE").split(" ");

    /**
     * An empty CMT sensor's log (.casio/lognote.sqlite) where the app reads it. The app fixes that
     * path when its reader first loads, in the storage of the test then running.
     */
    public static SQLiteDatabase cmtLog() throws Exception {
        Field path = MTDataUpdateUtil.class.getDeclaredField("MT_DATABASE_PATH");
        path.setAccessible(true);
        File file = new File((String) path.get(null));
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase log = SQLiteDatabase.openOrCreateDatabase(file, null);
        log.execSQL("CREATE TABLE mtdata_album (" + TextUtils.join(",", CMT_COLUMNS) + ")");
        return log;
    }

    /** Runs the main screen's scan of the device into the database. */
    public static void scan() {
        EXPhotoManager.getSharedInstance().checkAssetChanges(new TestSubscriber<Integer>());
    }

    /** The file of that name in the camera's folder, DCIM/Camera in external storage. */
    public static File camera(String name) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
    }

    private static File write(String name, byte[] data) throws IOException {
        File file = camera(name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    /** A grey 4x3 baseline JPEG. */
    public static byte[] jpeg() {
        String hex = "ffd8ffe000104a46494600010100000100010000ffdb004300100b0c0e0c0a100e0d0e1211101318281a18161618"
                + "3123251d283a333d3c3933383740485c4e404457453738506d51575f626768673e4d71797064785c656763ffc0000b08"
                + "0003000401011100ffc40014000100000000000000000000000000000000ffc4001410010000000000000000000000000"
                + "0000000ffda0008010100003f003fffd9";
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    /** A black RGB PNG of the given size: signature, header, image data and end chunks. */
    public static byte[] png(int width, int height) {
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[(3 * width + 1) * height]);
        deflater.finish();
        byte[] pixels = new byte[64 + 3 * width * height];
        pixels = Arrays.copyOf(pixels, deflater.deflate(pixels));
        ByteBuffer buffer = ByteBuffer.allocate(8 + 25 + 12 + pixels.length + 12).put(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(buffer, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(buffer, "IDAT", pixels);
        chunk(buffer, "IEND", new byte[0]);
        return buffer.array();
    }

    private static void chunk(ByteBuffer buffer, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        buffer.putInt(data.length).put(type.getBytes()).put(data).putInt((int) crc.getValue());
    }

    /** A file-type box and a movie box holding its header: created 2016-05-04, 1 s long. */
    public static byte[] mp4() {
        long created = 2082844800L + 1462357230L;
        return ByteBuffer.allocate(24 + 116)
                .putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp41".getBytes())
                .putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0)
                .putInt((int) created).putInt((int) created).putInt(1000).putInt(1000)
                .putInt(0x10000).putShort((short) 0x100).put(new byte[10])
                .putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000)
                .put(new byte[24]).putInt(2).array();
    }

    /**
     * A movie with one 640x480 H.264 track of one empty frame, last modified at the given time
     * (ms). It is written through MediaMuxer, so the test registers Muxer.
     */
    public static File movie(String name, long modified) throws IOException {
        File file = write(name, new byte[0]);
        MediaMuxer muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int track = muxer.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480));
        muxer.start();
        muxer.writeSampleData(track, ByteBuffer.allocate(0), new MediaCodec.BufferInfo());
        muxer.stop();
        muxer.release();
        file.setLastModified(modified);
        return file;
    }

    /** The text view under the view that shows that text. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper and the background work for the given number of tenths of a second. */
    public static void settle(int tenths) throws Exception {
        for (int i = 0; i < tenths; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A click that must be taken; the main looper then runs, as the app's click guards take one tap a frame. */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on the item or button showing the text in the latest dialog, once the main looper has run. */
    public static void choose(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View item = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, item);
        click(item);
    }

    /** The last shown dialog still showing, or null. */
    public static Dialog frontDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The views with the id under the root, the root included, in tree order. */
    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** The views of the class under the root, the root included, in tree order. */
    public static <T extends View> List<T> all(View root, Class<T> cls) {
        List<T> found = new ArrayList<>();
        if (cls.isInstance(root)) {
            found.add(cls.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), cls));
        }
        return found;
    }

    /** The file the share chooser the activity started last sends, of the given type, by its media-store address. */
    public static File shared(Activity activity, String type) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        File file = stored(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNotNull(file);
        return file;
    }

    /** The file behind a media-store address, or null when the store has no such row. */
    public static File stored(Uri uri) {
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA}, MediaStore.Files.FileColumns._ID + " = ?",
                new String[]{uri.getLastPathSegment()}, null)) {
            return row.moveToFirst() ? new File(row.getString(0)) : null;
        }
    }

    /** Whether each of the app's background (Rx) threads waits for work. */
    public static boolean backgroundIdle() {
        return Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey().getName().startsWith("Rx")
                && Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getMethodName().equals("getTask")));
    }

    /**
     * Puts the app's movie folder in this test's storage: the app fixes it when PathConfig first
     * loads, in the storage of the test then running.
     */
    public static void movieFolder() throws Exception {
        Field folder = PathConfig.class.getDeclaredField("movieDir");
        folder.setAccessible(true);
        folder.set(null, CommonUtil.getVideoDir());
    }

    /** The one movie a recording saved in the movie folder: named so, with that many tracks, in the media store. */
    public static File savedMovie(String ending, int tracks) throws IOException {
        File[] movies = new File(PathConfig.getMovieDirPath()).listFiles();
        assertNotNull(movies);
        assertEquals(1, movies.length);
        assertTrue(movies[0].getName().endsWith(ending));
        MediaExtractor movie = new MediaExtractor();
        movie.setDataSource(movies[0].getPath());
        assertEquals(tracks, movie.getTrackCount());
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                null, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{movies[0].getPath()}, null)) {
            assertTrue(row.moveToFirst());
        }
        return movies[0];
    }

    /** The screen-capture prompt the activity started last, for a result. */
    public static ShadowActivity.IntentForResult capturePrompt(Activity activity) {
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        MediaProjectionManager projection = activity.getSystemService(MediaProjectionManager.class);
        assertTrue(prompt.intent.filterEquals(projection.createScreenCaptureIntent()));
        return prompt;
    }

    /** The text of the latest dialog's text view of that id. */
    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** A click that must be taken on the latest dialog's view of that id. */
    public static void tap(int id) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
    }

    /** The file with a CASIO makernote of the given capture mode (0x3000) and multi-capture id (0x6300); its time is kept. */
    public static File casio(File file, int mode, int multi) throws IOException {
        long modified = file.lastModified();
        byte[] note = ByteBuffer.allocate(36).put("QVC\0\0\0".getBytes("ISO-8859-1")).putShort((short) 2)
                .putShort((short) 0x3000).putShort((short) 3).putInt(1).putInt(mode << 16)
                .putShort((short) 0x6300).putShort((short) 4).putInt(1).putInt(multi).putInt(0).array();
        // ExifInterface writes ASCII only, so the note goes in with its values blank and they are
        // then put in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, new String(note, 0, 8, "ISO-8859-1") + new String(new byte[28], "ISO-8859-1"));
        exif.saveAttributes();
        byte[] data = Files.readAllBytes(file.toPath());
        int at = 0;
        while (!new String(data, at, 3, "ISO-8859-1").equals("QVC")) {
            at++;
        }
        System.arraycopy(note, 0, data, at, note.length);
        Files.write(file.toPath(), data);
        file.setLastModified(modified);
        return file;
    }
}
