/*
 * Drives each media viewer activity in a Robolectric run as the app would on a device: test photos
 * and movies are written, the media store is scanned, and a viewer is started from a plain host
 * activity through its static start method. open and next turn the intent a start recorded into a
 * fully set-up activity, keep its controller in mScreens so close can later take it down, and run
 * it for two seconds with texture surfaces handed out. settle, until and sleep interleave
 * simulated main-looper time with real sleeps, since playback, capture and saving also go on
 * outside the looper's steps. touch, drag and pinch dispatch synthetic finger events at the root
 * view, and the tests then check the screen, the database through the app's services, or the files
 * in the picture and movie folders.
 */
package jp.co.dradania.exilimalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.dradania.exilimalbum.Device.all;
import static jp.co.dradania.exilimalbum.Device.camera;
import static jp.co.dradania.exilimalbum.Device.capturePrompt;
import static jp.co.dradania.exilimalbum.Device.choose;
import static jp.co.dradania.exilimalbum.Device.click;
import static jp.co.dradania.exilimalbum.Device.dialogText;
import static jp.co.dradania.exilimalbum.Device.shared;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.Surfaces;
import host.capture.Extractor;
import host.capture.Muxer;
import host.capture.Recorder;
import host.capture.Retriever;
import host.capture.ScreenCapture;
import host.mediastore.MediaScanner;
import jp.co.dradania.exilimalbum.Device;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.SplashActivity;
import jp.co.dradania.exilimalbum.db.ExaDb;
import jp.co.dradania.exilimalbum.db.MTDataUpdateUtil;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.DirectionService;
import jp.co.dradania.exilimalbum.db.model.service.PanelService;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.PathConfig;
import jp.co.dradania.exilimalbum.util.Preferences;
import jp.co.dradania.exilimalbum.view.MultiItemPhotoView;
import jp.co.dradania.exilimalbum.view.ViewState;
import jp.co.dradania.exilimalbum.view.glview.GLView;

