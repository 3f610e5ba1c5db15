/*
 * Reads and maintains material rows in the app's DBFlow database, where each material belongs to
 * an asset and assets are linked to albums through album_asset_relation. The list queries join
 * material to asset and keep one row per asset, sorted by shooting time with the newest first; one
 * variant leaves out assets already in a given album. The date queries count rows of the grouped
 * view per date and return the newest dates first. Deletion can happen in two steps: setIsDel sets
 * is_del to 1 by path, hasInvalid reports whether any such row exists, and the no-argument
 * delAllInvalid purges those rows with their dependent records. The path-based delAllInvalid
 * purges the named files directly, and the remaining methods look up single materials or their MT
 * rows.
 */
package jp.co.dradania.exilimalbum.db.model.service;

import android.database.Cursor;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.dradania.exilimalbum.db.ExaDb;
import jp.co.dradania.exilimalbum.db.model.AlbumAssetRelation;
import jp.co.dradania.exilimalbum.db.model.AlbumAssetRelation_Table;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.Album_Table;
import jp.co.dradania.exilimalbum.db.model.Asset;
import jp.co.dradania.exilimalbum.db.model.Asset_Table;
import jp.co.dradania.exilimalbum.db.model.HighlightmoviePanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialGroupAseetView;
import jp.co.dradania.exilimalbum.db.model.MaterialGroupAseetView_ViewTable;
import jp.co.dradania.exilimalbum.db.model.MaterialGroupDateQuery;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.MaterialMT_Table;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting_Table;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds no state; every method is static and works directly on the database through DBFlow.
 */
public class MaterialService {

    public static int getMaterialUseCount(final String path) {
        SQLite
                .select()
                .from(Material.class)
                .where(Material_Table.path.eq(path));

        return 0;
    }

