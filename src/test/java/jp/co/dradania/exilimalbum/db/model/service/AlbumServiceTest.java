/*
 * Exercises AlbumService round trips against the database. It saves an album of two photos and
 * reads it back through the list and single reads, then removes one asset relation. It also checks
 * the list order after a rename with a new date. Photos.photo gives EXAsset values from an id and
 * a time, and Photos.imported stores them before any album refers to them.
 */
package jp.co.dradania.exilimalbum.db.model.service;

import static org.junit.Assert.assertEquals;
import static jp.co.dradania.exilimalbum.db.model.service.Photos.DAY;
import static jp.co.dradania.exilimalbum.db.model.service.Photos.photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;

@RunWith(RobolectricTestRunner.class)
public class AlbumServiceTest {

    @Test
    public void savedAlbumIsReadBackWithItsAssets() {
        EXAsset first = photo(1, 10 * DAY);
        EXAsset second = photo(2, 10 * DAY + 60000);
        Photos.imported(first, second);
        // Only the first asset is flagged, which the timeline count checked below depends on.
        first.isSelectedTimeline = true;
        EXAlbum album = new EXAlbum(new Date(10 * DAY), AlbumService.getCurrentAlbumId());
        album.addAsset(first, 1);
        album.addAsset(second, 1);
        AlbumService.insertAlbums(true, Collections.singletonList(album));

        List<EXAlbum> all = AlbumService.getAllAlbumArray();
        assertEquals(1, all.size());
        assertEquals(album.albumName, all.get(0).albumName);
        assertEquals(Arrays.asList(1, 2), assetIds(all.get(0)));

        EXAlbum read = AlbumService.getAlbum(album.albumId);
        assertEquals(Arrays.asList(1, 2), assetIds(read));
        // header, the one photo chosen for the timeline, footer
        assertEquals(3, read.getTimelineItemCount());

        // Takes a list of asset ids; removing 2 from the relation leaves only asset 1 in the
        // album.
        AlbumService.deleteAlbumAssetRelation(album.albumId, Collections.singletonList(2));
        assertEquals(Collections.singletonList(1), assetIds(AlbumService.getAlbum(album.albumId)));
    }

    @Test
    public void albumsAreListedNewestFirstAndKeepTheirNewDate() {
        Photos.imported(photo(1, DAY), photo(2, 2 * DAY));
        for (int id = 1; id <= 2; id++) {
            // Album 1 is dated 5 DAY and album 2 is dated 3 DAY, so newest first gives 1, 2.
            EXAlbum album = new EXAlbum(new Date(id == 1 ? 5 * DAY : 3 * DAY), id);
            album.addAsset(photo(id, id * DAY), 1);
            AlbumService.insertAlbums(true, Collections.singletonList(album));
        }
        assertEquals(Arrays.asList(1, 2), albumIds(AlbumService.getAllAlbumArray()));

        Date later = new Date(9 * DAY);
        // Moving album 2 to 9 DAY makes it the newest, so the order flips to 2, 1; the reads below
        // check that the date was stored as well as the name.
        AlbumService.updateAlbumInfo(2, "Renamed", later);
        assertEquals(Arrays.asList(2, 1), albumIds(AlbumService.getAllAlbumArray()));
        EXAlbum renamed = AlbumService.getAlbum(2);
        assertEquals("Renamed", renamed.albumName);
        assertEquals(later, renamed.albumEventDate);
    }

    /**
     * Keeps list order, so the assertions check the order of assets as well as which ones are
     * present.
     */
    private static List<Integer> assetIds(EXAlbum album) {
        List<Integer> ids = new ArrayList<>();
        for (EXAsset asset : album.getAssets()) {
            ids.add(asset.assetId);
        }
        return ids;
    }

    private static List<Integer> albumIds(List<EXAlbum> albums) {
        List<Integer> ids = new ArrayList<>();
        for (EXAlbum album : albums) {
            ids.add(album.albumId);
        }
        return ids;
    }
}
