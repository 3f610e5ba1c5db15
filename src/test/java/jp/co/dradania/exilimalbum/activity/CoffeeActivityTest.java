/*
 * Drives the album screen as a user would, under Robolectric. The fixture fills the device's media
 * store, builds and stores one album from the scanned assets, and keeps its id. Each test then
 * calls open() on that id, touches views, and checks what is shown, what AlbumService stores and
 * which activities are started. The helpers at the bottom let time pass: run advances the main
 * looper in 100 ms steps with short real sleeps, realWait advances looper and real time equally,
 * and until polls a condition. startNext and finish must be called in pairs, because finish hands
 * the result back through the request that startNext kept in mStarted.
 */
package jp.co.dradania.exilimalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.co.dradania.exilimalbum.Device.all;
import static jp.co.dradania.exilimalbum.Device.choose;
import static jp.co.dradania.exilimalbum.Device.click;
import static jp.co.dradania.exilimalbum.Device.frontDialog;
import static jp.co.dradania.exilimalbum.Device.views;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import host.capture.Extractor;
import host.capture.Retriever;
import jp.co.dradania.exilimalbum.Device;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbumGenerator;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoManager;
import jp.co.dradania.exilimalbum.db.dxo.EXTimelineItem;
import jp.co.dradania.exilimalbum.db.dxo.EXUserDefault;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.event.UpdateEntranceAlbumEvent;
import jp.co.dradania.exilimalbum.util.BGMManager;
import jp.co.dradania.exilimalbum.util.RxBus;
import jp.co.dradania.exilimalbum.util.TransformerManager;
import jp.co.dradania.exilimalbum.view.CoffeeMovieHeaderView;
import jp.co.dradania.exilimalbum.view.CoffeeMovieItemPhotoView;
import jp.co.dradania.exilimalbum.view.GestureViewPager;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeDetailView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeMapFullScreenView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeMapView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeMovieView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeTimelineFullscreenView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeTimelineView;
import jp.co.dradania.exilimalbum.view.coffee.MaterialItemImageView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemFooterView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemHeaderView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemMovieView;
import jp.co.dradania.exilimalbum.view.timeline.TimelineItemPhotoView;
import rx.functions.Action1;