    /**
     * Builds the candidate list for adding to album albumId: non-deleted materials whose asset is
     * not yet related to that album. The left outer join puts asset columns next to material
     * columns, and the ids are aliased assetId and materialId so both fit the AlbumQuery row.
     * orderBy with false sorts shooting_time descending, and groupBy on the asset id leaves one
     * row per asset, so an asset with several materials appears only once.
     */
    public static List<AlbumQuery> getAllList(final int albumId) {
        List<AlbumQuery> list = SQLite.select(
                Asset_Table.id.as("assetId").withTable(), Asset_Table.asset_type_id,
                Asset_Table.movie_start_time,

                Material_Table.id.as("materialId").withTable(), Material_Table.material_type_id,
                Material_Table.path, Material_Table.score, Material_Table.maker, Material_Table.model,
                Material_Table.shooting_time, Material_Table.zenten_direction_id, Material_Table.category_id,
                Material_Table.priority, Material_Table.face_smiling_count, Material_Table.is_mt,
                Material_Table.width, Material_Table.height, Material_Table.gps_lat, Material_Table.gps_lng)
                .from(Material.class)
                .leftOuterJoin(Asset.class).on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()))
                .where(Asset_Table.id.withTable().notIn(SQLite.select(AlbumAssetRelation_Table.asset_id).from(AlbumAssetRelation.class).where(AlbumAssetRelation_Table.album_id.withTable().eq(albumId))))
                .and(Material_Table.is_del.withTable().eq(0))
                .orderBy(Material_Table.shooting_time, false)
                .groupBy(Asset_Table.id.withTable())
                .queryCustomList(AlbumQuery.class);

        return list;
    }

    /**
     * Counts view rows per date, leaving out assets already related to album albumId, so the
     * counts match the rows that getAllList excludes.
     */
    public static List<MaterialGroupDateQuery> getGroupByDate(final int albumId) {
        List<MaterialGroupDateQuery> list = SQLite.select(Method.count(MaterialGroupAseetView_ViewTable.id).as("count"),
                MaterialGroupAseetView_ViewTable.date.withTable().as("date"))
                .from(MaterialGroupAseetView.class)
                .where(MaterialGroupAseetView_ViewTable.asset_id.withTable().notIn(SQLite.select(AlbumAssetRelation_Table.asset_id)
                        .from(AlbumAssetRelation.class)
                        .where(AlbumAssetRelation_Table.album_id.withTable().eq(albumId))))
                .groupBy(MaterialGroupAseetView_ViewTable.date)
                .queryCustomList(MaterialGroupDateQuery.class);

        // Sorting ascending by date and then reversing gives the newest dates first: dates d1 < d2
        // < d3 come back as d3, d2, d1. The order of the SQL result is not relied on.
        Collections.sort(list, new Comparator<MaterialGroupDateQuery>() {
            @Override
            public int compare(MaterialGroupDateQuery lhs, MaterialGroupDateQuery rhs) {
                return lhs.date.compareTo(rhs.date);
            }
        });
        Collections.reverse(list);

        return list;
    }

    /**
     * Uses the same columns, join, ordering and one-row-per-asset grouping as getAllList, but with
     * no album filter, so the asset of every non-deleted material is listed.
     */
    public static List<AlbumQuery> getAllListForAllImage() {
        List<AlbumQuery> list = SQLite.select(
                Asset_Table.id.as("assetId").withTable(), Asset_Table.asset_type_id,
                Asset_Table.movie_start_time,

                Material_Table.id.as("materialId").withTable(), Material_Table.material_type_id,
                Material_Table.path, Material_Table.score, Material_Table.maker, Material_Table.model,
                Material_Table.shooting_time, Material_Table.zenten_direction_id, Material_Table.category_id,
                Material_Table.priority, Material_Table.face_smiling_count, Material_Table.is_mt,
                Material_Table.width, Material_Table.height, Material_Table.gps_lat, Material_Table.gps_lng)
                .from(Material.class)
                .leftOuterJoin(Asset.class).on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()))
                .where(Material_Table.is_del.withTable().eq(0))
                .orderBy(Material_Table.shooting_time, false)
                .groupBy(Asset_Table.id.withTable())
                .queryCustomList(AlbumQuery.class);

        return list;
    }

    /**
     * Counts view rows per date across all assets, with no album exclusion, and sorts them newest
     * date first in the same way as getGroupByDate.
     */
    public static List<MaterialGroupDateQuery> getGroupByDateForAllImage() {
        List<MaterialGroupDateQuery> list = SQLite.select(Method.count(MaterialGroupAseetView_ViewTable.id).as("count"),
                MaterialGroupAseetView_ViewTable.date.withTable().as("date"))
                .from(MaterialGroupAseetView.class)
                .groupBy(MaterialGroupAseetView_ViewTable.date)
                .queryCustomList(MaterialGroupDateQuery.class);

        Collections.sort(list, new Comparator<MaterialGroupDateQuery>() {
            @Override
            public int compare(MaterialGroupDateQuery lhs, MaterialGroupDateQuery rhs) {
                return lhs.date.compareTo(rhs.date);
            }
        });
        Collections.reverse(list);

        return list;
    }

    /**
     * Returns the highest material id, or 0 when the cursor is null or has no first row.
     */
    public static int getMaxMaterialId() {
        Cursor c = SQLite.select(Method.max(Material_Table.id))
                .from(Material.class)
                .query();
        // The cursor is closed in finally, so it is released on both return paths and also when
        // getInt throws.
        try {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Sets is_del to 1 on every material with this path. The update runs on an IO thread and the
     * method returns at once, so the flag may not be set yet when the caller continues.
     * Synchronized only covers scheduling the work. Nothing is emitted, so the subscriber on the
     * main thread receives no value.
     */
    public static synchronized void setIsDel(final String path) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                SQLite.update(Material.class)
                        .set(Material_Table.is_del.eq(1))
                        .where(Material_Table.path.eq(path))
                        .execute();
            }
        }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                    }
                });
    }

    /**
     * Returns true when at least one material has is_del = 1. A query failure is logged and leaves
     * count at 0, so an error reads as false.
     */
    public static boolean hasInvalid() {
        long count = 0;

        try {
            count = SQLite.select(Method.count(Material_Table.is_del))
                    .from(Material.class)
                    .where(Material_Table.is_del.eq(1))
                    .count();
        } catch (Exception e) {
            Log.e("MaterialService", "hasInvalid error");
        }

        return !(count <= 0);
    }

    // Removes materials flagged as deleted together with their assets, relations, panel settings and emptied albums
    public static void delAllInvalid() {
        try{
            DatabaseDefinition databaseDefinition = FlowManager.getDatabase(ExaDb.class);
            // The transaction is built and started asynchronously, so the method returns before
            // any row is deleted. Errors inside it are caught and logged within execute, not by
            // the outer catch.
            databaseDefinition.beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();
                        // The query passes a null column list, so all material columns come back
                        // and asset_id is found by its name.
                        Cursor cursor = databaseWrapper.query("material", null, Material_Table.is_del + "=1", null, null, null, null);
                        // Collects the asset ids of every flagged material into a comma list:
                        // flagged rows with asset ids 3 and 7 give "3,7,", which the substring
                        // step trims to "3,7" for the IN clauses.
                        String delIds = "";
                        if (cursor != null && cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                do {
                                    delIds += cursor.getInt(cursor.getColumnIndex(Material_Table.asset_id.getContainerKey())) + ",";
                                } while (cursor.moveToNext());
                                cursor.close();
                            }
                            else {
                                return;
                            }
                        } else if (cursor != null) {
                            cursor.close();
                        }
                        // When no material is flagged, the list stays empty, no delete runs, and
                        // the transaction still commits with nothing changed.
                        if (!delIds.isEmpty()) {
                            delIds = delIds.substring(0, delIds.length() - 1);
                            databaseWrapper.execSQL("delete from asset where " + Asset_Table.id + " in (" + delIds + ")");
                            databaseWrapper.execSQL("delete from album_asset_relation where " + AlbumAssetRelation_Table.asset_id + " in (" + delIds + ")");
                            // Runs after the relation delete, so any album whose last relation was
                            // just removed no longer appears in album_asset_relation and is
                            // deleted here.
                            String delAlbumSql = "delete from album where " + Album_Table.id + " not in (SELECT "
                                    + AlbumAssetRelation_Table.album_id + " FROM album_asset_relation group by " + AlbumAssetRelation_Table.album_id + ")";
                            databaseWrapper.execSQL(delAlbumSql);
                            databaseWrapper.execSQL("delete from timeline_panel_setting where " + TimelinePanelSetting_Table.asset_id + " in (" + delIds + ")");
                            databaseWrapper.execSQL("delete from highlightmovie_panel_setting where " + HighlightmoviePanelSetting_Table.asset_id + " in (" + delIds + ")");
                            databaseWrapper.execSQL("delete from split_panel_setting where " + SplitPanelSetting_Table.asset_id + " in (" + delIds + ")");
                            // Material rows are removed last and by their flag rather than by
                            // asset id, so the same is_del condition that collected the ids
                            // decides which rows go.
                            databaseWrapper.delete("material", Material_Table.is_del + "=1", null);
                        }
                        Log.d("MaterialService", "delIds:" + delIds);
                        // Reached only if every statement succeeded. On an exception the catch
                        // skips it, and endTransaction in finally rolls everything back.
                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e("MaterialService", "delAllInvalid execute error:" + e.getMessage());
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            }).build().execute();
        }
        catch (Exception e) {
            Log.e("MaterialService", "delAllInvalid error:" + e.getMessage());
        }
    }

    /**
     * Purges the materials with these paths and their dependents without needing the is_del flag.
     * executeTransaction runs in the caller's thread, and all paths share one transaction, so an
     * exception on any path undoes the work for all of them.
     */
    public static void delAllInvalid(final List<String> paths) {
        try{
            DatabaseDefinition databaseDefinition = FlowManager.getDatabase(ExaDb.class);
            databaseDefinition.executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();
                        Cursor cursor;
                        String delIds;
                        for(String path : paths){
                            // The select runs on databaseWrapper, so it reads inside the same
                            // transaction and sees deletions made for earlier paths.
                            cursor = SQLite.select(
                                    Material_Table.asset_id)
                                    .from(Material.class)
                                    .where(Material_Table.path.eq(path))
                                    .query(databaseWrapper);
                            // delIds is reset for each path, so each path's IN clauses list only
                            // the asset ids of its own material rows. A path with no row leaves it
                            // empty, and nothing is deleted for it.
                            delIds = "";
                            if (cursor != null && cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        delIds += cursor.getInt(cursor.getColumnIndex(Material_Table.asset_id.getContainerKey())) + ",";
                                    } while (cursor.moveToNext());
                                    cursor.close();
                                }
                                else {
                                    return;
                                }
                            } else if (cursor != null) {
                                cursor.close();
                            }
                            if (!delIds.isEmpty()) {
                                delIds = delIds.substring(0, delIds.length() - 1);
                                databaseWrapper.execSQL("delete from asset where " + Asset_Table.id.toString() + " in (" + delIds + ")");
                                databaseWrapper.execSQL("delete from album_asset_relation where " + AlbumAssetRelation_Table.asset_id + " in (" + delIds + ")");
                                String delAlbumSql = "delete from album where " + Album_Table.id + " not in (SELECT "
                                        + AlbumAssetRelation_Table.album_id + " FROM album_asset_relation group by " + AlbumAssetRelation_Table.album_id + ")";
                                databaseWrapper.execSQL(delAlbumSql);
                                databaseWrapper.execSQL("delete from timeline_panel_setting where " + TimelinePanelSetting_Table.asset_id + " in (" + delIds + ")");
                                databaseWrapper.execSQL("delete from highlightmovie_panel_setting where " + HighlightmoviePanelSetting_Table.asset_id + " in (" + delIds + ")");
                                databaseWrapper.execSQL("delete from split_panel_setting where " + SplitPanelSetting_Table.asset_id + " in (" + delIds + ")");
                                // The material row is deleted by path with a bound argument, and
                                // then the material_mt rows for the same asset ids are removed.
                                // The no-argument version deletes materials by flag and does not
                                // touch material_mt.
                                databaseWrapper.delete("material", Material_Table.path + "=?", new String[]{path});
                                databaseWrapper.execSQL("delete from material_mt where " + MaterialMT_Table.assetId + " in (" + delIds + ")");
                            }
                        }
                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e("MaterialService", "delAllInvalid execute error:" + e.getMessage());
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            });
        }
        catch (Exception e) {
            Log.e("MaterialService", "delAllInvalid error:" + e.getMessage());
        }
    }

    /**
     * Looks up the material by id and returns the id of its material type through the related
     * record.
     */
    public static int getMaterialTypeId(int materialId) {
        Material material = SQLite.select().from(Material.class).where(Material_Table.id.eq(materialId)).querySingle();

        return material.materialTypeId.id;
    }

    /**
     * Works like the id overload but matches on path. If several materials share the path,
     * querySingle takes the first row returned.
     */
    public static int getMaterialTypeId(String path) {
        Material material = SQLite.select().from(Material.class).where(Material_Table.path.eq(path)).querySingle();

        return material.materialTypeId.id;
    }

    public static List<Material> getListByAsset(int assetId) {
        List<Material> materials = SQLite.select().from(Material.class).where(Material_Table.asset_id.eq(assetId)).queryList();

        return materials;
    }

    /**
     * Returns the MaterialMT row for this material id, or null when there is none, since
     * querySingle returns null when nothing matches.
     */
    public static MaterialMT getMaterialMt(int materialId) {
        MaterialMT materialMT = SQLite.select().from(MaterialMT.class).where(MaterialMT_Table.material_id.eq(materialId)).querySingle();

        return materialMT;
    }
}
