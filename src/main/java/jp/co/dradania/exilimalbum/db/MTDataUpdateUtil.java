/*
 * Copies per-minute records from an external SQLite log database into the app's database, and
 * marks the matching materials. Shooting times of materials not yet marked are collected as
 * local-time minute strings. The log rows in those minutes are then read, one row per minute. Each
 * row is saved once for every material shot in that minute, and the material gets is_mt set plus
 * GPS coordinates where known. Matching relies on both sides formatting times as the same
 * '%Y-%m-%d %H:%M' local-time text. A separate routine re-reads file metadata into every undeleted
 * material while reporting progress.
 */
package jp.co.dradania.exilimalbum.db;

import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;
import jp.co.dradania.exilimalbum.summary.SummaryLogic;
import jp.co.dradania.exilimalbum.util.CommonUtil;
import jp.co.dradania.exilimalbum.util.Debug;

import rx.Subscriber;

public class MTDataUpdateUtil {


    // external MT log database
    private static final String MT_DATABASE_PATH = CommonUtil.getRootDir()+ File.separator+".casio/lognote.sqlite";

    // get mt data all and update db
    public static boolean mtDataUpdateAllMaterial() {

        // Both entry points share the same read-then-insert steps. Each returns true only when at
        // least one log row was found and the insert transaction committed.
        Debug.e(" scan all material start mt request ");

        List<String> materialShootingTimes = getAllMaterialShootingTime();
        List<MaterialMT> mtMaterials = getSameShootingTimeMtData(materialShootingTimes);
        boolean r = insertMtData(mtMaterials);

        Debug.e(" end mt request  + result : " + r);

        return r;
    }

    // get mt data by input shooting time and update db
    public static boolean mtDataUpdateByShootingTimes(List<String> materialShootingTimes) {

        Debug.e(" auto add material start mt request ");

        // The caller's strings must use the same minute format that getAllMaterialShootingTime
        // produces, or no log row matches.
        List<MaterialMT> mtMaterials = getSameShootingTimeMtData(materialShootingTimes);
        boolean r = insertMtData(mtMaterials);

        Debug.e(" end mt request  + result : " + r);

        return r;
    }

    private static List<String> getAllMaterialShootingTime() {

        List<String> materialShootingTimes = new ArrayList<>();

        // Reads from the app's own database, the same one insertMtData writes to.
        DatabaseWrapper dbWrapper = FlowManager.getDatabase(ExaDb.NAME).getHelper().getDatabase();
        // shooting_time is in milliseconds, hence the division by 1000. Grouping by the formatted
        // minute yields each minute once, e.g. photos at 10:15:03 and 10:15:40 give one entry
        // ending in 10:15. Only materials whose is_mt is still 0 are taken.
        String sql = "select strftime('%Y-%m-%d %H:%M', shooting_time/1000,'unixepoch','localtime') " +
                "as s_time from material where is_mt = '0' group by s_time";

        Cursor c = dbWrapper.rawQuery(sql, null);
        if (c != null && c.getCount() > 0) {

            materialShootingTimes = new ArrayList<>();
            while (c.moveToNext()) {
                String shootingTimeStr = c.getString(c.getColumnIndex("s_time"));
                materialShootingTimes.add(shootingTimeStr);
            }
        }
        if (c != null)
            c.close();

        // Empty, never null, when no material qualifies; getSameShootingTimeMtData then returns
        // null without opening the log database.
        return materialShootingTimes;
    }

