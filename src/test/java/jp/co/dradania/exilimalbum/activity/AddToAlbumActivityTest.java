package jp.co.dradania.exilimalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import host.mediastore.MediaStoreProvider;
import jp.co.dradania.exilimalbum.R;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoManager;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;
import jp.co.dradania.exilimalbum.fragment.EditAlbumDialogFragment;
import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddToAlbumActivityTest {

    /** Three photos on the device, scanned into the database as the main screen does. */
    @Before
    public void scanPhotos() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        EXPhotoManager.getSharedInstance().checkAssetChanges(new Subscriber<Integer>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { }
            @Override public void onNext(Integer progress) { }
        });
    }

    @Test
    public void addsThePickedImagesToTheAlbumItWasStartedFor() {
        // An album holding one of the photos.
        List<AlbumQuery> all = MaterialService.getAllList(-1);
        int albumId = AlbumService.getCurrentAlbumId();
        AlbumService.insertAlbum(new EXAlbum(new Date(), albumId));
        AlbumService.createAlbum(false, all.subList(0, 1), albumId);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AddToAlbumActivity.start(caller, albumId, 2000);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AddToAlbumActivity activity = Robolectric.buildActivity(AddToAlbumActivity.class, intent).setup().get();

        // The grid offers the two photos not yet in the album; both are picked.
        assertEquals(2, MaterialService.getAllList(albumId).size());
        pick(activity, 2, 3);
        activity.findViewById(R.id.apply_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(assetIds(all), albumAssetIds(albumId));
    }

    @Test
    public void createsANewAlbumOfThePickedImagesAndReturnsItsId() {
        List<AlbumQuery> all = MaterialService.getAllList(-1);
        // The intent EntranceActivity's drawer item builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddToAlbumActivity.class);
        AddToAlbumActivity activity = Robolectric.buildActivity(AddToAlbumActivity.class, intent).setup().get();

        pick(activity, 2, 3);
        activity.findViewById(R.id.apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditAlbumDialogFragment dialog = (EditAlbumDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EditAlbumDialogFragment.TAG);
        ((EditText) dialog.getDialog().findViewById(R.id.title)).setText("Trip");
        dialog.getDialog().findViewById(R.id.apply).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int albumId = shadowOf(activity).getResultIntent().getIntExtra("albumId", 0);
        assertEquals("Trip", AlbumService.getAlbum(albumId).albumName);
        assertEquals(assetIds(all.subList(0, 2)), albumAssetIds(albumId));
    }

    /** Taps the thumbnails at the given grid positions (0 is the header, 1 the date row). */
    private static void pick(AddToAlbumActivity activity, int... positions) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        for (int position : positions) {
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_img).performClick();
        }
    }

    private static Set<Integer> assetIds(List<AlbumQuery> queries) {
        Set<Integer> ids = new HashSet<>();
        for (AlbumQuery query : queries) {
            ids.add(query.assetId);
        }
        return ids;
    }

    private static Set<Integer> albumAssetIds(int albumId) {
        Set<Integer> ids = new HashSet<>();
        for (EXAsset asset : AlbumService.getAlbum(albumId).getAssets()) {
            ids.add(asset.assetId);
        }
        return ids;
    }
}