/**
 * The album screen as a user drives it, on an album the main screen's services made from photos
 * and a movie scanned off the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Extractor.class, Retriever.class})
public class CoffeeActivityTest {

    // Id of the album the next open() shows. The fixture sets it, and a test that builds its own
    // album replaces it before calling open().
    private int mAlbumId;
    // Kept so that a test can drive the screen's lifecycle itself, as the title test does when it
    // destroys the screen before counting events.
    private ActivityController<CoffeeActivity> mController;
    private CoffeeActivity mActivity;
    // The screen's page pager. Tests select pages on it by index and read its adapter's page
    // count.
    private GestureViewPager mPager;
    // The request startNext last took from the screen, which finish answers. A second startNext
    // before finish overwrites it.
    private ShadowActivity.IntentForResult mStarted;

    /** Five geotagged photos, a PNG and a movie of one day, made into an album and opened once. */
    @Before
    public void albumOfOneDay() throws Exception {
        // The device's media framework plays any sound or movie it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Device.mediaStore();
        for (int i = 0; i < 5; i++) {
            // Photos P0 to P4 are taken at 05:00 to 09:00 that day, each 0.01 degree further north
            // and east. For example, i = 2 gives "2016:05:04 07:00:00" at 35.62, 139.72. The hour
            // is written as "0" plus one digit, so it stays two characters only while 5 + i is
            // below 10.
            Device.photo("P" + i + ".JPG", "2016:05:04 0" + (5 + i) + ":00:00", 35.6 + i * 0.01, 139.7 + i * 0.01);
        }
        // This is 18:00 of the photos' day as a millisecond time, given to both the PNG and the
        // movie. The pattern is parsed in the US locale so that its digits read the same on any
        // machine.
        long evening = new SimpleDateFormat("yyyy:MM:dd HH:mm", Locale.US).parse("2016:05:04 18:00").getTime();
        Device.file("P5.PNG", Device.png(16, 12), evening);
        Device.file("M6.MP4", Device.mp4(), evening);
        // The scan comes after every file is written, so the query below sees all seven.
        Device.scan();
        List<EXAsset> assets = AssetService.getAssetsFromLocalIdentifiers(EXPhotoManager.getAssetsInDevice(null, false));
        // The album is made from every asset the scan found, with the last asset's shooting time
        // passed to the generator.
        EXAlbum album = EXAlbumGenerator.createNewAlbumWithAssets(assets, assets.get(assets.size() - 1).shootingTime);
        AlbumService.insertAlbums(true, Collections.singletonList(album));
        // What the main screen does when the album is first opened: its map items, then a theme.
        AlbumService.initAlbumSeltedMapAssets(album.albumId);
        AlbumService.updateAlbumTheme(album.albumId, 0);
        // Tests open and read this id. One test stores a second album and points this id at it
        // instead.
        mAlbumId = album.albumId;
    }

    /** ButterKnife takes no click until the main looper has run once after the last one. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Puts the album id in the intent and takes the screen through setup (create, start, resume,
    // visible). It then gives it a second of looper time, ten run steps, to load its pages. Tests
    // change stored data before calling this, not after.
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoffeeActivity.class)
                .putExtra(CoffeeActivity.ARG_ALBUM_ID, mAlbumId);
        mController = Robolectric.buildActivity(CoffeeActivity.class, intent).setup();
        mActivity = mController.get();
        mPager = mActivity.findViewById(R.id.gesture_view_pager);
        run(1000);
    }

    @Test
    public void pagesShowTheAlbumAndTheTabsFollowThem() throws Exception {
        open();
        // With Play Services there are four pages. By the indexes the tests use, 0 holds the
        // movie, 2 the map and 3 the detail page. The screen opens on page 1, whose tab is the
        // accented one.
        assertEquals(4, mPager.getAdapter().getCount());
        ViewGroup tabs = mActivity.findViewById(R.id.cover_handle_layout);
        assertActiveTab(tabs, 1);
        // A tab click moves the pager, and moving the pager moves the accent, so both directions
        // are checked.
        click(tabs.getChildAt(3));
        run(1000);
        assertEquals(3, mPager.getCurrentItem());
        assertActiveTab(tabs, 3);
        mPager.setCurrentItem(0);
        run(1000);
        assertActiveTab(tabs, 0);

        CoffeeDetailView detail = find(mActivity, CoffeeDetailView.class);
        // The five JPEGs plus the PNG count as six photos, the MP4 as one movie, and none as a 360
        // photo.
        assertEquals("6", ((TextView) detail.findViewById(R.id.count_photos)).getText().toString());
        assertEquals("0", ((TextView) detail.findViewById(R.id.count_photos_360)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.count_movies)).getText().toString());
        // The timeline card shows its header; the map card draws the items' markers.
        assertTrue(find(mActivity, CoffeeTimelineView.class).mTimelineFullscreenView.mContainerView.getChildAt(0)
                instanceof TimelineItemHeaderView);
        // Counts pixels of the map's own drawing that have this exact RGB, with alpha ignored. Any
        // match passes.
        assertTrue(pixels(mapView(), 108, 129, 140) > 0);
    }

    @Test
    public void mapPageIsLeftOutWherePlayServicesAreMissing() throws Exception {
        // The flag is cleared before open(), so the screen is built with it already false. The
        // pager then has three pages and the tab bar three tabs.
        EXUserDefault.setGooglePlayServiceAvailable(false);
        open();
        assertEquals(3, mPager.getAdapter().getCount());
        ViewGroup tabs = mActivity.findViewById(R.id.cover_handle_layout);
        assertEquals(3, tabs.getChildCount());
        mPager.setCurrentItem(2);
        run(1000);
        // Without the map page, index 2 holds the detail tab's label, where it is index 3 when
        // there are four pages.
        assertEquals(mActivity.getString(R.string.detail_tab_button), label(tabs, 2).getText().toString());
        assertActiveTab(tabs, 2);
    }

    @Test
    public void mapPageOfAnAlbumWithNoPositionsOpensTheSensorIntroductionFromItsCover() throws Exception {
        // An album of the PNG and the movie alone, which carry no position.
        List<EXAsset> assets = AssetService.getAssetsFromLocalIdentifiers(EXPhotoManager.getAssetsInDevice(null, false));
        // Drops each asset whose item reports a position. The cast needs every asset here to be an
        // EXTimelineItem, or removeIf throws a ClassCastException.
        assets.removeIf(asset -> ((EXTimelineItem) asset).isGpsAble());
        // get(0) needs at least one asset to be left after the filter, or it throws.
        EXAlbum album = EXAlbumGenerator.createNewAlbumWithAssets(assets, assets.get(0).shootingTime);
        album.albumName = "No map";
        AlbumService.insertAlbums(true, Collections.singletonList(album));
        // Unlike the fixture, this album gets no map items chosen; only its theme is set. The
        // fixture's album stays stored alongside it.
        AlbumService.updateAlbumTheme(album.albumId, 0);
        mAlbumId = album.albumId;
        open();
        mPager.setCurrentItem(2);
        run(1000);
        // A finger on the button under the cover's text, through the map page as the window sends it.
        CoffeeMapView page = find(mActivity, CoffeeMapView.class);
        View button = page.findViewById(R.id.btn_reload);
        int[] at = new int[2];
        int[] pageAt = new int[2];
        button.getLocationInWindow(at);
        page.getLocationInWindow(pageAt);
        // This is the button's centre in the page's own coordinates: the button's window position
        // minus the page's, plus half its size. For example, a 100 px wide button at window x 300
        // on a page at window x 200 gives x = 150.
        float x = at[0] - pageAt[0] + button.getWidth() / 2f;
        float y = at[1] - pageAt[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the page, not the button, so the page's own dispatch decides which
        // child receives them.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // It shares the down time and comes 50 ms later, so it reads as a quick tap rather than a
        // long press.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest start the screen recorded.
        assertEquals(MTIntroduceActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highlightMoviePlaysItsItemsToMusicAndPauses() throws Exception {
        open();
        mPager.setCurrentItem(0);
        run(1000);
        CoffeeMovieView movie = find(mActivity, CoffeeMovieView.class);
        // Reads the highlight movie view's private field "manager" by reflection, so renaming that
        // field breaks the test.
        BGMManager music = ReflectionHelpers.getField(movie.mHighlightMovieView, "manager");
        assertTrue(shownItem(movie) instanceof CoffeeMovieHeaderView);
        click(movie.findViewById(R.id.open_button));
        // This is checked right after the click with no looper time passed, so playback must begin
        // within the click itself.
        assertTrue(music.isPlaying());
        // Polls every 50 ms for up to 10 s, with looper time and real time advancing together.
        assertTrue(until(() -> shownItem(movie) instanceof CoffeeMovieItemPhotoView, 10000));

        click(movie.findViewById(R.id.open_button));
        assertFalse(music.isPlaying());
        // The progress is read while paused, and after 1.5 s of both looper and real time it must
        // be unchanged, which shows it is frozen rather than just slow.
        int paused = movie.mHighlightMovieView.getCurrentProcess();
        realWait(1500);
        assertEquals(paused, movie.mHighlightMovieView.getCurrentProcess());
    }

    @Test
    public void fullScreenMoviePlaysPausesSeeksAndHandsBackItsPlace() throws Exception {
        open();
        mPager.setCurrentItem(0);
        run(1000);
        CoffeeMovieView movie = find(mActivity, CoffeeMovieView.class);
        click(movie.findViewById(R.id.fullscreen_button));
        // The full-screen button starts an activity for a result. The test builds that activity
        // itself from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        HighLightMovieFullScreenActivity full = Robolectric.buildActivity(HighLightMovieFullScreenActivity.class,
                started.intent).setup().get();
        TextView time = full.findViewById(R.id.current_time);
        View start = full.findViewById(R.id.start_button);

        click(start);
        // The time text begins at "00:00". The test waits up to 5 s for it to move.
        assertTrue(until(() -> !time.getText().toString().equals("00:00"), 5000));
        click(start);
        String paused = time.getText().toString();
        realWait(1500);
        assertEquals(paused, time.getText().toString());

        View seekBar = full.findViewById(R.id.seek_bar);
        // Tapping at half the bar's width must change the shown time away from the paused value.
        tap(seekBar, 0.5f);
        String seeked = time.getText().toString();
        assertNotEquals(paused, seeked);
        click(full.findViewById(R.id.close_button));
        assertTrue(full.isFinishing());
        // Hands the full-screen activity's result code and data back against the intent that
        // started it. The screen must then show the seeked time in its own time text.
        shadowOf(mActivity).receiveResult(started.intent, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        assertEquals(seeked, ((TextView) movie.findViewById(R.id.current_time)).getText().toString());
    }

    @Test
    public void timelineGoesFullScreenAndItsItemsOpenTheirViewers() throws Exception {
        open();
        // Swipes up by half the pager's height, from 80% to 30% of it.
        swipe(mPager, -0.5f);
        run(2000);
        CoffeeTimelineFullscreenView timeline = find(mActivity, CoffeeTimelineView.class).mTimelineFullscreenView;
        assertTrue(timeline.isFullscreen());
        // After the swipe, the timeline itself is moved to be the first child of the activity's
        // full-screen container.
        assertEquals(timeline, ((ViewGroup) mActivity.findViewById(R.id.timeline_fullscreen_container)).getChildAt(0));
        ViewGroup items = timeline.mContainerView;
        assertTrue(items.getChildAt(0) instanceof TimelineItemHeaderView);
        assertTrue(items.getChildAt(items.getChildCount() - 1) instanceof TimelineItemFooterView);
        // A resized window measures the timeline once, at its new width: it holds all its items.
        items.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), 0);
        items.layout(0, 0, 640, items.getMeasuredHeight());
        // The float overload is chosen, with the child count as the tolerance. With 9 children,
        // for example, the last child's bottom may differ from the measured height by up to 9 px.
        assertEquals(items.getMeasuredHeight(), items.getChildAt(items.getChildCount() - 1).getBottom(), items.getChildCount());

        TimelineItemPhotoView photo = find(items, TimelineItemPhotoView.class);
        tap(photo.findViewById(R.id.timeline_item_photo_image_view), 0.5f);
        Intent viewer = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the photo's material id under "material_id"; -1 here means the extra is
        // absent.
        assertEquals(photo.getPhoto().materialId, viewer.getIntExtra("material_id", -1));

        click(find(items, TimelineItemMovieView.class).findViewById(R.id.timeline_item_movie_clickable_view));
        assertEquals(MovieViewerActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapAnimationMovesTheIconAlongThePathAndItsItemsOpenTheirViewers() throws Exception {
        open();
        mPager.setCurrentItem(2);
        run(1000);
        CoffeeMapFullScreenView map = find(mActivity, CoffeeMapFullScreenView.class);
        // A one-element array, so that the anonymous callback can set it from inside.
        GoogleMap[] googleMap = new GoogleMap[1];
        // The loop below reads googleMap[0] after the run calls and assumes the callback has fired
        // by then. Otherwise it throws a NullPointerException.
        mapFragment().getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap ready) {
                googleMap[0] = ready;
            }
        });
        click(map.findViewById(R.id.start_button));
        run(2000);
        assertTrue(map.isFullscreen() && map.isRunning());
        assertTrue(pixels(mapView(), 0x13, 0x10, 0xa6) > 0);

        // Between two points the map zooms out and pans with the moving icon shown at its centre.
        ImageView icon = map.findViewById(R.id.move_marker_image);
        int moving = 0;
        // Allows up to 300 steps of 100 ms, 30 s of looper time, and stops early once the
        // animation ends.
        for (int i = 0; i < 300 && map.isRunning(); i++) {
            run(100);
            // Zoom below 17 marks a step between two points. At each such step, alpha (0 to 1)
            // times image alpha (0 to 255) / 255 must be exactly 1, so both must be at their
            // maximum.
            if (googleMap[0].getCameraPosition().zoom < 17) {
                moving++;
                assertEquals(1f, icon.getAlpha() * icon.getImageAlpha() / 255f, 0);
            }
        }
        // At least one zoomed-out step was seen, the run ended within the limit, and its running
        // overlay is gone.
        assertTrue(moving > 0);
        assertFalse(map.isRunning());
        assertEquals(View.GONE, map.findViewById(R.id.animation_running_layout).getVisibility());

        // The animation button followed by the map's click view opens the photo viewer.
        click(map.findViewById(R.id.map_animation_button));
        run(500);
        click(map.findViewById(R.id.map_click_view));
        assertEquals(PhotoViewerActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapAnimationStoppedAndStartedAgainAtOnceRunsOneLegAtATime() throws Exception {
        open();
        mPager.setCurrentItem(2);
        run(1000);
        CoffeeMapFullScreenView map = find(mActivity, CoffeeMapFullScreenView.class);
        click(map.findViewById(R.id.start_button));
        run(2000);
        ViewPager steps = mActivity.findViewById(R.id.map_view_pager);
        // Waits up to 30 s of looper time for the step pager to leave item 0, which shows the
        // first leg has finished.
        for (int i = 0; i < 300 && steps.getCurrentItem() == 0; i++) {
            run(100);
        }
        // Stopped and started again while it holds at the point after its first leg.
        click(map.findViewById(R.id.map_animation_button));
        run(500);
        click(map.findViewById(R.id.map_animation_button));
        List<Long> stepTimes = new ArrayList<>();
        // The listener is added only after the restart, so only the restarted run's page changes
        // are timed.
        steps.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Robolectric's SystemClock follows the looper time that run advances, so the gaps
                // are measured in that time.
                stepTimes.add(SystemClock.uptimeMillis());
            }
        });
        for (int i = 0; i < 600 && map.isRunning(); i++) {
            run(100);
        }
        assertFalse(map.isRunning());
        // At least two selections are needed so that at least one gap is checked. If two legs ran
        // at once, two selections would come less than 3000 ms apart.
        assertTrue(stepTimes.size() > 1);
        for (int i = 1; i < stepTimes.size(); i++) {
            // Each point is held for three seconds before the next leg.
            assertTrue(stepTimes.get(i) - stepTimes.get(i - 1) >= 3000);
        }
    }

    @Test
    public void timelineChoiceIsKeptOnApplyAndDroppedOnCancel() throws Exception {
        open();
        // The stored count before editing, which the apply must lower by one and the cancel must
        // leave alone.
        int before = AlbumService.getAlbum(mAlbumId).getTimelineItemCount();
        click(mActivity.findViewById(R.id.normal_materials_button));
        run(1000);
        // A click toggles a cell's check, so this unchecks the first checked cell.
        click(checked().get(0));
        click(mActivity.findViewById(R.id.timeline_edit_apply_button));
        // Lets the save finish and its progress dialog close before the store is read.
        waitForProgress();
        assertEquals(before - 1, AlbumService.getAlbum(mAlbumId).getTimelineItemCount());

        click(mActivity.findViewById(R.id.normal_materials_button));
        run(1000);
        // The number checked on reopening, after the applied removal.
        int shown = checked().size();
        click(checked().get(0));
        // Cancel drops the toggle. Neither the stored count nor the number checked on reopening
        // changes.
        click(mActivity.findViewById(R.id.timeline_edit_cancel_button));
        run(1000);
        assertEquals(before - 1, AlbumService.getAlbum(mAlbumId).getTimelineItemCount());
        click(mActivity.findViewById(R.id.normal_materials_button));
        run(1000);
        assertEquals(shown, checked().size());
    }

    @Test
    public void movieKeepsThreeImagesAndTheMapKeepsItsChoice() throws Exception {
        open();
        mPager.setCurrentItem(0);
        run(1000);
        click(mActivity.findViewById(R.id.normal_materials_button));
        run(1000);
        // Unchecks cells one at a time until exactly three remain. No dialog may appear along the
        // way.
        while (checked().size() > 3) {
            click(checked().get(0));
        }
        assertNull(frontDialog());
        // A further uncheck at three is refused: the count stays at 3 and the dialog shows the
        // too-few message.
        click(checked().get(0));
        assertEquals(3, checked().size());
        // dialogText joins every non-button text in the dialog, so the message must be its only
        // such text.
        assertEquals(mActivity.getString(R.string.popup_cancel_material_less_three_content), dialogText(frontDialog()));
        frontDialog().dismiss();
        click(mActivity.findViewById(R.id.timeline_edit_apply_button));
        waitForProgress();
        assertEquals(3, AlbumService.getAlbum(mAlbumId).getHighLightMovieCount());

        mPager.setCurrentItem(2);
        run(1000);
        // On the map page the same material grid edits the map's choice; one uncheck lowers it by
        // one.
        int before = AlbumService.getAlbum(mAlbumId).getMapTransforItemCount();
        click(mActivity.findViewById(R.id.normal_materials_button));
        run(1000);
        click(checked().get(0));
        click(mActivity.findViewById(R.id.timeline_edit_apply_button));
        waitForProgress();
        assertEquals(before - 1, AlbumService.getAlbum(mAlbumId).getMapTransforItemCount());
    }

    @Test
    public void musicThemeAndMapIconAreSavedAndShown() throws Exception {
        open();
        // Music, chosen from the movie page after a preview.
        mPager.setCurrentItem(0);
        run(1000);
        CoffeeMovieView movie = find(mActivity, CoffeeMovieView.class);
        click(movie.findViewById(R.id.setting_button));
        run(500);
        // The setting button opens a menu. The change-music entry starts ChangeBGMActivity for a
        // result, which startNext checks and builds.
        choose(mActivity.getString(R.string.movie_menu_item_change_bgm));
        ChangeBGMActivity bgm = startNext(ChangeBGMActivity.class);
        List<View> rows = views(bgm.findViewById(R.id.recycler_view), R.id.ll_parent);
        // The sixth row's preview button toggles playback of the activity's private mMediaPlayer,
        // which is read by reflection.
        View play = rows.get(5).findViewById(R.id.play_button);
        click(play);
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(bgm, "mMediaPlayer").isPlaying());
        click(play);
        assertFalse(ReflectionHelpers.<MediaPlayer>getField(bgm, "mMediaPlayer").isPlaying());
        // Clicking the row selects it. The test expects row index 5 to be saved as bgmId 4.
        click(rows.get(5));
        click(bgm.findViewById(R.id.apply_button));
        finish(bgm);
        assertEquals(4, AlbumService.getAlbum(mAlbumId).bgmId);
        click(movie.findViewById(R.id.open_button));
        // Playing afterwards shows that the movie view took the new id without the screen being
        // reopened.
        assertEquals(4, ReflectionHelpers.<Integer>getField(movie.mHighlightMovieView, "mBgmId").intValue());

        // Theme, from the detail page; the timeline's button follows it.
        detailMenu(R.string.theme_change);
        ChangeThemeActivity theme = startNext(ChangeThemeActivity.class);
        // The second theme row is saved as themeId 1.
        click(views(theme.findViewById(R.id.recycler_view), R.id.ll_parent).get(1));
        click(theme.findViewById(R.id.apply_button));
        finish(theme);
        run(1000);
        assertEquals(1, AlbumService.getAlbum(mAlbumId).themeId.intValue());
        // getCreatedFromResId gives the resource the timeline's setting button drawable was loaded
        // from.
        assertEquals(R.drawable.btn_setting_bl, shadowOf(((ImageView) find(mActivity, CoffeeTimelineView.class)
                .findViewById(R.id.setting_button_2)).getDrawable()).getCreatedFromResId());

        // Map icon, from the map's menu; the moving icon is drawn with it.
        mPager.setCurrentItem(2);
        run(1000);
        CoffeeMapFullScreenView map = find(mActivity, CoffeeMapFullScreenView.class);
        click(map.findViewById(R.id.setting_button));
        run(500);
        choose(mActivity.getString(R.string.transformer_change));
        ChangeTransformerIconActivity icons = startNext(ChangeTransformerIconActivity.class);
        // Icon cells are found by bg_view. The sixth cell is saved as transformerId 5.
        click(views(icons.findViewById(R.id.recycler_view), R.id.bg_view).get(5));
        click(icons.findViewById(R.id.apply_button));
        finish(icons);
        assertEquals(5, (int) AlbumService.getAlbum(mAlbumId).transformerId);
        Bitmap shown = ((BitmapDrawable) ((ImageView) map.findViewById(R.id.move_marker_image))
                .getDrawable()).getBitmap();
        Bitmap chosen = BitmapFactory.decodeResource(mActivity.getResources(),
                TransformerManager.IMG_TRANSFORMER_ICONS.get(5));
        // Compares one pixel of the shown bitmap with the decoded resource at index 5, so both
        // bitmaps must be at least 2 by 2.
        assertEquals(chosen.getPixel(1, 1), shown.getPixel(1, 1));
    }

    @Test
    public void titleAndDateAreEditedAsTheDialogAllows() throws Exception {
        open();
        List<Object> events = new ArrayList<>();
        // Subscribes before the edit, so that every update event posted during the edit and the
        // teardown is counted.
        RxBus.getDefault().toObservable(UpdateEntranceAlbumEvent.class).subscribe(new Action1<UpdateEntranceAlbumEvent>() {
            @Override
            public void call(UpdateEntranceAlbumEvent event) {
                events.add(event);
            }
        });
        mPager.setCurrentItem(3);
        run(1000);
        CoffeeDetailView detail = find(mActivity, CoffeeDetailView.class);
        click(detail.findViewById(R.id.edit_button));
        run(500);
        Dialog dialog = frontDialog();
        EditText title = dialog.findViewById(R.id.title);
        View apply = dialog.findViewById(R.id.apply);
        title.setText("A title far longer than fifteen");
        // The field keeps at most fifteen characters: "A title far lon" is the first fifteen.
        assertEquals("A title far lon", title.getText().toString());
        title.setText("");
        // An empty title disables apply, and a non-empty one enables it again.
        assertFalse(apply.isEnabled());
        title.setText("Trip");
        assertTrue(apply.isEnabled());
        click(dialog.findViewById(R.id.date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 is January and day 2 is the year's second day.
        picker.getDatePicker().updateDate(2017, 0, 2);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        click(apply);
        waitForProgress();

        EXAlbum album = AlbumService.getAlbum(mAlbumId);
        assertEquals("Trip", album.albumName);
        Calendar date = Calendar.getInstance();
        date.setTime(album.albumEventDate);
        // Packs year and day of year into one number, 2017 * 1000 + 2 = 2017002, so the time of
        // day and the zone do not matter.
        assertEquals(2017 * 1000 + 2, date.get(Calendar.YEAR) * 1000 + date.get(Calendar.DAY_OF_YEAR));
        assertEquals("Trip", ((TextView) mActivity.findViewById(R.id.normal_header_text)).getText().toString());
        assertEquals("Trip", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // The screen goes through pause, stop and destroy before the count is read, so the edit
        // must post exactly one update over the screen's whole life.
        mController.pause().stop().destroy();
        assertEquals(1, events.size());
    }

    @Test
    public void imagesAreAddedAndRemoved() throws Exception {
        // A photo two days later with no position, scanned after the fixture so it is not in the
        // album.
        Device.photo("Q.JPG", "2016:05:06 10:00:00", null, null);
        Device.scan();
        open();
        detailMenu(R.string.detail_menu_item_add_material);
        CoffeeDetailView detail = find(mActivity, CoffeeDetailView.class);
        AddToAlbumActivity add = startNext(AddToAlbumActivity.class);
        run(500);
        RecyclerView grid = add.findViewById(R.id.recycler_view);
        // The cell at adapter position 2 must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        click(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_img));
        click(add.findViewById(R.id.apply_button));
        finish(add);
        run(1000);
        // The count goes from six to seven, so the added item counts as a photo.
        assertEquals("7", ((TextView) detail.findViewById(R.id.count_photos)).getText().toString());

        detailMenu(R.string.detail_menu_item_remove_material);
        // Removing the first cell brings the count back to six, and the screen stays open because
        // the album still has items.
        click(materials().get(0));
        click(mActivity.findViewById(R.id.detail_edit_apply_button));
        waitForProgress();
        assertEquals("6", ((TextView) detail.findViewById(R.id.count_photos)).getText().toString());
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void removingAllImagesEndsTheAlbum() throws Exception {
        open();
        detailMenu(R.string.detail_menu_item_remove_material);
        // Clicking every cell marks all of them for removal. The fixture's album is the only one
        // stored, so afterwards none is left.
        for (MaterialItemImageView item : materials()) {
            click(item);
        }
        click(mActivity.findViewById(R.id.detail_edit_apply_button));
        waitForProgress();
        assertTrue(mActivity.isFinishing());
        assertTrue(AlbumService.getAllAlbumArray().isEmpty());
    }

    @Test
    public void deletingTheAlbumEndsIt() throws Exception {
        open();
        detailMenu(R.string.detail_menu_item_remove_album);
        // Confirms the deletion with the OK entry.
        choose(mActivity.getString(R.string.ok_text));
        waitForProgress();
        assertTrue(mActivity.isFinishing());
        assertTrue(AlbumService.getAllAlbumArray().isEmpty());
    }

    // ---------------------------------------------------------------------------------------------

    /** Chooses the item from the detail page's menu. */
    private void detailMenu(int item) throws Exception {
        // Index 3 is the detail page only while the map page is present.
        mPager.setCurrentItem(3);
        run(1000);
        click(find(mActivity, CoffeeDetailView.class).findViewById(R.id.setting_button));
        run(500);
        choose(mActivity.getString(item));
        run(1000);
    }

    /** The screen's progress dialog goes a second after the work, on a timer of its own thread. */
    private static void waitForProgress() throws Exception {
        // Looper time first, then 1.5 s of real sleeping with the looper advancing, so a timer on
        // another thread passes its second. Then more looper time runs what that timer posts back.
        run(1000);
        realWait(1500);
        run(1000);
    }

    /** The album's material cells in the grid under the pages. */
    private List<MaterialItemImageView> materials() {
        List<MaterialItemImageView> cells = new ArrayList<>();
        // Only direct children of the grid that are MaterialItemImageView are kept; other children
        // are skipped.
        ViewGroup grid = mActivity.findViewById(R.id.material_list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof MaterialItemImageView) {
                cells.add((MaterialItemImageView) grid.getChildAt(i));
            }
        }
        return cells;
    }

    /** The cells that show the check mark of the page's selection. */
    private List<MaterialItemImageView> checked() {
        List<MaterialItemImageView> cells = new ArrayList<>();
        for (MaterialItemImageView cell : materials()) {
            // A cell counts as checked only if its check view is VISIBLE; INVISIBLE and GONE both
            // count as unchecked.
            if (cell.findViewById(R.id.material_item_check).getVisibility() == View.VISIBLE) {
                cells.add(cell);
            }
        }
        return cells;
    }

    private static void assertActiveTab(ViewGroup tabs, int active) {
        // Each tab's label must have the accent colour exactly when its index is the active one,
        // so exactly one tab is accented.
        int accent = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.textColorAccent);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(i == active, label(tabs, i).getCurrentTextColor() == accent);
        }
    }

    private static TextView label(ViewGroup tabs, int index) {
        // A tab's label is the first TextView found inside that tab.
        return find(tabs.getChildAt(index), TextView.class);
    }

    /** The movie's item in front. */
    private static View shownItem(CoffeeMovieView movie) {
        ViewGroup root = movie.findViewById(R.id.coffee_movie_highlight_movie_root);
        // The last child is drawn on top, so the front item is the last child of the root's last
        // child.
        ViewGroup front = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        return front.getChildAt(front.getChildCount() - 1);
    }

    private MapFragment mapFragment() {
        // The map fragment is looked up through the framework FragmentManager, not the support
        // one.
        return (MapFragment) mActivity.getFragmentManager().findFragmentById(R.id.map_fragment);
    }

    private View mapView() {
        return mapFragment().getView();
    }

    /** How many pixels of the view's drawing have the given colour. */
    private static int pixels(View view, int r, int g, int b) {
        // Uses the view's current size. A view with zero width or height makes createBitmap throw
        // an IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The mask drops alpha, and the colour is packed as 0xRRGGBB. For example, r 0x13,
                // g 0x10, b 0xa6 gives 0x1310a6.
                count += (bitmap.getPixel(x, y) & 0xffffff) == (r << 16 | g << 8 | b) ? 1 : 0;
            }
        }
        return count;
    }

    private static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        for (TextView view : all(dialog.getWindow().getDecorView(), TextView.class)) {
            // Button extends TextView, so buttons are left out explicitly. The other texts are
            // joined without separators in the order all returns them.
            if (!(view instanceof Button)) {
                text.append(view.getText());
            }
        }
        return text.toString();
    }

    /** Starts the activity the album screen asked for, as Android would. */
    private <T extends Activity> T startNext(Class<T> cls) {
        // Checking the class here makes a test fail at the request itself if the screen started
        // something else.
        ShadowActivity.IntentForResult next = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        mStarted = next;
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /** Hands a finished activity's result back to the album screen. */
    private void finish(Activity activity) throws Exception {
        // The activity must already have called finish before its result is read.
        assertTrue(activity.isFinishing());
        shadowOf(mActivity).receiveResult(mStarted.intent, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        // Gives the screen half a second of looper time to act on the result.
        run(500);
    }

    private static <T extends View> T find(Activity activity, Class<T> cls) {
        return find(activity.getWindow().getDecorView(), cls);
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        // Takes the first match in the order all returns. If no view of that class exists, get(0)
        // throws an IndexOutOfBoundsException.
        return all(view, cls).get(0);
    }

    /** A finger put down and lifted at the given fraction of the view's width, in its middle. */
    private static void tap(View view, float fx) {
        // For example, 0.5 on a 400 px wide bar gives x = 200.
        float x = view.getWidth() * fx;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers that the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A quick vertical swipe across the view by the given fraction of its height (negative is up). */
    private static void swipe(View view, float fy) {
        float x = view.getWidth() / 2f;
        // An upward swipe starts at 80% of the height and a downward one at 20%, so half-height
        // swipes stay inside the view. For example, -0.5 on 1000 px goes from 800 to 300.
        float from = view.getHeight() * (fy < 0 ? 0.8f : 0.2f);
        float to = from + view.getHeight() * fy;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 10 ms apart, ending with the lift at 110 ms, make a fast fling rather than a
        // slow drag.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x,
                    from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Runs the main looper for the given time, with the background threads given time too. */
    private static void run(long ms) throws InterruptedException {
        // Time is rounded up to whole 100 ms steps: 150 gives two steps, 200 ms of looper time.
        // Each step sleeps only 10 ms of real time, so run(1000) takes about 100 ms of real time.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static void realWait(long ms) throws InterruptedException {
        // Looper and real time advance together in 50 ms steps, so timers on other threads see as
        // much time pass as the looper does.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static boolean until(Callable<Boolean> condition, long ms) throws Exception {
        // Checks before each wait, and the call after the loop checks once more at the deadline.
        // With 0 ms there is only that one check.
        for (long t = 0; t < ms; t += 50) {
            if (condition.call()) {
                return true;
            }
            realWait(50);
        }
        return condition.call();
    }
}
