package jp.co.dradania.exilimalbum;

import static jp.co.dradania.exilimalbum.Device.frontDialog;
import static jp.co.dradania.exilimalbum.Device.views;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import host.Player;
import host.Surfaces;
import host.capture.Extractor;
import host.capture.Muxer;
import host.capture.Recorder;
import host.capture.Retriever;
import host.capture.ScreenCapture;
import host.mediastore.MediaScanner;

/**
 * The start: Robolectric is the host, and this does the host's part the way Android would, and no
 * more. It is not a test and asserts nothing; README's start command runs it, the test run doesn't.
 * <ul>
 * <li>-Dmedia=DIR: photos and movies copied to external storage (DCIM/Camera), served by the
 * media-store stand-in, as on a device; -Dstorage=DIR: DIR's tree copied onto the root of external
 * storage;</li>
 * <li>-Dlocale=ja-JP: the device's language and region;</li>
 * <li>-Dgrant=false: the user refuses storage access when the app asks (default: allows it);</li>
 * <li>-Dtaps=a,b,...: each done in turn by a finger on the dialog or screen in front: a view id name,
 * an id name and index (iv_img:2 is the third such view on screen), =Text for the view showing that
 * text, long:ID (held), double:ID, swipe-left:ID, swipe-right:ID, swipe-up:ID, swipe-down:ID,
 * pinch-out:ID, pinch-in:ID, text:ID=WORDS to type into a field, back (the back key), wait:N (N
 * seconds pass), launch (the app started again from the launcher) or remove:NAME (another app
 * deletes that file from the camera folder);</li>
 * <li>-Dpick=PATH: the file the user picks when the app opens a file picker; screen capture is
 * allowed when the app asks for it;</li>
 * <li>-Dscreens=DIR: where the screenshots go (default target/screens).</li>
 * </ul>
 * It starts SplashActivity, and whenever the app starts another of its activities, starts that one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {MediaScanner.class, Player.class, Recorder.class, Muxer.class, Extractor.class, Retriever.class})
public class StartApp {

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> mScreens = new ArrayList<>();
    private File mShots;
    private int mShotCount;

    @Test
    public void start() throws Exception {
        mShots = new File(System.getProperty("screens", "target/screens"));
        mShots.mkdirs();
        String locale = System.getProperty("locale");
        if (locale != null) {
            Locale device = Locale.forLanguageTag(locale);
            Locale.setDefault(device);
            RuntimeEnvironment.setQualifiers("+" + device.getLanguage() + "-r" + device.getCountry());
        }
        String media = System.getProperty("media");
        if (media != null) {
            copy(new File(media).toPath(), Device.camera("").toPath(), false);
        }
        String storage = System.getProperty("storage");
        if (storage != null) {
            copy(new File(storage).toPath(), Environment.getExternalStorageDirectory().toPath(), true);
        }
        Device.mediaStore();
        // The media player plays each source (as silence) for as long as its movie header says.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) movieLength(source), 0));
        // Frames come as the app's clock runs, as the display's do, rather than each frame asked
        // for at once moving the clock on (an animation would then end before the next touch).
        ShadowChoreographer.setPaused(true);

        open(launchIntent(), null, -1);
        settle();
        shot("settled");
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            tap(tap.trim());
            shot("after " + tap.trim());
        }
        // The user leaves the app: its screens are taken down, handing no results back.
        while (!mScreens.isEmpty()) {
            close(top(), false);
        }
    }

    private static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The length (ms) in the movie header of the source's file: a path, a file uri or a raw resource's uri. */
    private static long movieLength(DataSource source) {
        Uri uri = Uri.parse(ReflectionHelpers.getField(source, "dataSource"));
        try {
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                try (AssetFileDescriptor raw = RuntimeEnvironment.getApplication().getResources()
                        .openRawResourceFd(Integer.parseInt(uri.getLastPathSegment()))) {
                    return Extractor.movieLength(new FileInputStream(raw.getFileDescriptor()).getChannel(), raw.getStartOffset());
                }
            }
            try (FileChannel file = FileChannel.open(Paths.get(uri.getPath()))) {
                return Extractor.movieLength(file, 0);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies a folder's files (with its subfolders when deep) into the target, keeping their times. */
    private static void copy(Path from, Path to, boolean deep) throws Exception {
        try (Stream<Path> files = deep ? Files.walk(from) : Files.list(from)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path copy = to.resolve(from.relativize(file).toString());
                Files.createDirectories(copy.getParent());
                Files.copy(file, copy, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    private Screen top() {
        return mScreens.isEmpty() ? null : mScreens.get(mScreens.size() - 1);
    }

    /** Starts one of the app's activities in front of the caller, as Android would. */
    private void open(Intent intent, Screen caller, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return;
        }
        if (caller != null && answer(intent, caller, requestCode)) {
            return;
        }
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("[start] outside the app: " + intent.getAction() + " " + intent.toUri(0)
                    + (target == null ? "" : " choosing for " + target.toUri(0) + " " + target.getExtras()));
            Uri stream = target == null ? null : target.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null && "media".equals(stream.getAuthority())) {
                System.out.println("[start] the file offered: " + Device.stored(stream));
            }
            return;
        }
        if (ShadowProcess.wasKilled(Process.myPid())) {
            // The app ended its process after starting this: its screens are gone, and the new
            // process creates the Application again. Class statics of the old one stay here.
            System.out.println("[start] the app ended its process; starting it again");
            ShadowProcess.clearKilledProcesses();
            while (!mScreens.isEmpty()) {
                close(top(), false);
            }
            caller = null;
            RuntimeEnvironment.getApplication().onCreate();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mScreens.isEmpty()) {
                close(top(), false);
            }
            caller = null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        if (top() != null) {
            top().controller.pause();
        }
        Screen screen = new Screen(Robolectric.buildActivity(cls, intent), caller, requestCode);
        mScreens.add(screen);
        screen.controller.create().start().postCreate(null).resume().visible();
        // The window is laid out and attached on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        screen.controller.windowFocusChanged(true);
        System.out.println("[start] screen: " + cls.getSimpleName());
        shot("shown");
        answerPermissions(screen.controller.get());
        for (Screen s : new ArrayList<>(mScreens)) {
            if (s != screen && !s.controller.get().isFinishing()) {
                s.controller.stop();
            }
        }
    }

    /**
     * The user's part in a system screen the app starts for a result: the file -Dpick names is
     * chosen in the file picker, and screen capture is allowed when asked.
     */
    private boolean answer(Intent intent, Screen caller, int requestCode) {
        Activity activity = caller.controller.get();
        String pick = System.getProperty("pick");
        if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && pick != null) {
            System.out.println("[start] picked " + pick);
            shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(pick))));
            return true;
        }
        MediaProjectionManager projection = activity.getSystemService(MediaProjectionManager.class);
        if (intent.filterEquals(projection.createScreenCaptureIntent())) {
            System.out.println("[start] screen capture allowed");
            shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, ScreenCapture.allowed());
            return true;
        }
        return false;
    }

    /** Takes an activity out, handing its result to the one that asked for it when given. */
    private void close(Screen screen, boolean result) {
        Activity activity = screen.controller.get();
        boolean wasTop = screen == top();
        mScreens.remove(screen);
        screen.controller.pause();
        if (result && screen.caller != null && screen.requestCode >= 0 && mScreens.contains(screen.caller)) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(screen.caller.controller.get()).callOnActivityResult(screen.requestCode,
                    shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && top() != null) {
            top().controller.restart().resume().windowFocusChanged(true);
        }
        screen.controller.stop().destroy();
        System.out.println("[start] closed: " + activity.getClass().getSimpleName());
    }

    /** The user's answer to a permission request: allowed unless -Dgrant=false. */
    private void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        boolean grant = !"false".equals(System.getProperty("grant"));
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        System.out.println("[start] storage access " + (grant ? "allowed" : "refused"));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Runs the app's clock, as a user waits, until the screen is still: half a second with no
     * screen opening or closing, no dialog with nothing to tap and no background work running.
     */
    private void settle() throws Exception {
        for (int quiet = 0, step = 0; quiet < 5 && step < 300; step++) {
            quiet = step() ? 0 : quiet + 1;
        }
    }

    /**
     * A tenth of a second of the app's clock, then the screens it started or finished are opened
     * or closed; tells whether the screen is still changing.
     */
    private boolean step() throws Exception {
        // The looper's clock runs no faster than the real one: the app times some steps by both
        // (handlers and background timers).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
        Screen top = top();
        if (top != null) {
            Surfaces.give(top.controller.get().getWindow().getDecorView());
            frame();
        }
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // A screen opened here may start the next one at once (and finish), before it is closed.
        while (top() != null && (next = shadowOf(top().controller.get()).getNextStartedActivityForResult()) != null) {
            open(next.intent, top(), next.requestCode);
            changed = true;
        }
        for (Screen screen : new ArrayList<>(mScreens)) {
            if (screen.controller.get().isFinishing()) {
                close(screen, true);
                changed = true;
            }
        }
        return changed || waiting() || !Device.backgroundIdle();
    }

    /** Whether a dialog with nothing to tap (a "please wait") is in front, which a user waits out. */
    private static boolean waiting() {
        Dialog dialog = frontDialog();
        return dialog != null && Device.all(dialog.getWindow().getDecorView(), View.class).stream().noneMatch(View::isClickable);
    }

    private void tap(String tap) throws Exception {
        String[] parts = tap.split("[:=]", 2);
        String kind = tap.startsWith("=") ? "=" : parts[0];
        if (top() == null && !kind.matches("wait|launch|remove")) {
            System.out.println("[start] no screen is open for " + tap);
            return;
        }
        switch (kind) {
            case "back":
                // The back key, pressed and released on the window in front, as the device sends it.
                System.out.println("[start] back");
                View window = front();
                long down = SystemClock.uptimeMillis();
                window.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                window.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                break;
            case "wait":
                System.out.println("[start] " + tap);
                for (int i = 0; i < Integer.parseInt(parts[1]) * 10; i++) {
                    step();
                }
                return;
            case "launch":
                if (mScreens.isEmpty()) {
                    System.out.println("[start] launch");
                    open(launchIntent(), null, -1);
                } else {
                    System.out.println("[start] the app's screens are still open");
                }
                break;
            case "remove":
                remove(Device.camera(parts[1]));
                break;
            default:
                touch(tap);
        }
        settle();
    }

    /** A finger's gesture on the view the tap names, in the window in front. */
    private void touch(String tap) {
        View root = front();
        String gesture = tap.matches("(long|double|swipe-\\w+|pinch-\\w+|text):.*") ? tap.substring(0, tap.indexOf(':')) : "tap";
        String name = gesture.equals("tap") ? tap : tap.substring(gesture.length() + 1);
        String[] typed = name.split("=", 2);
        View view = name.startsWith("=") ? findText(root, name.substring(1)) : findId(root, typed[0]);
        if (view == null) {
            System.out.println("[start] nothing to tap for " + tap);
            return;
        }
        if (!view.isEnabled()) {
            System.out.println("[start] " + tap + " is not enabled");
            return;
        }
        System.out.println("[start] " + (gesture.equals("tap") ? "tap " : "") + tap);
        Rect part = onScreen(root, view);
        float x = part.exactCenterX();
        float y = part.exactCenterY();
        // A finger moves this far from the centre in a swipe, and each of two fingers in a pinch.
        float dx = part.width() * 0.4f;
        float dy = part.height() * 0.4f;
        switch (gesture) {
            case "text":
                ((TextView) view).setText(typed.length > 1 ? typed[1] : "");
                break;
            case "long":
                gesture(root, 1000, new float[]{x, y, x, y});
                break;
            case "double":
                gesture(root, 50, new float[]{x, y, x, y});
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                gesture(root, 50, new float[]{x, y, x, y});
                break;
            case "swipe-left":
                gesture(root, 150, new float[]{x + dx, y, x - dx, y});
                break;
            case "swipe-right":
                gesture(root, 150, new float[]{x - dx, y, x + dx, y});
                break;
            case "swipe-up":
                gesture(root, 150, new float[]{x, y + dy, x, y - dy});
                break;
            case "swipe-down":
                gesture(root, 150, new float[]{x, y - dy, x, y + dy});
                break;
            case "pinch-out":
                gesture(root, 300, new float[]{x - dx / 4, y - dy / 4, x - dx, y - dy}, new float[]{x + dx / 4, y + dy / 4, x + dx, y + dy});
                break;
            case "pinch-in":
                gesture(root, 300, new float[]{x - dx, y - dy, x - dx / 4, y - dy / 4}, new float[]{x + dx, y + dy, x + dx / 4, y + dy / 4});
                break;
            default:
                gesture(root, 50, new float[]{x, y, x, y});
        }
    }

    /**
     * Fingers put down on the window together, each moved in steps from its start to its end
     * ({x0, y0, x1, y1}) while the app's clock runs for the given time, then lifted.
     */
    private static void gesture(View root, long millis, float[]... fingers) {
        int count = fingers.length;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < count; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            root.dispatchTouchEvent(event(down, action, i + 1, fingers, 0));
        }
        int steps = 10;
        for (int step = 1; step <= steps; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / steps));
            root.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, count, fingers, step / (float) steps));
        }
        for (int i = count - 1; i >= 0; i--) {
            int action = i == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            root.dispatchTouchEvent(event(down, action, i + 1, fingers, 1));
        }
    }

    /** A touch-screen event of the first count fingers, the given fraction of the way along. */
    private static MotionEvent event(long down, int action, int count, float[][] fingers, float along) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0] + (fingers[i][2] - fingers[i][0]) * along;
            coords[i].y = fingers[i][1] + (fingers[i][3] - fingers[i][1]) * along;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Another app deletes the file; the media store tells its observers of that file's row. */
    private static void remove(File file) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor row = resolver.query(files, new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE},
                MediaStore.Files.FileColumns.DATA + " = ?", new String[]{file.getPath()}, null)) {
            if (!file.delete() || !row.moveToFirst()) {
                System.out.println("[start] no such file: " + file);
                return;
            }
            System.out.println("[start] removed " + file);
            Uri media = row.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            resolver.notifyChange(ContentUris.withAppendedId(media, row.getLong(0)), null);
        }
    }

    /** The window in front: the last shown dialog still showing, else the top screen. */
    private View front() {
        Dialog dialog = frontDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().controller.get().getWindow().getDecorView();
    }

    /** The part of the view on screen, in the window's coordinates, or null when none is. */
    private static Rect onScreen(View root, View view) {
        Rect part = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(part) && part.intersect(0, 0, root.getWidth(), root.getHeight()) ? part : null;
    }

    /** The view named NAME or NAME:INDEX (the INDEX-th view on screen with that id). */
    private static View findId(View root, String tap) {
        String[] parts = tap.split(":");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(parts[0], "id", pkg);
        if (id == 0) {
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(parts[0], "id", "android");
        }
        List<View> found = new ArrayList<>();
        for (View view : views(root, id)) {
            if (onScreen(root, view) != null) {
                found.add(view);
            }
        }
        int index = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return found.size() > index ? found.get(index) : null;
    }

    /** The first view on screen, in tree order, showing that text. */
    private static View findText(View root, String text) {
        for (TextView view : Device.all(root, TextView.class)) {
            if (text.contentEquals(view.getText()) && onScreen(root, view) != null) {
                return view;
            }
        }
        return null;
    }

    /** Saves what the screen in front shows. */
    private void shot(String what) throws Exception {
        Bitmap frame = frame();
        if (frame == null) {
            return;
        }
        String name = String.format("%02d-%s.png", ++mShotCount,
                top().controller.get().getClass().getSimpleName());
        File file = new File(mShots, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file + " (" + what + ")");
    }

    /**
     * Draws the screen in front, with a showing dialog over it, as the display does each frame
     * (views that animate as they draw, such as a closing drawer, move on only then).
     */
    private Bitmap frame() {
        if (top() == null) {
            return null;
        }
        View root = top().controller.get().getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas);
        Dialog dialog = frontDialog();
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            draw(decor, canvas);
        }
        return bitmap;
    }

    /** Draws a window at this frame's time, which its views' animations run by. */
    private static void draw(View root, Canvas canvas) {
        Object window = ReflectionHelpers.getField(root, "mAttachInfo");
        if (window != null) {
            ReflectionHelpers.setField(window, "mDrawingTime", SystemClock.uptimeMillis());
        }
        root.draw(canvas);
    }
}
