package jp.co.dradania.exilimalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.dradania.exilimalbum.Device.all;
import static jp.co.dradania.exilimalbum.Device.capturePrompt;
import static jp.co.dradania.exilimalbum.Device.choose;
import static jp.co.dradania.exilimalbum.Device.click;
import static jp.co.dradania.exilimalbum.Device.savedMovie;
import static jp.co.dradania.exilimalbum.Device.settle;
import static jp.co.dradania.exilimalbum.Device.shared;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import host.capture.Extractor;
import host.capture.Muxer;
import host.capture.Recorder;
import host.capture.ScreenCapture;
import host.mediastore.MediaScanner;
import jp.co.dradania.exilimalbum.Device;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbumGenerator;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeMovieView;
import jp.co.dradania.exilimalbum.view.coffee.CoffeeTimelineFullscreenView;

/**
 * Saving and sharing from an album: the highlight movie and the timeline are recorded from the
 * screen once the user allows screen capture, into a movie with the album's music in the movie
 * folder; a photo and a recorded movie go to the share chooser as the media scanner knows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {MediaScanner.class, Recorder.class, Muxer.class, Extractor.class})
public class SaveAndShareTest {

    private File[] mPhotos = new File[3];
    private CoffeeActivity mCoffee;

    /** A day's album of three photos, with a theme, open as the main screen opens it. */
    @Before
    public void openAlbum() throws Exception {
        Device.mediaStore();
        Device.movieFolder();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        for (int i = 0; i < mPhotos.length; i++) {
            mPhotos[i] = Device.photo("P" + i + ".jpg", "2026:10:03 0" + (i + 1) + ":00:00", 35.6, 139.7);
        }
        Device.scan();
        EXAlbum album = EXAlbumGenerator.createNewAlbumWithAssets(
                AssetService.getAssetsFromLocalIdentifiers(Arrays.asList(mPhotos)), new Date());
        AlbumService.insertAlbums(true, Collections.singletonList(album));
        AlbumService.updateAlbumTheme(album.albumId, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoffeeActivity.class).putExtra("album_id", album.albumId);
        mCoffee = Robolectric.buildActivity(CoffeeActivity.class, intent).setup().get();
        settle(20);
    }

    @Test
    public void savingTheTimelineRecordsItScrollingFullScreenOnceCaptureIsAllowed() throws Exception {
        click(mCoffee.findViewById(R.id.setting_button_2));
        choose(mCoffee.getString(R.string.item_save));
        choose(mCoffee.getString(R.string.ok_text));
        allowCapture(mCoffee, 1000);

        // Scrolled to the end with the screen kept on while recording, then back at the top.
        View timeline = inside(CoffeeTimelineFullscreenView.class, R.id.scroll_view);
        for (int i = 0; i < 300 && timeline.getScrollY() == 0; i++) {
            settle(1);
        }
        assertTrue(timeline.getScrollY() > 0);
        assertTrue(keptOn());
        for (int i = 0; i < 600 && keptOn(); i++) {
            settle(1);
        }
        assertEquals(0, timeline.getScrollY());
        // The movie, with the album's music.
        savedMovie("_timeline.mp4", 2);
    }

    private boolean keptOn() {
        return (mCoffee.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void savingTheHighlightMovieRecordsItFullScreenAndComesBack() throws Exception {
        ActivityController<HighLightMovieFullScreenActivity> movie = fullScreenMovie(R.string.item_save, 1);
        allowCapture(movie.get(), 1000);
        playOut(movie.get());
        savedMovie("_highlight.mp4", 2);
        movie.pause().stop().destroy();
        // Its reset two seconds after the recording finds the screen gone; an error left to the
        // main thread would end the app.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Thread.sleep(2500);
        settle(5);
        // The screen's recording clock stops three seconds after its last stage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void sharingAPhotoOrTheHighlightMovieOffersTheScannedFile() throws Exception {
        int materialId = AssetService.getLocalIdentifiers().get(mPhotos[0].getPath());
        PhotoViewerActivity.start(mCoffee, materialId);
        Intent viewer = shadowOf(mCoffee).getNextStartedActivityForResult().intent;
        PhotoViewerActivity photo = Robolectric.buildActivity(PhotoViewerActivity.class, viewer).setup().get();
        click(photo.findViewById(R.id.setting_button));
        choose(mCoffee.getString(R.string.item_share));
        assertEquals(mPhotos[0], shared(photo, "image/jpeg"));

        // The full-screen movie records in share mode and hands its file back to the album.
        ActivityController<HighLightMovieFullScreenActivity> movie = fullScreenMovie(R.string.item_share, 2);
        allowCapture(movie.get(), 1000);
        playOut(movie.get());
        ShadowActivity shadow = shadowOf(movie.get());
        shadowOf(mCoffee).receiveResult(movie.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(savedMovie("_highlight.mp4", 2), shared(mCoffee, "video/mp4"));
        movie.pause().stop().destroy();
    }

    /** The movie page's menu item, OK to its note, and the full-screen movie it opens in that mode. */
    private ActivityController<HighLightMovieFullScreenActivity> fullScreenMovie(int item, int mode) throws Exception {
        click(inside(CoffeeMovieView.class, R.id.setting_button));
        choose(mCoffee.getString(item));
        choose(mCoffee.getString(R.string.ok_text));
        ShadowActivity.IntentForResult started = shadowOf(mCoffee).getNextStartedActivityForResult();
        assertEquals(HighLightMovieFullScreenActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(mode, started.intent.getIntExtra("open_mode", 0));
        return Robolectric.buildActivity(HighLightMovieFullScreenActivity.class, started.intent).setup();
    }

    /** The screen-capture prompt the activity opened, answered as the user allowing it. */
    private static void allowCapture(Activity activity, int requestCode) throws Exception {
        ShadowActivity.IntentForResult prompt = capturePrompt(activity);
        assertEquals(requestCode, prompt.requestCode);
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, ScreenCapture.allowed());
    }

    /**
     * Title, movie, details and cameras play out in real time, then the recording ends and the
     * full-screen movie with it. The looper's clock follows the real one, as the screen's stages
     * go by both.
     */
    private static void playOut(Activity movie) throws Exception {
        long last = System.currentTimeMillis();
        for (long end = last + 40000; last < end && !movie.isFinishing(); ) {
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        assertTrue(movie.isFinishing());
    }

    /** The view with that id inside the album page of that class. */
    private View inside(Class<? extends View> page, int id) {
        return all(mCoffee.getWindow().getDecorView(), page).get(0).findViewById(id);
    }
}