/**
 * The viewers' jobs, each opened as the all-images grid opens it, on photos and movies made here
 * with the CASIO makernote the scan reads (capture mode 0x3000, multi-capture id 0x6300).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {MediaScanner.class, Recorder.class, Muxer.class, Extractor.class, Retriever.class})
public class ViewerJobsTest {
    // Capture-mode values given to shot and clip. In these tests a ZENTENKYU pair opens as a split
    // of three panels for photos and two for movies, and a single ZENTENSHU shot opens in split
    // mode 1.
    private static final int ZENTENSHU = 128;
    private static final int ZENTENKYU = 134;

    // Controllers of the activities built by next, keyed by the activity instance, so close can
    // run the rest of that activity's lifecycle; only close removes entries.
    private final Map<Activity, ActivityController<? extends Activity>> mScreens = new HashMap<>();
    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        Device.mediaStore();
        Device.movieFolder();
        // The device's decoder plays every movie here for 20 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Built and set up like a launched activity, so its context can start viewers and its
        // shadow records each start intent that open then reads.
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
        // The split guides were seen on an earlier visit.
        Preferences.setFirstGuideSplitImage(mHost);
        Preferences.setFirstGuideSplitVideo(mHost);
    }

    // ---- the device: shots, scan, screens, fingers ----

    /** A CASIO JPEG with the given capture mode and multi-capture id in its makernote. */
    private static File shot(String name, String time, int mode, int multi) throws Exception {
        // The JPEG is written first with its last two arguments null, then Device.casio puts mode
        // and multi into its makernote; the file returned is the one Device.casio gives back.
        return Device.casio(Device.photo(name, time, null, null), mode, multi);
    }

    /** An MP4 keeping the same EXIF block, makernote and all, in its moov/udta/QVMI atom. */
    private static File clip(String name, String time, int mode, int multi) throws Exception {
        // The makernote is produced by writing a temporary JPEG, whose bytes are read before the
        // file is deleted, so only the movie is left for the scan to find.
        File jpeg = shot(name + ".jpg", time, mode, multi);
        byte[] data = Files.readAllBytes(jpeg.toPath());
        jpeg.delete();
        // Walks the JPEG's segments from just past its two-byte start marker: the two bytes after
        // each marker are the big-endian segment length, which counts itself but not the marker,
        // so the next segment starts 2 + length further on. A segment at 2 with length 16 moves at
        // to 20. The loop stops only at a segment whose payload begins with "Exif", so the JPEG
        // must contain one.
        int at = 2;
        while (!new String(data, at + 4, 4, "ISO-8859-1").equals("Exif")) {
            at += 2 + ((data[at + 2] & 0xFF) << 8 | data[at + 3] & 0xFF);
        }
        // The TIFF block starts 10 bytes into the segment (2 for the marker, 2 for the length, 6
        // for the Exif identifier and its two zero bytes) and ends at the segment's end, at + 2 +
        // length. For a segment at 2 with length 1000 that is bytes 12 to 1004, 992 bytes.
        byte[] tiff = Arrays.copyOfRange(data, at + 10, at + 2 + ((data[at + 2] & 0xFF) << 8 | data[at + 3] & 0xFF));
        byte[] mp4 = Device.mp4();
        // The first 24 bytes are copied as they are; the int at offset 24, the size of the box
        // starting there, is replaced by the size from offset 24 to the new end, which holds only
        // if that box runs to the end of Device.mp4()'s bytes. The rest follows, then a udta box
        // (its 8-byte header plus a QVMI box holding the TIFF). With a 1000-byte mp4 and a
        // 992-byte TIFF the new size is 1984 and the movie 2008 bytes.
        byte[] movie = ByteBuffer.allocate(mp4.length + 16 + tiff.length).put(mp4, 0, 24)
                .putInt(mp4.length - 24 + 16 + tiff.length).put(mp4, 28, mp4.length - 28)
                .putInt(16 + tiff.length).put("udta".getBytes()).putInt(8 + tiff.length).put("QVMI".getBytes())
                .put(tiff).array();
        return Device.file(name, movie, jpeg.lastModified());
    }

    // Finds the scanned row for a camera-folder file by its full path; querySingle gives null for
    // a file that was never scanned, so callers need Device.scan to have run first.
    private static Material material(String name) {
        return SQLite.select().from(Material.class).where(Material_Table.path.eq(camera(name).getPath())).querySingle();
    }

    // Both files of a pair map to one asset, so either name gives the id the split viewers are
    // started with, as the movie tests assert.
    private static int asset(String name) {
        return material(name).assetId.id;
    }

    /** The screen the grid's tap starts, started as Android would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Runnable tap) {
        // The tap must start an activity from mHost. The cast is unchecked, so a screen of the
        // wrong type fails only where the result is assigned.
        tap.run();
        return (T) next(mHost);
    }

    /** The app's activity that the given one started last, started as Android would. */
    private Activity next(Activity from) {
        // getNextStartedActivity consumes the recorded intent, so each start is built once; when
        // nothing was started, getComponent below fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded by the intent's component name, so any activity of the app can
            // come back, and its window is given focus as on a device.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().windowFocusChanged(true);
            Activity activity = screen.get();
            mScreens.put(activity, screen);
            // Two seconds of looper time, in 20 steps, let the screen load its media before the
            // test looks at it.
            settle(activity, 2000);
            return activity;
        } catch (ClassNotFoundException e) {
            // A component naming no loadable class fails the test instead of escaping as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Takes a finished screen away, as Android does. */
    private void close(Activity activity) {
        // The activity must have finished itself and must have come through next, whose controller
        // is the one torn down here.
        assertTrue(activity.isFinishing());
        mScreens.remove(activity).pause().stop().destroy();
        // Runs any messages the teardown posted before the test goes on with the screen beneath.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Allows the capture the viewer asks for: its recording, of a clip without sound, ends in the saved movie. */
    private static void save(Activity viewer) throws Exception {
        // The capture prompt's result, RESULT_OK with the allowed data, is delivered as if the
        // user accepted it, which lets the viewer record.
        shadowOf(viewer).receiveResult(capturePrompt(viewer).intent, Activity.RESULT_OK, ScreenCapture.allowed());
        saved(viewer);
    }

    private static void saved(Activity viewer) throws Exception {
        // Twenty seconds of looper time, 200 steps, for the recording to run before until waits in
        // real time for the file.
        settle(viewer, 20000);
        File folder = new File(PathConfig.getMovieDirPath());
        // The movie folder must hold exactly one file, ending in _zentensplit.mp4; a second saved
        // movie in the same test would not satisfy this.
        until(viewer, () -> folder.list() != null && folder.list().length == 1 && folder.list()[0].endsWith("_zentensplit.mp4"));
        Device.savedMovie("_zentensplit.mp4", 1);
    }

    /** Runs the screen until the condition holds, letting its background work run meanwhile. */
    private static void until(Activity activity, BooleanSupplier condition) {
        // At most 100 rounds of one 100 ms looper step and 50 ms of real sleep: about 10 s of
        // looper time and at least 5 s of real time before the final check fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(activity, 100);
            sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the screen for a while; its texture views get their surfaces, as the device's GPU gives them. */
    private static void settle(Activity activity, int millis) {
        // millis runs in whole 100 ms steps: 2000 gives 20 steps, 300 gives 3, and anything under
        // 100 gives none. Surfaces are handed out before every step, so views created in the
        // previous step get theirs too, and the 10 ms sleep lets background threads move between
        // steps.
        for (int i = 0; i < millis / 100; i++) {
            Surfaces.give(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    /** Real time, for the app's background threads. */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger put down at the view's centre (or the given fraction across it), held, then lifted. */
    private static void touch(View view, float across, int holdMillis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // across is the horizontal fraction of the view; 0.5 is its centre, which on a seek bar
        // aims at the middle of its range.
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        // Both events share the down time, and the up's event time is read after the hold, so the
        // view sees holdMillis of looper time between them: 50 ms for a tap, 1000 ms for a long
        // press, past the platform's long-press timeout.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // 600 ms more lets callbacks the up posted with a delay, and fades it started, run before
        // the test checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A finger drawn a quarter of the way across the view. */
    private static void drag(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, each width/40 further right, reach width/4 at the last; on a
        // 720-pixel view that is 18 pixels a step, 180 in all, and the up lands there 220 ms after
        // the down.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x + i * view.getWidth() / 40f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + view.getWidth() / 4f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        touch(view, 0.5f, 50);
    }

    private static void longPress(View view) {
        touch(view, 0.5f, 1000);
    }

    /** Two fingers drawn apart across the view's centre. */
    private static void pinch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[2];
        // Both pointers lie on the centre line; ids 0 and 1 let the view track each finger across
        // events.
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            places[i].y = y;
            places[i].pressure = 1;
        }
        long down = SystemClock.uptimeMillis();
        // The first finger goes down alone, 100 pixels left of centre, as a single-pointer event
        // before the second joins.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - 100, y, 0));
        // Step 0 brings finger 1 down 100 pixels right of centre (pointer index 1 shifted into the
        // action), so the fingers start 200 apart; each later step spreads them 25 more each way,
        // ending 700 apart at step 10, 3.5 times the starting span.
        for (int step = 0; step <= 10; step++) {
            places[0].x = x - 100 - step * 25;
            places[1].x = x + 100 + step * 25;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, 2, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Finger 1 lifts first, then finger 0 ends the gesture with a single-pointer up where it
        // last was.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_POINTER_UP
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, places[0].x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started in the given locale, where Splash decides whether CMT data is offered. */
    private static void start(Locale locale) {
        // Changes the default locale for the whole process; the test that calls this restores it
        // in finally.
        Locale.setDefault(locale);
        // The permission is granted before Splash is built, as on a device where the user has
        // already allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The sensor's log (.casio/lognote.sqlite) with one record in the given minute, 23.7 degrees. */
    private static void sensorLog(String minute) throws Exception {
        // Every column starts as 0, and only the indices set below carry values.
        Object[] values = new Object[Device.CMT_COLUMNS.length];
        Arrays.fill(values, 0);
        values[1] = 2;
        // Seconds since the epoch, 5 s into the given minute as parsed in the default time zone,
        // so the record lies inside that minute; Locale.US only fixes how the pattern is read.
        values[4] = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(minute).getTime() / 1000 + 5;
        values[7] = 35.66;
        values[8] = 139.7;
        values[11] = 120.5;
        values[13] = 23.7;
        SQLiteDatabase log = Device.cmtLog();
        // One placeholder per column: length-1 NUL characters, each turned into ",?", follow the
        // first "?", so three columns give (?,?,?).
        log.execSQL("INSERT INTO mtdata_album VALUES (?" + new String(new char[values.length - 1]).replace("\0", ",?") + ")", values);
        log.close();
    }

    private static List<GLView> panels(Activity activity, int container) {
        return all(activity.findViewById(container), GLView.class);
    }

    // Only the matrix's x scale is read; the pinch checks compare it before and after.
    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    // ---- the jobs ----

    @Test
    public void photoPinchesLargerAndEveryTapOnItTogglesTheHeader() throws Exception {
        Device.photo("p.jpg", "2016:05:04 10:00:00", null, null);
        Device.scan();
        PhotoViewerActivity viewer = open(() -> PhotoViewerActivity.start(mHost, material("p.jpg").id));
        ImageView photo = viewer.findViewById(R.id.content);
        View header = viewer.findViewById(R.id.header_panel);

        // The scale the photo is fitted at when opened; a pinch spreading the fingers to 3.5 times
        // their span must raise it by more than half.
        float fitted = scale(photo);
        pinch(photo);
        assertTrue(scale(photo) > fitted * 1.5f);

        // The header fades by itself; each tap on the photo brings it back.
        for (int i = 0; i < 2; i++) {
            // Three seconds, 30 steps, is long enough for the header to hide by itself.
            settle(viewer, 3000);
            assertEquals(View.INVISIBLE, header.getVisibility());
            tap(photo);
            assertEquals(View.VISIBLE, header.getVisibility());
        }
        // A tap while the header shows hides it, so taps toggle it rather than only showing it.
        tap(photo);
        assertEquals(View.INVISIBLE, header.getVisibility());
    }

    @Test
    public void movieIsSharedThroughTheSystemChooser() throws Exception {
        Device.file("m.mp4", Device.mp4(), 1462356000000L);
        Device.scan();
        MovieViewerActivity movie = open(() -> MovieViewerActivity.start(mHost, material("m.mp4").id));
        click(movie.findViewById(R.id.setting_button));
        choose(movie.getString(R.string.item_share));
        // The chooser is offered a file with the same path as the scanned camera file.
        assertEquals(camera("m.mp4"), shared(movie, "video/mp4"));
    }

    @Test
    public void moviePlaysPausesSeeksAndKeepsAStartPositionUntilItIsCleared() throws Exception {
        Device.file("m.mp4", Device.mp4(), 1462356000000L);
        Device.scan();
        Runnable tap = () -> MovieViewerActivity.start(mHost, material("m.mp4").id);
        MovieViewerActivity viewer = open(tap);
        View play = viewer.findViewById(R.id.play_button);
        SeekBar seek = viewer.findViewById(R.id.seek_bar);
        // The seek bar's range is the duration the player reports, 20000 ms as set in setUp.
        assertEquals(20000, seek.getMax());

        click(play);
        settle(viewer, 2000);
        // Played 2 s, then paused; 300 ms more lets the pause take hold before the position is
        // read, and it must stay the same over the next second.
        click(play);
        settle(viewer, 300);
        int paused = seek.getProgress();
        settle(viewer, 1000);
        // At least 1500 of the 2000 ms played must show, leaving room for start-up.
        assertTrue(paused >= 1500);
        assertEquals(paused, seek.getProgress());

        // The controls have faded; a tap on the movie brings them back for the seek bar.
        settle(viewer, 2000);
        tap(viewer.findViewById(R.id.movie_player_view));
        // A tap at the seek bar's middle seeks to about half of 20000; 8000 to 12000 allows for
        // the thumb and padding.
        touch(seek, 0.5f, 50);
        int sought = seek.getProgress();
        assertTrue(String.valueOf(sought), sought > 8000 && sought < 12000);

        click(viewer.findViewById(R.id.setting_button));
        choose(viewer.getString(R.string.set_play_position_text));
        choose(viewer.getString(R.string.set_current_position_text));
        int assetId = asset("m.mp4");
        // The position set from the menu is the asset's stored start time, read back through
        // AlbumService.
        assertEquals(sought, AlbumService.getMovieStartTime(assetId));

        // Opened again, the movie starts where it was set to, with the mark on the bar.
        MovieViewerActivity again = open(tap);
        // A fresh viewer from the same tap opens at the stored position.
        assertEquals(sought, ((SeekBar) again.findViewById(R.id.seek_bar)).getProgress());
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_mask).getVisibility());
        click(again.findViewById(R.id.setting_button));
        choose(again.getString(R.string.set_play_position_text));
        choose(again.getString(R.string.cancel_setting_text));
        // Clearing stores 0 and hides the mark.
        assertEquals(0, AlbumService.getMovieStartTime(assetId));
        assertEquals(View.GONE, again.findViewById(R.id.img_mask).getVisibility());
    }

    @Test
    public void multiShotSplitsIntoItsPanelsKeepsAnAppliedEditAndDropsACancelledOne() throws Exception {
        // A multi-motion pair: two shots sharing a multi-capture id.
        shot("s0.jpg", "2016:05:04 10:10:00", 0, 7);
        shot("s1.jpg", "2016:05:04 10:10:01", 0, 7);
        Device.scan();
        Runnable tap = () -> MultiSplitViewerActivity.start(mHost, asset("s0.jpg"));
        MultiSplitViewerActivity viewer = open(tap);
        // One MultiItemPhotoView for each shot of the pair.
        List<MultiItemPhotoView> panels = all(viewer.findViewById(R.id.container), MultiItemPhotoView.class);
        assertEquals(2, panels.size());

        // Each panel in turn: a long press edits it, a pinch enlarges it, apply keeps it.
        ViewState[] applied = new ViewState[2];
        for (int i = 0; i < 2; i++) {
            MultiItemPhotoView panel = panels.get(i);
            longPress(panel);
            assertEquals(View.VISIBLE, viewer.findViewById(R.id.edit_panel).getVisibility());
            pinch(panel);
            // Each panel's state is captured after its pinch and before apply, as the state that
            // must survive.
            applied[i] = panel.getViewState();
            click(viewer.findViewById(R.id.apply_button));
        }
        // A second edit of the lower panel, cancelled: the view must go back to its applied state
        // rather than keep the pinch.
        MultiItemPhotoView lower = panels.get(1);
        longPress(lower);
        pinch(lower);
        assertNotEquals(applied[1], lower.getViewState());
        click(viewer.findViewById(R.id.cancel_button));
        assertEquals(applied[1], lower.getViewState());

        MultiSplitViewerActivity again = open(tap);
        panels = all(again.findViewById(R.id.container), MultiItemPhotoView.class);
        for (int i = 0; i < 2; i++) {
            // Kept in whole pixels.
            ViewState kept = panels.get(i).getViewState();
            // Scale within 0.01; x and y come back as the applied values truncated by the int
            // cast.
            assertEquals(applied[i].scale, kept.scale, 0.01f);
            assertEquals((int) applied[i].x, kept.x, 0f);
            assertEquals((int) applied[i].y, kept.y, 0f);
        }

        // A resized window measures the split once, at its new size: the panels fill it.
        ViewGroup container = again.findViewById(R.id.container);
        // 720 by 1000 pixels, exactly; the second child ending within a pixel of 1000 shows the
        // lower panel reaches the container's bottom.
        container.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 720, 1000);
        assertEquals(1000, container.getChildAt(1).getBottom(), 1);

        // The lower button opens the lower panel's shot on its own, with the way back to the split.
        click(again.findViewById(R.id.split_button_down));
        // next takes the intent the split viewer started, not one of mHost's.
        PhotoViewerActivity single = (PhotoViewerActivity) next(again);
        String second = new File(panels.get(1).getPhoto()).getName();
        // The single viewer is started with the material id of the file shown in the lower panel,
        // passed as material_id.
        assertEquals(material(second).id.intValue(), single.getIntent().getIntExtra("material_id", 0));
        assertEquals(View.VISIBLE, single.findViewById(R.id.multi_button).getVisibility());
    }

    @Test
    public void splitViewsAreSavedAndSharedAsPng() throws Exception {
        // A mode-0 pair for the multi split viewer and a ZENTENKYU pair for the zenten split, each
        // with its own multi-capture id.
        shot("s0.jpg", "2016:05:04 10:10:00", 0, 17);
        shot("s1.jpg", "2016:05:04 10:10:01", 0, 17);
        shot("k0.jpg", "2016:05:04 10:30:00", ZENTENKYU, 18);
        shot("k1.jpg", "2016:05:04 10:30:01", ZENTENKYU, 18);
        Device.scan();
        MultiSplitViewerActivity multi = open(() -> MultiSplitViewerActivity.start(mHost, asset("s0.jpg")));
        File pictures = new File(CommonUtil.getPictureDir());
        // A second save within the same minute keeps the first.
        for (int saves = 1; saves <= 2; saves++) {
            click(multi.findViewById(R.id.setting_button));
            choose(multi.getString(R.string.item_save));
            // A copy of saves for the lambda, which needs an effectively final value; the folder
            // must hold exactly that many files before the next save.
            int count = saves;
            until(multi, () -> pictures.list() != null && pictures.list().length == count);
        }
        // With two PNGs present, listFiles gives them in no set order, so the check holds for
        // either.
        File png = pictures.listFiles()[0];
        assertTrue(png.getName().endsWith(".png"));
        // The saved PNG must have a row in the media store's files table under its path.
        try (Cursor row = multi.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                null, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{png.getPath()}, null)) {
            assertTrue(row.moveToFirst());
        }

        ZentenSplitViewerActivity zenten = open(() -> ZentenSplitViewerActivity.start(mHost, asset("k0.jpg"), 2));
        click(zenten.findViewById(R.id.setting_button));
        choose(zenten.getString(R.string.item_share));
        // The share intent comes only after more looper steps and real time, so the test waits
        // until one has been started.
        until(zenten, () -> shadowOf(zenten).peekNextStartedActivity() != null);
        File sharedPng = shared(zenten, "image/png");
        assertTrue(sharedPng.getName().endsWith(".png") && sharedPng.exists());
    }

    @Test
    public void zentenPhotoSplitsIntoThreePanelsAndKeepsAnAdjustedOne() throws Exception {
        shot("k0.jpg", "2016:05:04 10:30:00", ZENTENKYU, 8);
        shot("k1.jpg", "2016:05:04 10:30:01", ZENTENKYU, 8);
        Device.scan();
        int assetId = asset("k0.jpg");
        Runnable tap = () -> ZentenSplitViewerActivity.start(mHost, assetId, 2);
        ZentenSplitViewerActivity viewer = open(tap);
        List<GLView> panels = panels(viewer, R.id.container);
        assertEquals(3, panels.size());
        // Each panel's orientation values before the edit; only index 0 is compared afterwards.
        float[][] before = new float[3][];
        for (int i = 0; i < 3; i++) {
            before[i] = panels.get(i).getOrientationValues();
        }

        // The middle panel, long pressed and turned.
        View container = viewer.findViewById(R.id.container);
        // The press and drag land at the container's centre; which panel changed is found
        // afterwards rather than assumed.
        longPress(container);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.edit_panel).getVisibility());
        drag(container);
        click(viewer.findViewById(R.id.apply_button));

        // The turned panel's angles are kept for it, the others' stay.
        int turned = -1;
        for (int i = 0; i < 3; i++) {
            GLView panel = panels.get(i);
            SplitPanelSetting kept = PanelService.getSplitPanelSetting(2, assetId, panel.getMaterial().id, panel.getPanelNo());
            assertEquals(panel.getOrientationValues()[0], kept.panelSettingId.phi, 1e-5f);
            if (before[i][0] != panel.getOrientationValues()[0]) {
                turned = i;
            }
        }
        assertNotEquals(-1, turned);
        float phi = panels.get(turned).getOrientationValues()[0];
        // A newly opened viewer shows the panel at the same index with the kept phi.
        assertEquals(phi, panels(open(tap), R.id.container).get(turned).getOrientationValues()[0], 1e-5f);
    }

    @Test
    public void zentenMovieKeepsItsStartPositionAndSavesARecordingOfAChosenLength() throws Exception {
        // Two clips with one multi-capture id share an asset, as the next assertion checks; mode 6
        // opens their split with two panels.
        clip("k0.mp4", "2016:05:04 10:50:00", ZENTENKYU, 9);
        clip("k1.mp4", "2016:05:04 10:50:01", ZENTENKYU, 9);
        Device.scan();
        int assetId = asset("k0.mp4");
        assertEquals(assetId, asset("k1.mp4"));
        ZentenSplitViewerActivity viewer = open(() -> ZentenSplitViewerActivity.start(mHost, assetId, 6));
        assertEquals(2, panels(viewer, R.id.container).size());
        SeekBar seek = viewer.findViewById(R.id.seek_bar);
        click(viewer.findViewById(R.id.play_button));
        settle(viewer, 3000);
        click(viewer.findViewById(R.id.play_button));
        settle(viewer, 300);
        int start = seek.getProgress();
        // Played 3 s then paused, so at least 2000 ms must show.
        assertTrue(start >= 2000);
        click(viewer.findViewById(R.id.setting_button));
        choose(viewer.getString(R.string.set_play_position_text));
        choose(viewer.getString(R.string.set_current_position_text));
        assertEquals(start, AlbumService.getMovieStartTime(assetId));

        // Save asks for a length first, then for agreement to record, then comes the capture
        // prompt that save answers.
        click(viewer.findViewById(R.id.setting_button));
        choose(viewer.getString(R.string.item_save));
        assertEquals(viewer.getString(R.string.content_movie_time_pick_save), dialogText(android.R.id.message));
        choose(viewer.getString(R.string.item_movie_time_pick_15));
        assertEquals(viewer.getString(R.string.agreement_record_for_save_content), dialogText(android.R.id.message));
        choose(viewer.getString(R.string.ok_text));
        save(viewer);

        // Share asks the same two questions with its own texts; the agreement is left unanswered
        // as the test goes on to the single view.
        click(viewer.findViewById(R.id.setting_button));
        choose(viewer.getString(R.string.item_share));
        assertEquals(viewer.getString(R.string.content_movie_time_pick_share), dialogText(android.R.id.message));
        choose(viewer.getString(R.string.item_movie_time_pick_30));
        assertEquals(viewer.getString(R.string.agreement_record_for_share_content), dialogText(android.R.id.message));

        // The single panel keeps its own start position for the movie.
        click(viewer.findViewById(R.id.split_button));
        ZentenViewerActivity single = (ZentenViewerActivity) next(viewer);
        // The single viewer reads the same stored start time, so its bar opens at start, and
        // clearing it there clears it for the asset.
        assertEquals(start, ((SeekBar) single.findViewById(R.id.seek_bar)).getProgress());
        click(single.findViewById(R.id.setting_button));
        choose(single.getString(R.string.set_play_position_text));
        choose(single.getString(R.string.cancel_setting_text));
        assertEquals(0, AlbumService.getMovieStartTime(assetId));
    }

    @Test
    public void multiMovieKeepsItsStartPositionAndSavesARecordingOfAChosenLength() throws Exception {
        // A mode-0 clip pair, opened in mode 7, gets two players in container_movie.
        clip("m0.mp4", "2016:05:04 11:00:00", 0, 11);
        clip("m1.mp4", "2016:05:04 11:00:01", 0, 11);
        Device.scan();
        int assetId = asset("m0.mp4");
        assertEquals(assetId, asset("m1.mp4"));
        MultiMovieSplitViewerActivity viewer = open(() -> MultiMovieSplitViewerActivity.start(mHost, assetId, 7));
        assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.container_movie)).getChildCount());
        SeekBar seek = viewer.findViewById(R.id.seek_bar_movie);
        click(viewer.findViewById(R.id.play_button_movie));
        settle(viewer, 3000);
        click(viewer.findViewById(R.id.play_button_movie));
        settle(viewer, 300);
        int start = seek.getProgress();
        assertTrue(start >= 2000);
        click(viewer.findViewById(R.id.setting_button_movie1));
        choose(viewer.getString(R.string.set_play_position_text));
        choose(viewer.getString(R.string.set_current_position_text));
        assertEquals(start, AlbumService.getMovieStartTime(assetId));

        // Saved while it plays: the recording plays on.
        click(viewer.findViewById(R.id.play_button_movie));
        click(viewer.findViewById(R.id.setting_button_movie1));
        choose(viewer.getString(R.string.item_save));
        assertEquals(viewer.getString(R.string.content_movie_time_pick_save), dialogText(android.R.id.message));
        choose(viewer.getString(R.string.item_movie_time_pick_60));
        choose(viewer.getString(R.string.ok_text));
        // The capture is allowed here rather than through save, so playback can be checked while
        // recording before saved waits for the file.
        shadowOf(viewer).receiveResult(capturePrompt(viewer).intent, Activity.RESULT_OK, ScreenCapture.allowed());
        settle(viewer, 3000);
        int recorded = seek.getProgress();
        settle(viewer, 1000);
        // Progress past the reading taken after three seconds shows playback going on during the
        // recording.
        assertTrue(seek.getProgress() > recorded);
        saved(viewer);
    }

    @Test
    public void aNewShootingDirectionIsKeptAndTheSplitViewFollowsIt() throws Exception {
        // A single ZENTENSHU shot with no multi-capture id, opened in split mode 1.
        shot("h.jpg", "2016:05:04 10:20:00", ZENTENSHU, 0);
        Device.scan();
        int materialId = material("h.jpg").id;
        ZentenSplitViewerActivity split = open(() -> ZentenSplitViewerActivity.start(mHost, asset("h.jpg"), 1));
        GLView first = panels(split, R.id.container).get(0);
        // The first panel's angles before the new direction; index 1 is compared afterwards.
        float[] before = first.getOrientationValues();

        click(split.findViewById(R.id.split_button));
        ZentenViewerActivity single = (ZentenViewerActivity) next(split);
        click(single.findViewById(R.id.setting_button));
        choose(single.getString(R.string.direction_item));
        choose(single.getString(R.string.direction_syu_item_2));
        choose(single.getString(R.string.ok_text));
        settle(single, 1000);
        // The chosen direction is stored for the material as 3.
        assertEquals(3, DirectionService.getDirectionByMaterial(materialId));

        // The split button finishes the single viewer, as close requires; the split screen then
        // runs 500 ms to take up the change.
        click(single.findViewById(R.id.split_button));
        close(single);
        settle(split, 500);
        float[] after = first.getOrientationValues();
        SplitPanelSetting kept = PanelService.getSplitPanelSetting(1, asset("h.jpg"), materialId, first.getPanelNo());
        // Index 1 must have moved by more than 1e-3 and must equal the theta stored for mode 1 and
        // this panel.
        assertNotEquals(before[1], after[1], 1e-3f);
        assertEquals(kept.panelSettingId.theta, after[1], 1e-5f);
    }

    @Test
    public void cmtInformationShowsForAShotWithSensorDataWhereTheLocaleAllowsIt() throws Exception {
        // A multi pair shot after the 360 pair is scanned first, so the 360 pair's asset id is the
        // id of none of its own materials.
        shot("s0.jpg", "2016:05:04 10:40:00", 0, 31);
        shot("s1.jpg", "2016:05:04 10:40:01", 0, 31);
        shot("k0.jpg", "2016:05:04 10:30:00", ZENTENKYU, 32);
        shot("k1.jpg", "2016:05:04 10:30:01", ZENTENKYU, 32);
        // A record in the minute the ZENTENKYU pair was shot; the mode-0 pair, shot ten minutes
        // later, has none.
        sensorLog("2016-05-04 10:30");
        // The main screen's scan, with the sensor log read after it.
        Device.scan();
        MTDataUpdateUtil.mtDataUpdateAllMaterial();
        Runnable tap = () -> ZentenSplitViewerActivity.start(mHost, asset("k0.jpg"), 2);
        // Saved so finally can restore it whatever fails.
        Locale locale = Locale.getDefault();
        try {
            start(Locale.JAPAN);
            ZentenSplitViewerActivity viewer = open(tap);
            assertEquals(View.VISIBLE, viewer.findViewById(R.id.mt_info_button).getVisibility());
            click(viewer.findViewById(R.id.mt_info_button));
            // 23.7 from the log is shown as 23°C.
            assertEquals("23°C", dialogText(R.id.mt_temp_text));
            click(viewer.findViewById(R.id.split_button));
            // The single view opened from the split shows the button too.
            assertEquals(View.VISIBLE, next(viewer).findViewById(R.id.mt_info_button).getVisibility());
            MultiSplitViewerActivity none = open(() -> MultiSplitViewerActivity.start(mHost, asset("s0.jpg")));
            assertEquals(View.GONE, none.findViewById(R.id.mt_info_button).getVisibility());

            // Elsewhere the button never shows.
            start(Locale.US);
            // A viewer opened after Splash ran under Locale.US hides it, even for the same shot.
            assertEquals(View.GONE, open(tap).findViewById(R.id.mt_info_button).getVisibility());

            // Without a record at the tap, the button introduces the sensor instead.
            FlowManager.getDatabase(ExaDb.NAME).getHelper().getDatabase().execSQL("delete from material_mt");
            // The viewer opened under Locale.JAPAN still shows its button; with the table emptied,
            // its tap starts the introduction screen instead of the dialog.
            click(viewer.findViewById(R.id.mt_info_button));
            MTIntroduceActivity introduction = (MTIntroduceActivity) next(viewer);
            click(introduction.findViewById(R.id.btn_request_more_info));
            Intent page = shadowOf(introduction).getNextStartedActivity();
            // More information opens a web page through an ACTION_VIEW intent.
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("www.store.example", page.getData().getHost());
            click(introduction.findViewById(R.id.close_button));
            assertTrue(introduction.isFinishing());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aViewerWhoseFileIsGoneSaysSo() throws Exception {
        // Files for each viewer kind: a photo, a plain movie, a multi pair, a ZENTENKYU pair and a
        // clip pair.
        Device.photo("p.jpg", "2016:05:04 10:00:00", null, null);
        Device.file("m.mp4", Device.mp4(), 1462356300000L);
        shot("s0.jpg", "2016:05:04 10:10:00", 0, 41);
        shot("s1.jpg", "2016:05:04 10:10:01", 0, 41);
        shot("k0.jpg", "2016:05:04 10:30:00", ZENTENKYU, 42);
        shot("k1.jpg", "2016:05:04 10:30:01", ZENTENKYU, 42);
        clip("c0.mp4", "2016:05:04 11:00:00", 0, 43);
        clip("c1.mp4", "2016:05:04 11:00:01", 0, 43);
        Device.scan();
        // Deleted after the scan, so the database still lists them while their files are gone;
        // each delete must succeed for the checks below to mean anything.
        for (String name : new String[]{"p.jpg", "m.mp4", "s0.jpg", "s1.jpg", "k0.jpg", "k1.jpg", "c0.mp4", "c1.mp4"}) {
            assertTrue(camera(name).delete());
        }
        assertEquals(View.VISIBLE, open(() -> PhotoViewerActivity.start(mHost, material("p.jpg").id)).findViewById(R.id.tv_no_file).getVisibility());
        assertEquals(View.VISIBLE, open(() -> MovieViewerActivity.start(mHost, material("m.mp4").id)).findViewById(R.id.tv_no_file).getVisibility());
        assertEquals(View.VISIBLE, open(() -> MultiSplitViewerActivity.start(mHost, asset("s0.jpg"))).findViewById(R.id.tv_no_file).getVisibility());
        assertEquals(View.VISIBLE, open(() -> ZentenSplitViewerActivity.start(mHost, asset("k0.jpg"), 2)).findViewById(R.id.tv_no_file).getVisibility());
        // The single zenten viewer is checked too; the multi movie viewer shows its own no-file
        // text view.
        assertEquals(View.VISIBLE, open(() -> ZentenViewerActivity.start(mHost, asset("k0.jpg"), 2, 0)).findViewById(R.id.tv_no_file).getVisibility());
        assertEquals(View.VISIBLE, open(() -> MultiMovieSplitViewerActivity.start(mHost, asset("c0.mp4"), 7)).findViewById(R.id.tv_no_file_movie).getVisibility());
    }
}
