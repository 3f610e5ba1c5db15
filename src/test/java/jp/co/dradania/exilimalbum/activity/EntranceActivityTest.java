package jp.co.dradania.exilimalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.co.dradania.exilimalbum.Device.settle;
import static jp.co.dradania.exilimalbum.Device.views;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import host.capture.Extractor;
import host.capture.Muxer;
import host.capture.Retriever;
import jp.co.dradania.exilimalbum.Device;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.fragment.EditAlbumDialogFragment;

/** The main screen driven as a user does: its scan, its three tabs, the auto-album offer and the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Muxer.class, Extractor.class, Retriever.class})
public class EntranceActivityTest {

    private EntranceActivity mActivity;

    /**
     * Lets the screen's background work (scans, album creation) end, so that none of it runs on
     * into the next test's app, where it would write its database and check date.
     */
    @After
    public void backgroundWorkEnds() throws Exception {
        until(Device::backgroundIdle);
    }

    @Test
    public void scanBringsNewFilesInAndDropsRemovedOnesWithTheirAlbumRows() throws Exception {
        shots("A", "2026:10:03", 10, false);
        start();
        assertEquals(10, AssetService.getLocalIdentifiers().size());
        choose(0);
        int albumId = AlbumService.getAllAlbumArray().get(0).albumId;

        // A new file: the media store tells the screen, which scans it in.
        Device.file("new.png", Device.png(3, 2), System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        until(() -> AssetService.getLocalIdentifiers().size() == 11);

        // A removed file that the album shows on its timeline, found by a pull on the list.
        Cursor shown = db().rawQuery("SELECT m.path, m.id, m.asset_id FROM timeline_panel_setting t"
                + " JOIN material m ON m.id = t.material_id", null);
        shown.moveToFirst();
        String path = shown.getString(0);
        String[] ids = {shown.getString(1), shown.getString(2)};
        shown.close();
        assertTrue(new File(path).delete());
        pull(list(1));
        until(() -> AssetService.getLocalIdentifiers().size() == 10);
        assertEquals(0, count("SELECT count(*) FROM material WHERE id = ?", ids[0]));
        for (String table : new String[]{"asset WHERE id", "album_asset_relation WHERE asset_id",
                "timeline_panel_setting WHERE asset_id", "highlightmovie_panel_setting WHERE asset_id"}) {
            assertEquals(table, 0, count("SELECT count(*) FROM " + table + " = ?", ids[1]));
        }
        assertEquals(9, AlbumService.getAlbum(albumId).getAssets().size());
    }

    @Test
    public void removingAShotKeepsTheCmtDataOfTheOthers() throws Exception {
        // A multi shot of two files makes one asset of two materials, so later ids part.
        File removed = Device.photo("T.jpg", "2026:10:03 09:00:00", 35.6, 139.7);
        File kept = Device.photo("S.jpg", "2026:10:03 10:00:00", 35.6, 139.7);
        // Both part of multi shot 97 (the scanner keeps the ids it has seen for the whole process).
        Device.casio(Device.photo("A1.jpg", "2026:10:03 12:00:00", 35.6, 139.7), 0, 97);
        Device.casio(Device.photo("A2.jpg", "2026:10:03 12:01:00", 35.6, 139.7), 0, 97);
        // The CMT log the companion app keeps: one record in the minute S was shot.
        SQLiteDatabase mt = Device.cmtLog();
        mt.execSQL("INSERT INTO mtdata_album(TIMESTAMP, LATITUDE, LONGITUDE) VALUES (?, 35.5, 139.5)",
                new Object[]{kept.lastModified() / 1000});
        mt.close();
        start();
        String keptRows = "SELECT count(*) FROM material_mt t JOIN material m ON m.id = t.material_id WHERE m.path = ?";
        assertEquals(1, count(keptRows, kept.getPath()));

        assertTrue(removed.delete());
        pull(list(1));
        until(() -> AssetService.getLocalIdentifiers().size() == 3);
        assertEquals(1, count(keptRows, kept.getPath()));
    }

    @Test
    public void allImagesGridShowsEachDayScrubsByDateAndOpensTheViewerOfEachType() throws Exception {
        Device.photo("a.jpg", "2026:10:03 09:00:00", 35.6, 139.7);
        Device.file("b.png", Device.png(3, 2), 1791201600000L);
        Device.movie("c.mp4", 1791374400000L);
        start();
        ((ViewPager) mActivity.findViewById(R.id.container)).setCurrentItem(0);
        settle(5);
        assertEquals(View.GONE, mActivity.findViewById(R.id.fl_empty).getVisibility());
        RecyclerView grid = mActivity.findViewById(R.id.rv_album);
        List<String> days = new ArrayList<>();
        for (View date : views(grid, R.id.tv_date)) {
            days.add(((TextView) date).getText().toString());
        }
        assertEquals("[2026.10.07, 2026.10.05, 2026.10.03]", days.toString());

        // Newest first: the movie, the PNG, the photo.
        List<View> thumbnails = views(grid, R.id.iv_img);
        Class<?>[] viewers = {MovieViewerActivity.class, PhotoViewerActivity.class, PhotoViewerActivity.class};
        for (int i = 0; i < 3; i++) {
            thumbnails.get(i).performClick();
            Intent started = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(viewers[i].getName(), started.getComponent().getClassName());
        }
        // Each cell shows its thumbnail, the movie's a frame of it, so none is marked as gone.
        until(() -> thumbnails.stream().allMatch(cell -> ((ImageView) cell).getDrawable() != null) && Device.backgroundIdle());
        assertEquals(0, count("SELECT count(*) FROM material WHERE is_del = ?", "1"));

        // The scrubber shows while the list moves, with the month and year of where it is.
        drag(grid, 0.8f, 0.2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        View thumb = views(mActivity.findViewById(R.id.sv), R.id.fast_scroll_thumb).get(0);
        TextView month = thumb.findViewById(R.id.fast_scroll_thumb_month_text);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        assertEquals("10", month.getText().toString());
        assertEquals("2026", ((TextView) thumb.findViewById(R.id.fast_scroll_thumb_year_text)).getText().toString());
        assertTrue(month.getWidth() > 0);
    }

    @Test
    public void moreThanTenDaysOfferRecentTenWhichFillBothAlbumTabs() throws Exception {
        for (int day = 1; day <= 11; day++) {
            shots("D" + day + "_", String.format("2026:11:%02d", day), 10, false);
        }
        start();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.fl_empty).getVisibility());
        until(() -> offer() != null);
        assertEquals(4, offer().getListView().getCount());
        choose(1);

        List<EXAlbum> albums = AlbumService.getAllAlbumArray();
        assertEquals(10, albums.size());
        for (EXAlbum album : albums) {
            assertTrue(album.albumName, !album.albumName.startsWith("Nov.01."));
            assertTrue(AlbumService.getTimelinePanelSettingMap(album.albumId).size() > 0);
            assertTrue(AlbumService.getHighlightmoviePanelSettingMap(album.albumId).size() > 0);
            assertTrue(AlbumService.getMapPanelSettingMap(album.albumId).size() > 0);
        }
        assertEquals(View.GONE, mActivity.findViewById(R.id.fl_empty).getVisibility());
        assertEquals(albums.get(0).albumName, title(list(1), R.id.title));

        // All albums: dragging the fast-scroll thumb down moves the list and shows the album's month.
        ((ViewPager) mActivity.findViewById(R.id.container)).setCurrentItem(2);
        settle(5);
        RecyclerView all = list(2);
        assertEquals(albums.get(0).albumName, title(all, R.id.title));
        drag(all, 0.6f, 0.5f);
        View thumb = views(mActivity.findViewById(R.id.fast_scroll_view), R.id.fast_scroll_thumb).get(0);
        drag(thumb, 0, 300);
        settle(2);
        assertTrue(all.computeVerticalScrollOffset() > 0);
        assertEquals("11", ((TextView) thumb.findViewById(R.id.fast_scroll_thumb_month_text)).getText().toString());

        // The days are taken: a new scan offers nothing.
        pull(all);
        settle(30);
        assertNull(offer());
    }

    @Test
    public void aDayIsOfferedAgainAfterLaterNotAfterDenyAndItsAlbumOpensAfterATheme() throws Exception {
        shots("A", "2026:10:03", 10, false);
        start();
        assertEquals(3, offer().getListView().getCount());
        choose(1);
        assertEquals(0, AlbumService.getAllAlbumArray().size());
        pull(list(1));
        choose(0);
        int albumId = AlbumService.getAllAlbumArray().get(0).albumId;

        // The first open asks for a theme, then shows the album.
        views(list(1), R.id.card_images).get(0).performClick();
        ShadowActivity.IntentForResult theme = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(ChangeThemeActivity.class.getName(), theme.intent.getComponent().getClassName());
        ChangeThemeActivity chooser = Robolectric.buildActivity(ChangeThemeActivity.class, theme.intent).setup().get();
        chooser.findViewById(R.id.apply_button).performClick();
        handBack(chooser, theme.requestCode);
        Intent coffee = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(CoffeeActivity.class.getName(), coffee.getComponent().getClassName());
        assertEquals(albumId, coffee.getIntExtra("album_id", 0));
        views(list(1), R.id.card_images).get(0).performClick();
        assertEquals(CoffeeActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

        // Ten shots of another day come later; denying them leaves them out of every later offer.
        shots("B", "2026:10:05", 10, true);
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        choose(2);
        pull(list(1));
        settle(30);
        assertNull(offer());
        assertEquals(1, AlbumService.getAllAlbumArray().size());
    }

    @Test
    public void aDaysAlbumTakesItsLaterShotsAndADrawerAlbumOfTheSameNameIsNumbered() throws Exception {
        shots("A", "2026:10:03", 10, false);
        start();
        choose(0);
        // Ten more shots of that day, copied later: the day's album takes them.
        shots("B", "2026:10:03", 10, true);
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        choose(0);
        List<EXAlbum> albums = AlbumService.getAllAlbumArray();
        assertEquals(1, albums.size());
        assertEquals(20, AlbumService.getAlbum(albums.get(0).albumId).getAssets().size());
        String name = albums.get(0).albumName;

        // The drawer's new album of two of that day's shots keeps the day's name, numbered.
        mActivity.findViewById(R.id.menu_item_add_album).performClick();
        ShadowActivity.IntentForResult add = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(EntranceActivity.REQUEST_ADD_ALBUM, add.requestCode);
        AddToAlbumActivity picker = Robolectric.buildActivity(AddToAlbumActivity.class, add.intent).setup().get();
        settle(10);
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        for (int position = 2; position <= 3; position++) {
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_img).performClick();
        }
        picker.findViewById(R.id.apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditAlbumDialogFragment) picker.getSupportFragmentManager().findFragmentByTag(EditAlbumDialogFragment.TAG))
                .getDialog().findViewById(R.id.apply).performClick();
        handBack(picker, add.requestCode);
        settle(5);
        assertEquals(name + "_1", title(list(1), R.id.title));
        for (EXAlbum album : AlbumService.getAllAlbumArray()) {
            assertEquals(album.albumId == albums.get(0).albumId ? 20 : 2, AlbumService.getAlbum(album.albumId).getAssets().size());
        }
        ((ViewPager) mActivity.findViewById(R.id.container)).setCurrentItem(2);
        settle(5);
        List<String> titles = new ArrayList<>();
        for (View title : views(list(2), R.id.title)) {
            titles.add(((TextView) title).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains(name + "_1") && titles.contains(name));
    }

    /** N shots of one day an hour apart, with GPS; copied a second after the last check when new, else dated as shot. */
    private static void shots(String prefix, String day, int n, boolean copiedNow) throws Exception {
        if (copiedNow) {
            Thread.sleep(1000);
        }
        for (int i = 0; i < n; i++) {
            File file = Device.photo(prefix + i + ".jpg", String.format("%s %02d:00:00", day, 8 + i), 35.6 + i / 100.0, 139.7);
            if (copiedNow) {
                file.setLastModified(System.currentTimeMillis());
            }
        }
    }

    /** Starts the main screen as the splash screen does and lets its first scan run. */
    private void start() throws Exception {
        Device.mediaStore();
        mActivity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        settle(30);
        // The scan has ended when the all-images grid shows what it brought in and the background
        // work (the scan, then the auto-album check) is done.
        until(() -> {
            List<View> grid = views(mActivity.findViewById(R.id.container), R.id.rv_album);
            return !grid.isEmpty() && ((RecyclerView) grid.get(0)).getAdapter().getItemCount() > 0 && Device.backgroundIdle();
        });
        settle(20);
    }

    /** The auto-album offer showing, or null. */
    private static AlertDialog offer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Taps the offer's item (the dialog closes itself) and waits for what it starts. */
    private void choose(int item) throws Exception {
        until(() -> offer() != null);
        offer().getListView().performItemClick(null, item, item);
        settle(30);
    }

    private void handBack(Activity finished, int requestCode) {
        assertTrue(finished.isFinishing());
        shadowOf(mActivity).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The list of the given tab. */
    private RecyclerView list(int tab) {
        return (RecyclerView) views(mActivity.findViewById(R.id.container), R.id.recycler_view).get(tab - 1);
    }

    private static String title(RecyclerView list, int id) {
        return ((TextView) views(list, id).get(0)).getText().toString();
    }

    /** A finger drawn down the list from its top, as to refresh it. */
    private void pull(RecyclerView list) throws Exception {
        drag((View) list.getParent(), 0.2f * list.getHeight(), 0.8f * list.getHeight());
        settle(5);
    }

    /** A finger drawn over the view from one height to another (fractions of its height when below 1). */
    private static void drag(View view, float from, float to) {
        if (from <= 1 && to <= 1) {
            from *= view.getHeight();
            to *= view.getHeight();
        }
        float x = view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, to, 0));
    }

    /**
     * Runs the app until the check holds twice in a row, a tenth of a second apart: background
     * work handed from one thread to the next can leave every thread waiting for a moment.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        int held = 0;
        for (int i = 0; i < 300 && held < 2; i++) {
            held = done.call() ? held + 1 : 0;
            settle(1);
        }
        assertEquals(2, held);
        settle(10);
    }

    private static SQLiteDatabase db() {
        return FlowManager.getDatabase("exadb").getHelper().getWritableDatabase();
    }

    private static int count(String sql, String arg) {
        Cursor cursor = db().rawQuery(sql, new String[]{arg});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
