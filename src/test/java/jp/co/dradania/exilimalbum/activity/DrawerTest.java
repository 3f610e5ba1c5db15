/*
 * Robolectric tests that drive the main screen's drawer as a user would. The setup stores a
 * one-day album of three photos and opens the main screen. The tests then go through the drawer
 * with the click, transfer and pick helpers and check four things: the backup file, the refusal of
 * bad imports, the restart after a good import, and the intents for the guide, the pages and the
 * companion app. After an import, the test tears down the old screen and runs the application and
 * splash screen again from the intent the app started.
 */
package jp.co.dradania.exilimalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.dradania.exilimalbum.Device.choose;
import static jp.co.dradania.exilimalbum.Device.dialogText;
import static jp.co.dradania.exilimalbum.Device.settle;
import static jp.co.dradania.exilimalbum.Device.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import jp.co.dradania.exilimalbum.Device;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.SplashActivity;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbumGenerator;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.util.CommonUtil;

/** The main screen's drawer: moving the albums' data out and in, the guide, the pages and the companion app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerTest {

    /**
     * Kept so that the import test can pause, stop and destroy the first screen before the splash
     * screen takes over.
     */
    private ActivityController<EntranceActivity> mController;
    private EntranceActivity mActivity;

    /** A day's album of three photos on this device, and the main screen in front. */
    @Before
    public void albumAndMainScreen() throws Exception {
        Device.mediaStore();
        File[] photos = new File[3];
        for (int i = 0; i < photos.length; i++) {
            // For i = 0..2 the dates run "2026:10:03 01:00:00" to "03:00:00": one day, an hour
            // apart, all with the same coordinates.
            photos[i] = Device.photo("P" + i + ".jpg", "2026:10:03 0" + (i + 1) + ":00:00", 35.6, 139.7);
        }
        // The media store must know the files before AssetService can resolve them into the
        // album's assets.
        Device.scan();
        // The album goes straight into the database before the screen is built, so the screen
        // opens with exactly one album.
        AlbumService.insertAlbums(true, Collections.singletonList(EXAlbumGenerator.createNewAlbumWithAssets(
                AssetService.getAssetsFromLocalIdentifiers(Arrays.asList(photos)), new Date())));
        // Granted before setup(), because setup() runs the screen's creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mController = Robolectric.buildActivity(EntranceActivity.class).setup();
        mActivity = mController.get();
        // Lets the screen's startup work run before any test taps it.
        settle(20);
    }

    @Test
    public void exportCopiesTheDatabaseIntoTheBackupFolderAndShowsWhere() throws Exception {
        transfer(0);
        settle(20);
        // The result dialog's message holds the backup's full path, so it is read back as a file.
        File backup = new File(dialogText(R.id.msg_text));
        assertEquals(new File(CommonUtil.getBackupDir()), backup.getParentFile());
        // The name must be the prefix, fourteen digits, then .bak.
        assertTrue(backup.getName(), backup.getName().matches("EXILIM_ALBUM_\\d{14}\\.bak"));
        // The backup and the live database hold the same album name, so the export copied the data
        // itself.
        assertEquals(albumName(mActivity.getDatabasePath("exadb.db")), albumName(backup));
    }

    @Test
    public void importRefusesAFileThatIsNotADatabaseOfThisVersion() throws Exception {
        File text = file("notes.bak");
        Files.write(text.toPath(), "not a database".getBytes());
        File older = file("older.bak");
        // An SQLite file stamped with user version 5, unlike the plain-text file above.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(older, null);
        db.setVersion(5);
        db.close();
        for (File picked : new File[]{text, older}) {
            pick(picked);
            assertEquals(mActivity.getString(R.string.data_base_output_failure), dialogText(R.id.msg_text));
        }
        // Still one album: neither refused file replaced the database.
        assertEquals(1, AlbumService.getAllAlbumArray().size());
    }

    @Test
    public void importReplacesTheDatabaseRestartsAndLinksTheFilesOnThisDevice() throws Exception {
        // Another phone's backup: the same photos in another folder, the album renamed there.
        File backup = file("other-phone.bak");
        Files.copy(mActivity.getDatabasePath("exadb.db").toPath(), backup.toPath());
        SQLiteDatabase other = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Once imported, every stored path must exist, so these rewritten paths must be mapped
        // back to the files on this device.
        other.execSQL("UPDATE material SET path = replace(path, '/DCIM/Camera/', '/DCIM/100CASIO/')");
        other.execSQL("UPDATE album SET name = ?", new Object[]{"Trip"});
        other.close();

        pick(backup);
        // Confirms the replacement the picked file will make.
        tap(R.id.ok_btn);
        settle(20);
        assertEquals(mActivity.getString(R.string.should_restart_app_dialog_body), dialogText(R.id.msg_text));
        tap(R.id.ok_btn);
        // OK on the restart note ends the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The new process: the application again, then the launch screen the app started.
        Intent launch = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Tears down the old screen and runs the application's onCreate again, as a new process
        // would.
        mController.pause().stop().destroy();
        RuntimeEnvironment.getApplication().onCreate();
        EXUserDefault.setShouldRequestMtData(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult next = null;
        // Polls up to 100 single settles until the splash screen starts the next screen; if it
        // never does, next stays null and the assertion below throws.
        for (int i = 0; i < 100 && next == null; i++) {
            settle(1);
            next = shadowOf(splash).getNextStartedActivityForResult();
        }
        assertEquals(EntranceActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("Trip", AlbumService.getAllAlbumArray().get(0).albumName);
        for (String path : AssetService.getLocalIdentifiers().keySet()) {
            assertTrue(path, new File(path).exists());
        }
        // Three identifiers, one per photo of the setup, so no file was lost or doubled by the
        // relinking.
        assertEquals(3, AssetService.getLocalIdentifiers().size());
    }

    @Test
    public void guidePagesAndCompanionAppOpenFromTheDrawer() {
        click(R.id.menu_item_operation_guide);
        Intent guide = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals(mActivity.getString(R.string.manual_url), guide.getDataString());

        for (int id : new int[]{R.id.menu_item_software_license, R.id.menu_item_privacy_policy, R.id.menu_item_technology_license}) {
            click(id);
            Intent page = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // Each page gets the menu item's own id in its "id" extra; 0 is only the fallback when
            // the extra is missing.
            assertEquals(id, page.getIntExtra("id", 0));
        }

        // Without the companion app its store page opens; once installed, the app itself.
        click(R.id.menu_item_exilim_connect);
        // The hl parameter of the store link is the exilim_connect_url string.
        assertEquals("https://play.google.com/store/apps/details?id=jp.co.dradania.exilimconnect&hl="
                + mActivity.getString(R.string.exilim_connect_url), shadowOf(mActivity).getNextStartedActivity().getDataString());
        PackageInfo companion = new PackageInfo();
        companion.packageName = "jp.co.dradania.exilimconnect";
        // Registering the package with the shadow package manager makes the companion app count as
        // installed.
        shadowOf(mActivity.getPackageManager()).installPackage(companion);
        click(R.id.menu_item_exilim_connect);
        assertEquals("exilimconnect://", shadowOf(mActivity).getNextStartedActivity().getDataString());
    }

    /** Drawer, data transfer, then the export (0) or import (1) item of its menu. */
    private void transfer(int item) throws Exception {
        click(R.id.menu_button);
        click(R.id.menu_item_database_transfer);
        // 0 selects export; any other value selects import.
        choose(mActivity.getString(item == 0 ? R.string.menu_data_transfer_output : R.string.menu_data_transfer_input));
        settle(1);
    }

    /** Import, OK to its note, and the given file chosen in the picker the app opens. */
    private void pick(File file) throws Exception {
        transfer(1);
        // OK dismisses the import's note; only then does the app open the picker.
        tap(R.id.ok_btn);
        ShadowActivity.IntentForResult picker = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Returns a file URI as the picker's result, as if the user had chosen that file.
        shadowOf(mActivity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle(1);
    }

    private static File file(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // Creates Download first, so writes into it succeed on fresh test storage.
        dir.mkdirs();
        return new File(dir, name);
    }

    /** A tap on the main screen's view of that id. */
    private void click(int id) {
        Device.click(mActivity.findViewById(id));
    }

    private static String albumName(File db) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("SELECT name FROM album", null);
        // Fails when the album table is empty; only the first row's name is returned.
        assertTrue(cursor.moveToFirst());
        String name = cursor.getString(0);
        cursor.close();
        database.close();
        return name;
    }
}
