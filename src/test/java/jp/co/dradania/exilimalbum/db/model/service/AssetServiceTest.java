/*
 * Checks that AssetService.getAssetsFromLocalIdentifiers returns only the stored assets whose
 * paths match the given files, ordered by shooting time with the newest first, using photos
 * imported through the Photos helper.
 */
package jp.co.dradania.exilimalbum.db.model.service;

import static org.junit.Assert.assertEquals;
import static jp.co.dradania.exilimalbum.db.model.service.Photos.DAY;
import static jp.co.dradania.exilimalbum.db.model.service.Photos.photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import jp.co.dradania.exilimalbum.db.dxo.EXAsset;

@RunWith(RobolectricTestRunner.class)
public class AssetServiceTest {

    @Test
    public void assetsOfTheGivenFilesComeNewestFirst() {
        // Photo n gets the path /sdcard/DCIM/Pn.JPG, so the two files below select photos 1 and 3
        // (days 1 and 3), and photo 3, the newer, must come first.
        Photos.imported(photo(1, DAY), photo(2, 2 * DAY), photo(3, 3 * DAY));

        List<EXAsset> assets = AssetService.getAssetsFromLocalIdentifiers(Arrays.asList(
                new File("/sdcard/DCIM/P1.JPG"), new File("/sdcard/DCIM/P3.JPG")));

        assertEquals(2, assets.size());
        assertEquals(3, assets.get(0).assetId);
        assertEquals(1, assets.get(1).assetId);
    }
}
