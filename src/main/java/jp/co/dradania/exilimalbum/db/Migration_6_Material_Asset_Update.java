/*
 * Rewrites existing asset, album and panel-setting rows in one migration. migrate scales stored
 * movie start times down by 1000, drops split-panel settings and the panel settings tied to
 * materials with a zenten direction, and resets the map transformer icon of every album to 0. The
 * helper updateMaterial rereads each non-deleted material file through SummaryLogic and writes its
 * size, GPS coordinates and is_mt back to the material row.
 */
package jp.co.dradania.exilimalbum.db;

import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;
import jp.co.dradania.exilimalbum.summary.SummaryLogic;

/**
 * Assetテーブル修正し、TimeLine,HIGHLIGHTMOVIE,Map表示のデータを修正
 */
public class Migration_6_Material_Asset_Update extends BaseMigration {
    @Override
    public void migrate(DatabaseWrapper database) {
        // The three steps write to separate tables, so their order only matters inside
        // deletePanelSettings.
        resetStartTimeUs(database);
        deletePanelSettings(database);
        resetMapTransformerIcon(database);
    }

    /**
     * Reads id and path of every material with is_del = 0 and closes the cursor before any update.
     * Then, for each path that names an existing non-empty file, it runs
     * SummaryLogic.executeRating and updates that material row; a missing or empty file, or a null
     * SummaryInfo, leaves the row unchanged.
     */
    private void updateMaterial(DatabaseWrapper database) {
        /*取得したMaterialのIDとパスを格納*/
        List<AlbumQuery> queryList = new ArrayList<AlbumQuery>();
        /*Materialのidを取得するSQL文*/
        String sql = "SELECT id, path FROM material WHERE is_del = 0";
        Cursor cursor = database.rawQuery(sql,null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AlbumQuery q = new AlbumQuery();
                q.materialId = cursor.getInt(0);
                q.path = cursor.getString(1);
                queryList.add(q);
            }
            cursor.close();
        }

        if (queryList != null && queryList.size() > 0) {
            for (AlbumQuery a : queryList) {
                File file = new File(a.path);
                if (file != null && file.exists() && file.length() > 0) {
                    SummaryInfo summaryInfo = SummaryLogic.executeRating(file);
                    if (summaryInfo != null) {
                        double gps_lat = summaryInfo.gpsLat;
                        double gps_lng = summaryInfo.gpsLng;
                        // The casts truncate the analysed dimensions, e.g. 1920.0 becomes 1920.
                        int width = (int) summaryInfo.imageWidth;
                        int height = (int) summaryInfo.imageHeight;
                        // Every row this loop updates gets is_mt written as 0.
                        int is_mt = 0;
                        SQLite.update(Material.class).set(Material_Table.is_mt.is(is_mt),
                                Material_Table.width.is(width), Material_Table.height.is(height), Material_Table.gps_lat.is(gps_lat),
                                Material_Table.gps_lng.is(gps_lng))
                        .where(Material_Table.id.eq(a.materialId)).execute(database);
                    }
                }
            }
        }
    }

    /*動画のmovie_start_timeを1/1000に変換*/
    private void resetStartTimeUs(DatabaseWrapper database) {
        // Example: a row holding 2500000 becomes 2500; rows at 0 or below keep their value.
        String sql = "UPDATE asset SET movie_start_time = movie_start_time / 1000 WHERE asset_type_id in (5,6,7) and movie_start_time > 0.0";
        database.execSQL(sql);
    }

    /*transformer_icon_idに0を設定*/
    private void resetMapTransformerIcon(DatabaseWrapper database) {
        // With no WHERE clause, every album row is reset.
        String sql = "UPDATE album set transformer_icon_id = 0";
        database.execSQL(sql);
    }

    private void deletePanelSettings(DatabaseWrapper database) {
        String sql = "delete from split_panel_setting";
        database.execSQL(sql);
        // Detaches timeline rows whose asset belongs to a material with zenten_direction_id 1, 2
        // or 3. This must run before the next delete, so that the panel_setting rows they pointed
        // to become unreferenced and are removed.
        sql = "update timeline_panel_setting set panel_setting_id = null where asset_id in (select asset_id from material where zenten_direction_id in(1,2,3))";
        database.execSQL(sql);
        // NOT IN はサブクエリにNULLがあると一致しないため、NULLを除外する
        sql = "delete from panel_setting where id not in (select panel_setting_id from timeline_panel_setting where panel_setting_id is not null)";
        database.execSQL(sql);
        // Empties zenten_direction_set completely.
        sql = "delete from zenten_direction_set";
        database.execSQL(sql);
    }
}
