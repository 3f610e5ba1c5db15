/*
 * Checks the DBFlow database named by ExaDb.NAME in two cases. On a fresh install the file is
 * created at ExaDb.VERSION with the expected tables, a view and master rows whose ids count up
 * from 0. In the other case a file is hand-built at schema version 4 with one album, asset and
 * material, and opening it through FlowManager must upgrade it and keep those rows readable by the
 * services. The helpers column and ids turn query results and expected id ranges into string
 * lists, so the two can be compared directly.
 */
package jp.co.dradania.exilimalbum.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.MaterialService;

@RunWith(RobolectricTestRunner.class)
public class ExaDbTest {

    @Test
    public void freshInstallHasEveryTableTheViewVersionSixAndTheMasterRows() {
        DatabaseWrapper db = FlowManager.getDatabase(ExaDb.NAME).getHelper().getDatabase();

        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("exadb.db").isFile());
        assertEquals(ExaDb.VERSION, db.getVersion());
        // sqlite_master lists every schema object; containsAll lets extra objects, such as
        // SQLite's own tables, pass.
        List<String> names = column(db, "SELECT name FROM sqlite_master WHERE type IN ('table', 'view')");
        assertTrue(names.toString(), names.containsAll(Arrays.asList("album", "album_asset_relation", "asset",
                "asset_type", "bgm", "face_data", "highlightmovie_panel_setting", "highlightmovie_transition",
                "map_panel_setting", "material", "material_mt", "material_type", "panel_setting",
                "split_panel_setting", "timeline_panel_setting", "zenten_direction", "zenten_direction_set",
                "MaterialGroupAseetView")));
        // column reads ids as strings, so ids(8) gives "0" to "7" to match; ORDER BY fixes the
        // order the lists are compared in.
        assertEquals(ids(8), column(db, "SELECT id FROM asset_type ORDER BY id"));
        assertEquals(ids(4), column(db, "SELECT id FROM material_type ORDER BY id"));
        assertEquals(ids(4), column(db, "SELECT id FROM zenten_direction ORDER BY id"));
        assertEquals(ids(10), column(db, "SELECT id FROM bgm ORDER BY id"));
        assertEquals(ids(11), column(db, "SELECT id FROM highlightmovie_transition ORDER BY id"));
    }

    @Test
    public void versionFourDatabaseIsUpgradedKeepingItsRows() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("exadb.db");
        // The databases directory may not exist yet in a new sandbox, and openOrCreateDatabase
        // needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase v4 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v4.execSQL("CREATE TABLE asset_type(id INTEGER NOT NULL, name TEXT NOT NULL, PRIMARY KEY(id))");
        v4.execSQL("CREATE TABLE album(id INTEGER, name TEXT, no INTEGER, album_date INTEGER,"
                + " create_date INTEGER, update_date INTEGER, bgm_id INTEGER, theme_type_id INTEGER, PRIMARY KEY(id))");
        v4.execSQL("CREATE TABLE album_asset_relation(album_id INTEGER, asset_id INTEGER, group_no INTEGER,"
                + " PRIMARY KEY(album_id, asset_id))");
        v4.execSQL("CREATE TABLE asset(id INTEGER, asset_type_id INTEGER, movie_start_time REAL, PRIMARY KEY(id))");
        v4.execSQL("CREATE TABLE material(id INTEGER, asset_id INTEGER, material_type_id INTEGER, path TEXT,"
                + " score INTEGER, maker TEXT, model TEXT, shooting_time INTEGER NOT NULL, zenten_direction_id INTEGER,"
                + " category_id INTEGER NOT NULL, multi_capture_id INTEGER, date TEXT, priority INTEGER,"
                + " face_smiling_count INTEGER, is_del INTEGER NOT NULL, PRIMARY KEY(id))");
        v4.execSQL("INSERT INTO asset_type VALUES (5, 'MOVIEZENTENSYU')");
        // bgm_id is left NULL and theme_type_id is 3, which the upgraded album must report as
        // themeId.
        v4.execSQL("INSERT INTO album VALUES (1, 'Trip', 0, 1000, 1000, 1000, NULL, 3)");
        v4.execSQL("INSERT INTO album_asset_relation VALUES (1, 7, 1)");
        // The stored 2500000 is read back below as 2500, a factor of 1000 between the column and
        // getMovieStartTime.
        v4.execSQL("INSERT INTO asset VALUES (7, 5, 2500000)");
        // Only the id columns and the NOT NULL columns are given; the rest stay NULL.
        v4.execSQL("INSERT INTO material (id, asset_id, material_type_id, path, shooting_time, category_id, is_del)"
                + " VALUES (9, 7, 3, '/sdcard/DCIM/M9.MP4', 2000, 1, 0)");
        // Setting user_version to 4 is what makes the helper take the upgrade path instead of a
        // fresh create.
        v4.setVersion(4);
        // The version-4 file must be written and closed before FlowManager first opens the
        // database, or it would not be the file that gets upgraded.
        v4.close();

        assertEquals(ExaDb.VERSION, FlowManager.getDatabase(ExaDb.NAME).getHelper().getDatabase().getVersion());
        EXAlbum album = AlbumService.getAlbum(1);
        assertEquals("Trip", album.albumName);
        assertEquals(Integer.valueOf(3), album.themeId);
        // The version-4 album table has no column for this field; after the upgrade the row
        // reports 0.
        assertEquals(Integer.valueOf(0), album.transformerId);
        assertEquals(7, album.getAssets().get(0).assetId);
        assertEquals(2500, AlbumService.getMovieStartTime(7));
        // reads width, height, gps_lat, gps_lng and is_mt, which migration 5 added
        assertEquals(9, MaterialService.getAllListForAllImage().get(0).materialId);
    }

    /**
     * Returns the first column of each row as a string, in cursor order; the cursor is closed
     * after the loop.
     */
    private static List<String> column(DatabaseWrapper db, String sql) {
        List<String> values = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /**
     * Returns "0" up to count - 1; a count of 0 gives an empty list.
     */
    private static List<String> ids(int count) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(String.valueOf(i));
        }
        return ids;
    }
}
