/*
 * Checks by reflection that each public field of MapIconManager holds eight drawable ids, one per
 * theme in THEME_SUFFIXES order. Each id's resource name must end with the field's quantity word
 * plus the theme suffix, and each drawable must load. There must be 96 distinct ids in all.
 */
package jp.co.dradania.exilimalbum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MapIconManagerTest {

    /** Theme index order of every array: outdoor, water, snow, travel, party, life, selfie, none. */
    private static final String[] THEME_SUFFIXES = {
            "_outdoor", "_water", "_snow", "_travel", "_party", "_life", "_selfie", ""};

    @Test
    public void everyIdNamesTheDrawableOfItsQuantityAndTheme() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Set<Integer> ids = new HashSet<>();
        for (Field field : MapIconManager.class.getFields()) {
            // A field named MAP_ICON_ABC_IDS gives the quantity abc, so its first id must name a
            // drawable ending in abc_outdoor and its last one ending in abc.
            String quantity = field.getName().replace("MAP_ICON_", "").replace("_IDS", "").toLowerCase();
            // get(null) reads a static field; any public field that is not a static int[] fails
            // here.
            int[] array = (int[]) field.get(null);
            assertEquals(8, array.length);
            for (int theme = 0; theme < 8; theme++) {
                int id = array[theme];
                assertEquals("drawable", res.getResourceTypeName(id));
                String name = res.getResourceEntryName(id);
                assertTrue(name, name.endsWith(quantity + THEME_SUFFIXES[theme]));
                assertNotNull(res.getDrawable(id, null));
                ids.add(id);
            }
        }
        // Counts distinct ids, so 96 means, for example, 12 fields of 8 themes with no id used
        // twice.
        assertEquals(96, ids.size());
    }
}
