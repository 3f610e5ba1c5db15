/*
 * Drives the app's first-run paths under Robolectric. Each test starts the launcher activity
 * through splash, which answers any storage-permission request the activity made. Each following
 * screen is reached through next, which checks the started intent's target class and that the
 * starting activity finished, then builds that screen from the intent. The agree path waits for
 * the main screen's grid with repeated settle calls, which advance the main looper's clock and
 * real time together. setUp fills the device's media before each test.
 */
package jp.co.dradania.exilimalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.dradania.exilimalbum.Device.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import jp.co.dradania.exilimalbum.activity.AgreementActivity;
import jp.co.dradania.exilimalbum.activity.EntranceActivity;
import jp.co.dradania.exilimalbum.activity.WalkThroughActivity;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;

/** The first-run jobs, through the app's activities as they start each other. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() throws Exception {
        Device.mediaStore();
        // The two photos fall on different days, which gives the two date rows counted in the
        // first test; this call passes nulls where the first passes numbers.
        Device.photo("a.jpg", "2016:05:04 10:20:30", 35.5, 139.25);
        Device.photo("b.jpg", "2016:05:05 11:00:00", null, null);
    }

    @Test
    public void agreeingShowsTheIntroductionThenTheMainScreenWithTheDevicesPhotosAndLaterStartsGoStraightThere() throws Exception {
        // splash(true) grants storage, so on a first start the agreement screen follows.
        AgreementActivity agreement = next(splash(true), AgreementActivity.class);
        TextView content = agreement.findViewById(R.id.agreement_content);
        assertEquals(agreement.getString(R.string.splash_agreement_content), content.getText().toString());

        agreement.findViewById(R.id.btn_agree).performClick();
        WalkThroughActivity walkThrough = next(agreement, WalkThroughActivity.class);
        ViewPager pages = walkThrough.findViewById(R.id.container);
        assertEquals(4, pages.getAdapter().getCount());

        walkThrough.findViewById(R.id.start_button).performClick();
        EntranceActivity entrance = next(walkThrough, EntranceActivity.class);
        RecyclerView grid = null;
        // Up to 100 rounds of settle, each about one second of looper time and half a second of
        // real time. The loop stops once the grid exists and has items; if it never fills, the
        // assertions below fail rather than hang.
        for (int i = 0; i < 100 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            settle();
            grid = entrance.findViewById(R.id.rv_album);
        }
        assertEquals(2, MaterialService.getAllList(-1).size());
        // The header row, two date rows and two thumbnails.
        assertEquals(5, grid.getAdapter().getItemCount());

        // Later starts go straight to the main screen.
        next(splash(true), EntranceActivity.class);
    }

    @Test
    public void disagreeingEndsTheAppAndTheNextStartAsksAgain() throws Exception {
        AgreementActivity agreement = next(splash(true), AgreementActivity.class);
        agreement.findViewById(R.id.btn_disagree).performClick();
        // android.R.id.button1 is an AlertDialog's positive button, which confirms the choice.
        tap(android.R.id.button1);

        assertTrue(agreement.isFinishing());
        // Nothing is started, so the app ends instead of moving on.
        assertEquals(null, shadowOf(agreement).getNextStartedActivity());
        // The refusal is not kept, so the next start asks again.
        next(splash(true), AgreementActivity.class);
    }

    @Test
    public void refusedStorageOpensTheAppsSettingsPage() throws Exception {
        SplashActivity splash = splash(false);
        // With storage denied, the splash shows a dialog whose positive button leads to the
        // settings page.
        tap(android.R.id.button1);

        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    /** Starts the app's launcher activity; the user answers its storage request. */
    private static SplashActivity splash(boolean allow) {
        // setup() runs create through resume, during which the splash may ask for permission.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Null when the activity made no request; then nothing is answered.
        if (request != null) {
            // The system's permission prompt, which the user answers here.
            shadowOf(splash).getNextStartedActivity();
            if (allow) {
                // The grant comes before the callback, so a permission check in the app's handler
                // agrees with the result code.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        }
        return splash;
    }

    /** The activity the given one started, started as Android would; the given one has finished. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong screen fail with both names shown.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        // Building from the captured intent gives the new activity that intent's extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lets the main screen's delayed scan run on its background thread and report back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // idleFor moves the looper clock 100 ms and runs due messages, while the sleep gives
            // background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
