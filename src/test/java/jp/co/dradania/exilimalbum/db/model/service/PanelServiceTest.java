/*
 * Checks that timeline panel angles saved through PanelService for a photo in an inserted album
 * can be read back by the same three keys. Two saves with the same keys are followed by one read,
 * which must give the setting with id 2 and the second angle.
 */
package jp.co.dradania.exilimalbum.db.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static jp.co.dradania.exilimalbum.db.model.service.Photos.DAY;
import static jp.co.dradania.exilimalbum.db.model.service.Photos.photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXPanelSetting;
import jp.co.dradania.exilimalbum.db.model.PanelSetting;

@RunWith(RobolectricTestRunner.class)
public class PanelServiceTest {

    @Test
    public void timelinePanelAnglesAreSavedAndLinked() {
        EXAsset photo = photo(1, DAY);
        Photos.imported(photo);
        // Set before insertAlbums below, so the photo is already marked for the timeline when the
        // album is stored.
        photo.isSelectedTimeline = true;
        EXAlbum album = new EXAlbum(new Date(DAY), 1);
        album.addAsset(photo, 1);
        AlbumService.insertAlbums(true, Collections.singletonList(album));

        // Both saves use the same keys (1, 1, 1); the read below expects id 2 and phi 1.5, the
        // values from the second save.
        for (float phi : new float[]{0.5f, 1.5f}) {
            EXPanelSetting angles = new EXPanelSetting();
            angles.setPhi(phi);
            PanelService.saveTimeLinePanelSetting(1, 1, 1, angles);
        }

        PanelSetting saved = PanelService.getTimeLinePanelSetting(1, 1, 1);
        assertNotNull(saved);
        assertEquals(Integer.valueOf(2), saved.id);
        // A delta of 0 requires exactly the float that was saved.
        assertEquals(1.5f, saved.phi, 0f);
    }
}