    // get mt data by shooting_time
    private static List<MaterialMT> getSameShootingTimeMtData(List<String> materialShootingTimes) {

        // Returns null for no times or no log file. When opening or reading fails it returns an
        // empty or partly filled list instead, since the exception is only printed.
        if (materialShootingTimes == null || materialShootingTimes.size() == 0)
            return null;

        File f = new File(MT_DATABASE_PATH);
        if (!f.exists() || !f.isFile())
            return null;

        List<MaterialMT> mtMaterials = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(MT_DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {
                @Override
                public void onCorruption(SQLiteDatabase dbObj) {

                }
            });

            // Corruption callbacks do nothing, and a database that fails the integrity check is
            // not queried, which leaves the list empty.
            if (db != null && db.isDatabaseIntegrityOk() && db.isOpen()) {

                // One placeholder per time, e.g. three times give "?,?,?". The values are bound as
                // arguments. SQLite before 3.32 binds at most 999 of them, so the times are asked
                // for in chunks of that many; they are distinct minutes, so no row comes twice.
                for (int from = 0; from < materialShootingTimes.size(); from += 999) {
                    StringBuilder builder = new StringBuilder();
                    String[] args = new String[Math.min(999, materialShootingTimes.size() - from)];
                    for (int i = 0; i < args.length; i++) {

                        builder.append("?");
                        args[i] = String.valueOf(materialShootingTimes.get(from + i));
                        if (i < args.length - 1)
                            builder.append(",");
                    }

                    // TIMESTAMP is in seconds, unlike shooting_time, so it is formatted without
                    // dividing. Rows with infinite coordinates are excluded, and the outer group
                    // by keeps one row per minute.
                    String sql = "select * from (select strftime('%Y-%m-%d %H:%M', TIMESTAMP,'unixepoch','localtime') as t_time, * from mtdata_album " +
                            "where t_time in (" + builder.toString() +
                            ") and LATITUDE != 'Inf' and LONGITUDE != 'Inf') a group by a.t_time";

                    Cursor c = db.rawQuery(sql, args);
                    if (c != null) {
                        if (c.getCount() > 0) {
                            while (c.moveToNext()) {

                                MaterialMT mm = new MaterialMT();
                                mm.trail_id = c.getInt(c.getColumnIndex("TRAIL_ID"));
                                mm.trail_type = c.getInt(c.getColumnIndex("TRAIL_TYPE"));
                                mm.section_id = c.getInt(c.getColumnIndex("SECTION_ID"));
                                mm.sequence_number = c.getInt(c.getColumnIndex("SEQUENCE_NUMBER"));
                                long timestamp = c.getLong(c.getColumnIndex("TIMESTAMP"));
                                // Seconds are turned into the milliseconds Date expects, e.g. 60
                                // becomes 60000.
                                mm.timestamp = new Date(timestamp * 1000);
                                mm.elapsed_time = c.getInt(c.getColumnIndex("ELAPSED_TIME"));
                                mm.total_distance = c.getInt(c.getColumnIndex("TOTAL_DISTANCE"));
                                // A failure reading the coordinates is printed and the row is
                                // still kept, with whatever latitude and longitude MaterialMT
                                // already holds.
                                try {
                                    mm.latitude = c.getDouble(c.getColumnIndex("LATITUDE"));
                                    mm.longitude = c.getDouble(c.getColumnIndex("LONGITUDE"));
                                } catch (Exception e) {e.printStackTrace();}
                                mm.movement_distance = c.getInt(c.getColumnIndex("MOVEMENT_DISTANCE"));
                                mm.location_flag = c.getInt(c.getColumnIndex("LOCATION_FLAG"));
                                mm.elevation = c.getDouble(c.getColumnIndex("ELEVATION"));
                                mm.elevation_flag = c.getInt(c.getColumnIndex("ELEVATION_FLAG"));
                                mm.temperature = c.getDouble(c.getColumnIndex("TEMPERATURE"));
                                mm.speed = c.getDouble(c.getColumnIndex("SPEED"));
                                mm.bha = c.getInt(c.getColumnIndex("BHA"));
                                mm.total_run_time = c.getInt(c.getColumnIndex("TOTAL_RUN_TIME"));
                                mm.cadence = c.getDouble(c.getColumnIndex("CADENCE"));
                                mm.slope = c.getDouble(c.getColumnIndex("SLOPE"));
                                mm.forward_tile = c.getDouble(c.getColumnIndex("FORWARD_TILE"));
                                mm.side_tile = c.getDouble(c.getColumnIndex("SIDE_TILE"));
                                mm.traveling_direction = c.getInt(c.getColumnIndex("TRAVELING_DIRECTION"));
                                mm.total_walk_time = c.getInt(c.getColumnIndex("TOTAL_WALK_TIME"));
                                mm.total_steps = c.getInt(c.getColumnIndex("TOTAL_STEPS"));
                                mm.body_direction = c.getInt(c.getColumnIndex("BODY_DIRECTION"));
                                mm.create_date = c.getString(c.getColumnIndex("CREATE_DATE"));
                                mm.update_date = c.getString(c.getColumnIndex("UPDATE_DATE"));

                                // The minute string lets insertMtData find the materials shot in
                                // the same minute.
                                mm.shooting_date = c.getString(c.getColumnIndex("t_time"));

                                mtMaterials.add(mm);
                            }
                        }
                        c.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }

        return mtMaterials;
    }

    private static boolean insertMtData(List<MaterialMT> mtMaterials) {

        boolean b = false;

        // No rows to insert counts as failure, so both entry points return false when nothing
        // matched.
        if (mtMaterials == null || mtMaterials.size() <= 0)
            return b;

        DatabaseWrapper dbWrapper = FlowManager.getDatabase(ExaDb.NAME).getHelper().getDatabase();
        Cursor c = null;
        // All saves and updates run in one transaction. If any step throws,
        // setTransactionSuccessful is skipped, endTransaction rolls everything back, and the
        // method returns false.
        dbWrapper.beginTransaction();
        try {

            for (MaterialMT materialMT : mtMaterials) {

                String sql = "select id, asset_id from material where " +
                        "strftime('%Y-%m-%d %H:%M', shooting_time/1000,'unixepoch','localtime')" +
                        " = ?";
                // One log row can match several materials, so each match gets its own clone
                // carrying that material's id and asset id.
                c = dbWrapper.rawQuery(sql, new String[]{String.valueOf(materialMT.shooting_date)});
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {

                        MaterialMT mtCopy = materialMT.clone();
                        mtCopy.material_id = c.getInt(c.getColumnIndex("id"));
                        mtCopy.assetId = c.getInt(c.getColumnIndex("asset_id"));
                        mtCopy.save(); // insert to mt table

                        // Double.MAX_VALUE in either coordinate is treated as no position, so only
                        // is_mt is set and the material's GPS fields are left alone.
                        if (mtCopy.latitude != Double.MAX_VALUE && mtCopy.longitude != Double.MAX_VALUE) {

                            SQLite.update(Material.class)
                                    .set(
                                            Material_Table.is_mt.eq(1),
                                            Material_Table.gps_lat.eq(mtCopy.latitude),
                                            Material_Table.gps_lng.eq(mtCopy.longitude)
                                    ).where(
                                    Material_Table.id.eq(mtCopy.material_id))
                                    .execute(dbWrapper);
                        } else {

                            SQLite.update(Material.class)
                                    .set(
                                            Material_Table.is_mt.eq(1)
                                    ).where(
                                    Material_Table.id.eq(mtCopy.material_id))
                                    .execute(dbWrapper);
                        }
                    }
                }
                if (c != null)
                    c.close();
                // Resetting to null keeps the finally block from closing this cursor a second
                // time; finally only closes a cursor left open by an exception.
                c = null;
            }

            dbWrapper.setTransactionSuccessful();
            b = true;
        } catch (Exception e) {

            e.printStackTrace();
            b = false;
        } finally {

            if (c != null)
                c.close();
            dbWrapper.endTransaction();
        }
        return b;
    }

    /**
     * Reports 0, then the steps from updateMaterial, then 100 after a short pause. Since
     * updateMaterial only reports rising values below 100, the subscriber sees an increasing
     * sequence that ends at 100.
     */
    public static void appUpdateWhenDatabaseVerToSix(DatabaseWrapper dbWrapper, Subscriber<? super Integer> subscriber) {
        subscriber.onNext(0);

        updateMaterial(dbWrapper, subscriber);
        SystemClock.sleep(100);
        subscriber.onNext(100);
    }

    private static void updateMaterial(DatabaseWrapper dbWrapper, Subscriber<? super Integer> subscriber) {
        int current = 0;
        int count = 0;
        List<AlbumQuery> albumQueryList = new ArrayList<>();
        // All rows are read and the cursor closed before any update runs on the same table.
        String sql = "SELECT id, path FROM material WHERE is_del = 0";
        Cursor c = dbWrapper.rawQuery(sql, null);
        if (c != null) {
            while (c.moveToNext()) {
                AlbumQuery albumQuery = new AlbumQuery();
                albumQuery.materialId = c.getInt(0);
                albumQuery.path = c.getString(1);
                albumQueryList.add(albumQuery);
            }
            c.close();
        }
        if (albumQueryList != null && albumQueryList.size() > 0) {
            count = albumQueryList.size();
            for (int i = 0; i < count; i++) {
                AlbumQuery albumQuery = albumQueryList.get(i);
                File file = new File(albumQuery.path);
                // Missing or empty files are skipped, but they still count toward progress.
                if (file != null && file.exists() && file.length() > 0) {
                    SummaryInfo summaryInfo = SummaryLogic.executeRating(file);
                    if (summaryInfo != null) {
                        double gpsLat = summaryInfo.gpsLat;
                        double gpsLng = summaryInfo.gpsLng;
                        int width = (int) summaryInfo.imageWidth;
                        int height = (int) summaryInfo.imageHeight;
                        int mtAvailable = albumQuery.mtAvailable;
                        SQLite.update(Material.class)
                                .set(
                                        Material_Table.is_mt.is(mtAvailable),
                                        Material_Table.width.is(width),
                                        Material_Table.height.is(height),
                                        Material_Table.gps_lat.is(gpsLat),
                                        Material_Table.gps_lng.is(gpsLng)

                                ).where(Material_Table.id.eq(albumQuery.materialId))
                                .execute(dbWrapper);

                    }

                }

                // report progress in steps of 5 percent
                float process = ((float ) i / count) * 100 ;
                // Progress is reported only at new multiples of 5. With 40 materials, i = 2 gives
                // 5 and i = 4 gives 10, while i = 0 gives 0, which is not above the start value.
                // With 7 materials the values run 14, 28, 42, 57, 71, 85, so only 85 is reported.
                int progress = (int ) process;
                if (progress % 5 == 0 && progress > current) {
                    current = progress;
                    subscriber.onNext(progress);

                }
            }
        }

    }

    private static void resetStartTimeUs(DatabaseWrapper dbWrapper) {

        String sql = "UPDATE asset SET movie_start_time = movie_start_time / 1000 WHERE asset_type_id in (5,6,7) and movie_start_time > 0.0";
        dbWrapper.execSQL(sql);

    }

    private static void resetMapTransformerIcon(DatabaseWrapper dbWrapper) {

        String sql = "UPDATE album set transformer_icon_id = 0";
        dbWrapper.execSQL(sql);
    }

    private static void deletePanelSettings(DatabaseWrapper dbWrapper) {

        String sql = "delete from split_panel_setting";
        dbWrapper.execSQL(sql);

        sql = "update timeline_panel_setting set panel_setting_id = null where asset_id in (select asset_id from material where zenten_direction_id in(1,2,3))";
        dbWrapper.execSQL(sql);

        sql = "delete from panel_setting where id not in (select panel_setting_id from timeline_panel_setting)";
        dbWrapper.execSQL(sql);

        sql = "delete from zenten_direction_set";
        dbWrapper.execSQL(sql);
    }

}
