package jp.co.dradania.exilimalbum;

import static jp.co.dradania.exilimalbum.Device.frontDialog;
import static jp.co.dradania.exilimalbum.Device.views;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Surfaces;
import host.capture.Extractor;
import host.capture.Muxer;
import host.capture.Recorder;
import host.capture.ScreenCapture;
import host.mediastore.MediaScanner;

/**
 * The start: Robolectric is the host, and this does the host's part the way Android would, and no
 * more. It is not a test and asserts nothing; README's start command runs it, the test run doesn't.
 * <ul>
 * <li>-Dmedia=DIR: photos and movies copied to external storage (DCIM/Camera), served by the
 * media-store stand-in, as on a device;</li>
 * <li>-Dgrant=false: the user refuses storage access when the app asks (default: allows it);</li>
 * <li>-Dtaps=a,b,...: each tapped in turn on the dialog or screen in front: a view id name, an id
 * name and index (iv_img:2 is the third such view), =Text for the view showing that text,
 * swipe-left:ID, swipe-right:ID, swipe-up:ID or swipe-down:ID for a finger drawn across that
 * view, long:ID for a long press, text:ID=WORDS to type into a field, or back;</li>
 * <li>-Dpick=PATH: the file the user picks when the app opens a file picker; screen capture is
 * allowed when the app asks for it;</li>
 * <li>-Dscreens=DIR: where the screenshots go (default target/screens).</li>
 * </ul>
 * It starts SplashActivity, and whenever the app starts another of its activities, starts that one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {MediaScanner.class, Recorder.class, Muxer.class, Extractor.class})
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
        String media = System.getProperty("media");
        if (media != null) {
            File camera = Device.camera("");
            camera.mkdirs();
            for (File file : new File(media).listFiles()) {
                File copy = new File(camera, file.getName());
                Files.copy(file.toPath(), copy.toPath());
                copy.setLastModified(file.lastModified());
            }
        }
        Device.mediaStore();
        // Robolectric's media player knows no source: each one plays as an hour of silence.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch, null, -1);
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            tap(tap.trim());
            settle();
            shot("after " + tap.trim());
        }
        while (!mScreens.isEmpty()) {
            close(top());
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
            return;
        }
        if (ShadowProcess.wasKilled(Process.myPid())) {
            // The app ended its process after starting this: its screens are gone, and the new
            // process creates the Application again. Class statics of the old one stay here.
            System.out.println("[start] the app ended its process; starting it again");
            ShadowProcess.clearKilledProcesses();
            while (!mScreens.isEmpty()) {
                close(top());
            }
            caller = null;
            RuntimeEnvironment.getApplication().onCreate();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mScreens.isEmpty()) {
                close(top());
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
        screen.controller.create().start().postCreate(null).resume().visible().windowFocusChanged(true);
        System.out.println("[start] screen: " + cls.getSimpleName());
        shot("shown");
        answerPermissions(screen.controller.get());
        settle();
        for (Screen s : new ArrayList<>(mScreens)) {
            if (s != screen && mScreens.contains(s) && !s.controller.get().isFinishing()) {
                s.controller.stop();
            }
        }
        if (top() == screen) {
            shot("settled");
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

    /** Takes a finishing activity out, handing its result to the one that asked for it. */
    private void close(Screen screen) {
        Activity activity = screen.controller.get();
        boolean wasTop = screen == top();
        mScreens.remove(screen);
        screen.controller.pause();
        if (screen.caller != null && screen.requestCode >= 0 && mScreens.contains(screen.caller)) {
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

    /** Runs the main looper and the app's background work for a while, then starts and closes screens. */
    private void settle() throws Exception {
        for (int round = 0; round < 10; round++) {
            for (int i = 0; i < 20; i++) {
                // The looper's clock runs no faster than the real one: the app times some steps
                // by both (handlers and background timers).
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            Screen top = top();
            if (top != null) {
                Surfaces.give(top.controller.get().getWindow().getDecorView());
            }
            boolean changed = false;
            ShadowActivity.IntentForResult next = top == null ? null
                    : shadowOf(top.controller.get()).getNextStartedActivityForResult();
            if (next != null) {
                open(next.intent, top, next.requestCode);
                changed = true;
            }
            for (Screen screen : new ArrayList<>(mScreens)) {
                if (screen.controller.get().isFinishing()) {
                    close(screen);
                    changed = true;
                }
            }
            if (!changed && !waiting()) {
                return;
            }
        }
    }

    /** Whether a dialog with nothing to tap (a "please wait") is in front, which a user waits out. */
    private static boolean waiting() {
        Dialog dialog = frontDialog();
        return dialog != null && Device.all(dialog.getWindow().getDecorView(), View.class).stream().noneMatch(View::isClickable);
    }

    private void tap(String tap) {
        if (tap.equals("back")) {
            System.out.println("[start] back");
            top().controller.get().onBackPressed();
            return;
        }
        View root = front();
        View view;
        if (tap.startsWith("swipe-") || tap.startsWith("long:") || tap.startsWith("text:")) {
            String[] parts = tap.split("=", 2);
            view = findId(root, parts[0].substring(parts[0].indexOf(':') + 1));
            if (view != null) {
                System.out.println("[start] " + tap);
                if (tap.startsWith("long:")) {
                    view.performLongClick();
                } else if (tap.startsWith("text:")) {
                    ((TextView) view).setText(parts.length > 1 ? parts[1] : "");
                } else {
                    swipe(root, view, tap.substring(6, tap.indexOf(':')));
                }
                return;
            }
        } else if (tap.startsWith("=")) {
            view = findText(root, tap.substring(1));
        } else {
            view = findId(root, tap);
        }
        if (view == null) {
            System.out.println("[start] nothing to tap for " + tap);
            return;
        }
        if (!view.isEnabled()) {
            System.out.println("[start] " + tap + " is not enabled");
            return;
        }
        System.out.println("[start] tap " + tap);
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The window in front: the last shown dialog still showing, else the top screen. */
    private View front() {
        Dialog dialog = frontDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().controller.get().getWindow().getDecorView();
    }

    /** The view named NAME or NAME:INDEX (the INDEX-th shown view with that id). */
    private static View findId(View root, String tap) {
        String[] parts = tap.split(":");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(parts[0], "id", pkg);
        if (id == 0) {
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(parts[0], "id", "android");
        }
        List<View> found = new ArrayList<>();
        for (View view : views(root, id)) {
            if (view.isShown()) {
                found.add(view);
            }
        }
        int index = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return found.size() > index ? found.get(index) : null;
    }

    /** A finger drawn across the middle of the view towards the given side (left, right, up, down). */
    private static void swipe(View root, View view, String side) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float[] from = {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
        float[] to = from.clone();
        boolean across = side.equals("left") || side.equals("right");
        float size = across ? view.getWidth() : view.getHeight();
        float start = (across ? at[0] : at[1]) + size * (side.equals("left") || side.equals("up") ? 0.9f : 0.1f);
        from[across ? 0 : 1] = start;
        to[across ? 0 : 1] = (across ? at[0] : at[1]) * 2 + size - start;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves what the screen in front shows, with a showing dialog drawn over it. */
    private void shot(String what) throws Exception {
        if (top() == null) {
            return;
        }
        View root = top().controller.get().getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = frontDialog();
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        String name = String.format("%02d-%s.png", ++mShotCount,
                top().controller.get().getClass().getSimpleName());
        File file = new File(mShots, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file + " (" + what + ")");
    }
}
