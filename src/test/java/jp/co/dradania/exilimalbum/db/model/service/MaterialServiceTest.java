/*
 * Checks that MaterialService lists the imported photos not yet in the album inserted here, newest
 * first, and that it groups them by shooting day with a count per day.
 */
package jp.co.dradania.exilimalbum.db.model.service;

import static org.junit.Assert.assertEquals;
import static jp.co.dradania.exilimalbum.db.model.service.Photos.DAY;
import static jp.co.dradania.exilimalbum.db.model.service.Photos.photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.MaterialGroupDateQuery;

@RunWith(RobolectricTestRunner.class)
public class MaterialServiceTest {

    @Test
    public void imagesToAddAreThoseNotInTheAlbumNewestFirstWithTheirCountPerDay() {
        // Photos 3 and 4 fall on the same day, one minute (60000 ms) apart, and photo 4 is the
        // newest of all four.
        Photos.imported(photo(1, DAY), photo(2, 2 * DAY), photo(3, 3 * DAY), photo(4, 3 * DAY + 60000));
        EXAlbum album = new EXAlbum(new Date(DAY), 1);
        // Putting photo 1 in the album leaves photos 2, 3 and 4 as the candidates, which gives the
        // expected size of 3.
        album.addAsset(photo(1, DAY), 1);
        AlbumService.insertAlbums(true, Collections.singletonList(album));

        List<AlbumQuery> images = MaterialService.getAllList(1);
        assertEquals(3, images.size());
        assertEquals(4, images.get(0).assetId);
        assertEquals(2, images.get(2).assetId);

        // Photos 4 and 3 share day 3 and come first with count 2; photo 2, alone on day 2, gives
        // count 1.
        List<MaterialGroupDateQuery> days = MaterialService.getGroupByDate(1);
        assertEquals(2, days.size());
        assertEquals(2, days.get(0).count);
        assertEquals(1, days.get(1).count);
    }
}
