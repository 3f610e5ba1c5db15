/*
 * Reads and writes the album's asset and material tables through DBFlow queries, where one Asset
 * row owns one or more Material rows. Read paths join the two tables ordered by asset id, and
 * getAssetsFromQueryResult folds each run of rows into one EXAsset, turning a set that holds a
 * single material into that material. insertAssets goes the other way: it saves each asset and
 * then its materials, reports progress to an Rx subscriber, and finally calls
 * PanelService.initSplitPanelSetting. removeMaterialIds deletes the rows that refer to the given
 * materials before the materials themselves, and the smaller lookups return an asset's type id or
 * the materials linked to an asset through one album's panel settings.
 */
package jp.co.dradania.exilimalbum.db.model.service;

import android.database.Cursor;
import android.text.format.DateFormat;

import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXAssetFactory;
import jp.co.dradania.exilimalbum.db.dxo.EXAssetSet;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.dxo.EXMovie;
import jp.co.dradania.exilimalbum.db.dxo.EXMovieMulti;
import jp.co.dradania.exilimalbum.db.dxo.EXPhoto;
import jp.co.dradania.exilimalbum.db.dxo.EXPhotoMulti;
import jp.co.dradania.exilimalbum.db.model.AlbumAssetRelation;
import jp.co.dradania.exilimalbum.db.model.AlbumAssetRelation_Table;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.Asset;
import jp.co.dradania.exilimalbum.db.model.AssetType;
import jp.co.dradania.exilimalbum.db.model.Asset_Table;
import jp.co.dradania.exilimalbum.db.model.FaceData;
import jp.co.dradania.exilimalbum.db.model.FaceData_Table;
import jp.co.dradania.exilimalbum.db.model.HighlightmoviePanelSetting;
import jp.co.dradania.exilimalbum.db.model.HighlightmoviePanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.MapPanelSetting;
import jp.co.dradania.exilimalbum.db.model.MapPanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.MaterialMT_Table;
import jp.co.dradania.exilimalbum.db.model.MaterialType;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.PanelSetting;
import jp.co.dradania.exilimalbum.db.model.PanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting;
import jp.co.dradania.exilimalbum.db.model.SplitPanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.ZentenDirection;

import rx.Subscriber;

public class AssetService {

    private final static String TAG = AssetService.class.getSimpleName();

    /**
     * Loads assets with their materials, keyed by asset id. The WHERE on shooting_time also
     * filters the outer join, so an asset with no material (whose material columns come back null)
     * is dropped, as is any material without a shooting time. Ordering by asset id is required
     * because getAssetsFromQueryResult groups only consecutive rows. Unlike
     * getAssetsFromLocalIdentifiers, this select does not include multi_capture_id.
     */
    public static Map<Integer, EXAsset> getAllAssets() {
        List<AlbumQuery> query = SQLite.select(
                Asset_Table.id.as("assetId").withTable(),
                Asset_Table.asset_type_id,
                Asset_Table.movie_start_time,
                Material_Table.id.as("materialId").withTable(),
                Material_Table.material_type_id,
                Material_Table.path,
                Material_Table.score,
                Material_Table.maker,
                Material_Table.model,
                Material_Table.shooting_time,
                Material_Table.zenten_direction_id,
                Material_Table.category_id,
                Material_Table.priority,
                Material_Table.face_smiling_count,
                Material_Table.is_mt,
                Material_Table.width,
                Material_Table.height,
                Material_Table.gps_lat,
                Material_Table.gps_lng
        )
        .from(Asset.class).leftOuterJoin(Material.class)
        .on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()))
        .where(Material_Table.shooting_time.withTable().isNotNull())
        .orderBy(Asset_Table.id.withTable(), true)
        .queryCustomList(AlbumQuery.class);


        return getAssetsFromQueryResult(query);
    }

    /**
     * Expects rows sorted by asset id. The first row of each run goes to
     * EXAssetFactory.assetFromResultDictionary; each later row with the same id becomes a material
     * added to that set. For rows (5,a),(5,b),(7,c), key 5 gets a set built from a and then given
     * b, and key 7 gets the factory result for c. A second pass then replaces any set that ends up
     * with exactly one material by that material.
     */
    private static Map<Integer, EXAsset> getAssetsFromQueryResult(List<AlbumQuery> queryResult) {
        HashMap<Integer, EXAsset> resultDictionary = new HashMap<>();
        EXAsset set = null;
        // -1 makes the first row start a new entry, provided no asset id equals -1.
        int assetId = -1;
        for (AlbumQuery albumQuery : queryResult) {
            // Only consecutive rows are compared, so an asset id that reappears after another id
            // creates a new entry whose put replaces the earlier one in the map.
            if (assetId == albumQuery.assetId) {
                // queryResultが同じassetIdを持っていた場合はmaterialのみ追加
                EXMaterial material = EXAssetFactory.materialFromResultDictionary(albumQuery);
                // The assert is checked only when assertions are enabled; the cast below needs the
                // factory to have returned an EXAssetSet for this asset id, or it throws
                // ClassCastException.
                assert set != null;
                ((EXAssetSet) set).addMaterial(material);
            } else {
                set = EXAssetFactory.assetFromResultDictionary(albumQuery);
                assetId = set.assetId;
                resultDictionary.put(assetId, set);
            }
        }
        //assetidごとにsetにしていて、materialを一つしかもっていないものはmaterialにする
        Set<Integer> assetIds = resultDictionary.keySet();
        // Each put below reuses a key that is already present, which is not a structural change to
        // a HashMap, so iterating keySet here does not throw ConcurrentModificationException.
        for (Integer key : assetIds) {
            EXAsset obj = resultDictionary.get(key);
            //assetsetの場合はmaterial1だけのものはmaterialに変換
            if (obj instanceof EXAssetSet) {
                EXAssetSet assetSet = (EXAssetSet) obj;
                if (assetSet.materials.size() == 1) {
                    EXMaterial material1 = assetSet.materials.get(0);
                    //photoのmaterialの場合はassetTypeを設定しなおす
                    if (material1.materialType == EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_NORMAL) {
                        material1.assetType = EXAsset.EXAssetType.PHOTONORMAL;
                    } else if (material1.materialType == EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_ZENTENSHU) {
                        material1.assetType = EXAsset.EXAssetType.PHOTOZENTENSYU;
                    }
                    //materialに一つしか値がないsetをmaterialに置き換えてresultDictionaryに登録
                    resultDictionary.put(key, material1);
                }
            }
        }
        return resultDictionary;
    }

    /**
     * Each File becomes its path string. The subquery finds the asset ids of materials whose path
     * is in the list, and the outer query then returns every material of those assets, so the
     * other materials of a matched asset are included as well. Files with no matching path
     * contribute nothing, and an empty list yields an empty result.
     */
    public static List<EXAsset> getAssetsFromLocalIdentifiers(List<File> localIdentifiers) {
        List<String> paths = new ArrayList<>();
        for (File file : localIdentifiers) {
            paths.add(file.getPath());
        }

        List<AlbumQuery> queryResult = SQLite
                .select(
                        Asset_Table.id.as("assetId").withTable(),
                        Asset_Table.asset_type_id,
                        Asset_Table.movie_start_time,
                        Material_Table.id.as("materialId").withTable(),
                        Material_Table.material_type_id,
                        Material_Table.path,
                        Material_Table.score,
                        Material_Table.maker,
                        Material_Table.model,
                        Material_Table.shooting_time,
                        Material_Table.zenten_direction_id,
                        Material_Table.category_id,
                        Material_Table.multi_capture_id,
                        Material_Table.priority,
                        Material_Table.face_smiling_count,
                        Material_Table.is_mt,
                        Material_Table.width,
                        Material_Table.height,
                        Material_Table.gps_lat,
                        Material_Table.gps_lng
                )
                .from(Asset.class)
                .join(Material.class, Join.JoinType.INNER)
                .on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()))
                .where(
                        Asset_Table.id.withTable().in(
                                SQLite.select(Material_Table.asset_id)
                                        .from(Material.class)
                                        .where(Material_Table.path.in(paths))
                        )
                )
                .orderBy(Asset_Table.id.withTable(), true)
                .queryCustomList(AlbumQuery.class);



        // HashMap values come back in no particular order, so the sort below sets the final order.
        List<EXAsset> assets = new ArrayList<>(getAssetsFromQueryResult(queryResult).values());
        // newest shooting time first
        Collections.sort(assets, new Comparator<EXAsset>() {
            @Override
            public int compare(EXAsset lhs, EXAsset rhs) {
                // Sorts ascending by shootingTime, which must not be null on any element; the
                // reverse that follows turns this into descending order, and elements with equal
                // times end up in the reverse of their sorted order.
                return lhs.shootingTime.compareTo(rhs.shootingTime);
            }
        });
        Collections.reverse(assets);
        return assets;
    }

    /**
     * Keys are material paths and values are material ids. A repeated path keeps the id of the
     * last row returned.
     */
    public static Map<String, Integer> getLocalIdentifiers() {
        // Selects only the id and path of every material, so the other AlbumQuery fields stay at
        // their defaults.
        List<AlbumQuery> queryResult = SQLite
                .select(
                        Material_Table.id.as("materialId").withTable(),
                        Material_Table.path
                )
                .from(Material.class)
                .queryCustomList(AlbumQuery.class);

        Map<String, Integer> resultDictionary = new HashMap<>();

        for (AlbumQuery query : queryResult) {
            String localIdentifier = query.path;
            int materialId = query.materialId;
            resultDictionary.put(localIdentifier, materialId);
        }

        return resultDictionary;
    }


    /**
     * Returns the raw rows unchanged: the id, path and shooting time of every material, with no
     * join to Asset and no ordering.
     */
    public static List<AlbumQuery> getDataBaseAssets() {

        List<AlbumQuery> queryResult = SQLite
                .select(
                        Material_Table.id.as("materialId").withTable(),
                        Material_Table.path,
                        Material_Table.shooting_time
                )
                .from(Material.class)
                .queryCustomList(AlbumQuery.class);

        return queryResult;

    }

    /**
     * Issues one UPDATE per element, setting the stored path of the material whose id is
     * array.materialId to array.path; a null or empty list does nothing.
     */
    public static void updateSameFilePaths(List<AlbumQuery> arrays) {
        if (arrays != null && arrays.size() > 0) {
            for (AlbumQuery array : arrays) {

                SQLite.update(Material.class)
                        .set(Material_Table.path.eq(array.path))
                        .where(Material_Table.id.eq(array.materialId))
                        .execute();
            }
        }

    }
    /**
     * Saves each EXAsset as an Asset row followed by one Material row per material. Progress is
     * reported in the upper half of the range: percent is i / totalCount * 100 / 2 + 50, cast to
     * int. Every asset produces at least one onNext call, and an asset that raises the value
     * produces two calls with the same value. An empty list emits nothing but still runs
     * initSplitPanelSetting; onCompleted is never called here.
     */
    public static void insertAssets(List<EXAsset> assets, Subscriber<? super Integer> subscriber) {
        int updatePercent = 50;
        int nextUpdatePercent = 50;
        int totalCount = assets.size();
        for (int i = 0; i < totalCount; i++) {
            EXAsset asset = assets.get(i);

            Asset assetEntity = new Asset();
            assetEntity.id = asset.assetId;
            // The numeric id of the asset type is mapped to its master row through
            // AssetType.getMaster.
            assetEntity.assetTypeId = AssetType.getMaster(asset.assetType.getId());
            assetEntity.movieStartTime = asset.movieStartTime;
            // The asset is saved before its materials because each Material row refers to
            // assetEntity.
            assetEntity.save();

            // An EXAssetSet contributes all of its materials and a lone EXMaterial contributes
            // itself; any other EXAsset leaves the list empty and triggers the exception below,
            // which stops the insert at that asset.
            ArrayList<EXMaterial> materials = new ArrayList<>();
            if (asset instanceof EXAssetSet) {
                materials.addAll(((EXAssetSet) asset).materials);
            } else if (asset instanceof EXMaterial) {
                materials.add((EXMaterial) asset);
            }

            if (materials.size() == 0) {
                throw new IllegalStateException("マテリアルがない");
            }

            for (EXMaterial material : materials) {
                Material mat = new Material();
                mat.id = material.materialId;
                mat.assetId = assetEntity;
                mat.materialTypeId = MaterialType.getMaster(material.materialType.id);
                mat.path = material.materialPath;
                mat.score = material.score;
                mat.maker = material.maker;
                mat.model = material.model;
                // Shooting time and the date string come from the owning asset rather than from
                // the material, so all materials of a set share them; the date is formatted as
                // four-digit year, month and day separated by dots.
                mat.shootingTime = asset.shootingTime;
                mat.zentenDirectionId = ZentenDirection.getMaster(material.zentenDirectionId);
                mat.categoryId = material.categoryId;
                mat.date = DateFormat.format("yyyy.MM.dd", asset.shootingTime).toString();
                mat.priority = material.priority;
                mat.faceSmilingCount = material.faceSmilingCount;
                mat.width = material.width;
                mat.height = material.height;
                mat.gpsLat = material.gpsLat;
                mat.gpsLng = material.gpsLng;
                mat.save();

            }

            //progress bar update
            int percent = (int) (((float) i / (float) totalCount * 100.0f) / 2 + 50);
            // Worked example with totalCount 4: i = 0 gives 50, which is not above 50, so only the
            // plain onNext(50) runs; i = 1 gives 62, i = 2 gives 75 and i = 3 gives 87 (from
            // 87.5), and each of those is sent twice. The value never reaches 100 inside this
            // loop.
            if(percent > nextUpdatePercent) {
                updatePercent = percent;
                nextUpdatePercent = percent;
                subscriber.onNext(updatePercent);
            }

            subscriber.onNext(updatePercent);

        }

        // Runs once, after every asset and material in the list has been saved.
        PanelService.initSplitPanelSetting();

    }


    /**
     * Returns the largest Asset id. The cursor is closed in the finally block on every path,
     * including the early returns, and 0 is returned when the cursor is null or has no first row.
     */
    public static int getMaxAssetId() {
        Cursor cursor = SQLite.select(Method.max(Asset_Table.id))
                .from(Asset.class)
                .query();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            } else {
                return 0;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * マテリアルリストをデータベースから削除する
     *
     * @param materialIds 削除するマテリアルIDのリスト
     */
    public static void removeMaterialIds(Collection<Integer> materialIds) {
        // The material rows are loaded before anything is deleted, because their asset ids are
        // needed further down. Parent PanelSetting rows go first, then the split, timeline and
        // highlight-movie setting rows that name these materials, then album relations and the
        // owning assets, then MaterialMT rows and face data, and finally the materials. Each asset
        // that owns a listed material is deleted in full; its materials that are not in
        // materialIds are not deleted here.
        List<EXMaterial> removedMaterials = getMaterialsFromMaterialIds(materialIds);
        // The panel setting ids must be collected while the child rows that link them to the
        // materials still exist.
        List<Integer> panelSettingIds = getPanelSettingIdsFromMaterialIds(materialIds);
        // Each delete is guarded by a size check, so an empty id list never produces an IN clause
        // over nothing.
        if (panelSettingIds.size() > 0)
            SQLite.delete(PanelSetting.class).where(PanelSetting_Table.id.in(panelSettingIds)).execute();
        // 削除するマテリアルのIDを含むパネル設定を削除する
        if(materialIds.size() > 0) {
            SQLite.delete(SplitPanelSetting.class).where(SplitPanelSetting_Table.material_id.in(materialIds)).execute();
            SQLite.delete(TimelinePanelSetting.class).where(TimelinePanelSetting_Table.material_id.in(materialIds)).execute();
            SQLite.delete(HighlightmoviePanelSetting.class).where(HighlightmoviePanelSetting_Table.material_id.in(materialIds)).execute();
        }

        List<Integer> assetIdArray = new ArrayList<>();
        for (EXMaterial material : removedMaterials) {
            // When several listed materials share an asset, its id appears more than once here,
            // and IN matches it the same way.
            assetIdArray.add(material.assetId);
        }

        // remove the owning assets from AlbumAssetRelation and Asset
        if (assetIdArray.size() > 0) {
            SQLite.delete(AlbumAssetRelation.class).where(AlbumAssetRelation_Table.asset_id.in(assetIdArray)).execute();
            SQLite.delete(Asset.class).where(Asset_Table.id.in(assetIdArray)).execute();
        }

        if(materialIds.size() > 0) {
            SQLite.delete(MaterialMT.class).where(MaterialMT_Table.material_id.in(materialIds)).execute();
        }


        // 削除するマテリアルのIDを含むfacedataを削除してからマテリアルを削除する
        if(materialIds.size() > 0) {
            SQLite.delete(FaceData.class).where(FaceData_Table.material_id.in(materialIds)).execute();
            SQLite.delete(Material.class).where(Material_Table.id.in(materialIds)).execute();
        }

    }

    /**
     * Selects every column of the matching Material rows and converts each row with
     * EXAssetFactory.materialFromResultDictionary; ids with no row add nothing, and the order
     * follows the query result.
     */
    private static List<EXMaterial> getMaterialsFromMaterialIds(Collection<Integer> materialIds) {

        List<AlbumQuery> queryResult = SQLite.select()
                .from(Material.class)
                .where(Material_Table.id.in(materialIds))
                .queryCustomList(AlbumQuery.class);

        List<EXMaterial> materials = new ArrayList<>();

        for (AlbumQuery dic : queryResult) {
            materials.add(EXAssetFactory.materialFromResultDictionary(dic));
        }

        return materials;

    }

    /**
     * Runs one select per setting table (split, timeline and highlight movie), reading only
     * panel_setting_id and taking the id from the referenced PanelSetting object. These are the
     * same three tables whose rows removeMaterialIds deletes by material id. The list may hold
     * duplicates when several rows point to the same panel setting.
     */
    private static List<Integer> getPanelSettingIdsFromMaterialIds(Collection<Integer> materialIds) {
        List<Integer> panelSettingIds = new ArrayList<>();
        List<SplitPanelSetting> splitPanelSettings = SQLite.select(SplitPanelSetting_Table.panel_setting_id)
                .from(SplitPanelSetting.class)
                .where(SplitPanelSetting_Table.material_id.in(materialIds))
                .queryList();
        for(SplitPanelSetting splitPanelSetting : splitPanelSettings) {
            panelSettingIds.add(splitPanelSetting.panelSettingId.id);
        }

        List<TimelinePanelSetting> timelinePanelSettings = SQLite.select(TimelinePanelSetting_Table.panel_setting_id)
                .from(TimelinePanelSetting.class)
                .where(TimelinePanelSetting_Table.material_id.in(materialIds))
                .queryList();
        for(TimelinePanelSetting timelinePanelSetting : timelinePanelSettings) {
            panelSettingIds.add(timelinePanelSetting.panelSettingId.id);
        }

        List<HighlightmoviePanelSetting> highlightmoviePanelSettings = SQLite.select(HighlightmoviePanelSetting_Table.panel_setting_id)
                .from(HighlightmoviePanelSetting.class)
                .where(HighlightmoviePanelSetting_Table.material_id.in(materialIds))
                .queryList();
        for(HighlightmoviePanelSetting highlightmoviePanelSetting : highlightmoviePanelSettings) {
            panelSettingIds.add(highlightmoviePanelSetting.panelSettingId.id);
        }
        return panelSettingIds;

    }

    /**
     * True only for asset type id 3 or 7. querySingle returns null when no Asset row has this id,
     * and the dereference that follows would then throw NullPointerException; the three sibling
     * methods below behave the same way.
     */
    public static boolean isMulti(int assetId){
        Asset asset = SQLite.select()
                .from(Asset.class)
                .where(Asset_Table.id.eq(assetId))
                .querySingle();
        int resut = asset.assetTypeId.id;
        return (resut==3||resut==7)? true : false;
    }

    /**
     * True only for asset type id 1 or 5.
     */
    public static boolean isZentenSyu(int assetId){
        Asset asset = SQLite.select()
                .from(Asset.class)
                .where(Asset_Table.id.eq(assetId))
                .querySingle();
        int resut = asset.assetTypeId.id;
        return (resut==1||resut==5)? true : false;
    }

    /**
     * True only for asset type id 2 or 6.
     */
    public static boolean isZentenKyu(int assetId){
        Asset asset = SQLite.select()
                .from(Asset.class)
                .where(Asset_Table.id.eq(assetId))
                .querySingle();
        int resut = asset.assetTypeId.id;
        return (resut==2||resut==6)? true : false;
    }

    /**
     * Returns the raw asset type id of the Asset row with the given id.
     */
    public static int getAssetType(int assetId){
        Asset asset = SQLite.select()
                .from(Asset.class)
                .where(Asset_Table.id.eq(assetId))
                .querySingle();
        int resut = asset.assetTypeId.id;
        return resut;
    }

    /**
     * Returns the materials linked to one asset through TimelinePanelSetting rows of one album, in
     * descending panel_no order, because a false flag in DBFlow's orderBy means descending. Both
     * WHERE conditions must hold, and since they test the joined table they drop the rows the left
     * join would otherwise keep with nulls. DISTINCT removes repeated rows.
     */
    public static List<EXAsset> getMultiAsset(int assetId,int albumId){

        List<AlbumQuery> query = SQLite.select(
                Asset_Table.id.as("assetId").withTable(),
                Asset_Table.asset_type_id,
                Asset_Table.movie_start_time,
                TimelinePanelSetting_Table.material_id.as("materialId").withTable(),
                Material_Table.material_type_id,
                Material_Table.path
                )
                .distinct()
                .from(Asset.class)
                .leftOuterJoin(TimelinePanelSetting.class)
                .on(Asset_Table.id.withTable().eq(TimelinePanelSetting_Table.asset_id.withTable()))
                .leftOuterJoin(Material.class)
                .on(Material_Table.id.withTable().eq(TimelinePanelSetting_Table.material_id.withTable()))
                .where(TimelinePanelSetting_Table.album_id.withTable().eq(albumId),TimelinePanelSetting_Table.asset_id.withTable().eq(assetId))
                .orderBy(TimelinePanelSetting_Table.panel_no.withTable(), false)
                .queryCustomList(AlbumQuery.class);

        List<EXAsset> lists=new ArrayList<>();
        if(query != null){
            for(AlbumQuery albumQuery:query){
                EXAsset exAsset;
                // asset type 7: multi movie, 3: multi photo
                if(albumQuery.assettypeId == 7){
                    if(albumQuery.materialTypeId == 2){
                        EXMovie exMovie=new EXMovie(albumQuery);
                        exAsset=exMovie;
                    }else {
                        EXMovieMulti exMovie=new EXMovieMulti(albumQuery);
                        exMovie.setMaterialId(albumQuery.materialId);
                        exAsset=exMovie;
                    }

                }else if(albumQuery.assettypeId == 3){
                    if(albumQuery.materialTypeId == 0){
                        EXPhoto exPhoto=new EXPhoto(albumQuery);
                        exAsset=exPhoto;
                    }else {
                        EXPhotoMulti exPhotoMulti=new EXPhotoMulti(albumQuery);
                        exPhotoMulti.setMaterialId(albumQuery.materialId);
                        exAsset=exPhotoMulti;
                    }
                }else{
                	EXMovieMulti exMovie=new EXMovieMulti(albumQuery);
                	exMovie.setMaterialId(albumQuery.materialId);
                    exAsset=exMovie;
                }
                lists.add(exAsset);
            }
        }

        return lists;
    }

    /**
     * Same linking as getMultiAsset, but through HighlightmoviePanelSetting. Rows are sorted by
     * zenten_direction_id ascending and then by panel_no descending, there is no DISTINCT, and
     * every row is built with EXAssetFactory.materialFromResultDictionary.
     */
    public static List<EXAsset> getMultiAssetHighlightMovie(int assetId,int albumId){

        List<AlbumQuery> query = SQLite.select(
                Asset_Table.id.as("assetId").withTable(),
                Asset_Table.asset_type_id,
                Asset_Table.movie_start_time,
                HighlightmoviePanelSetting_Table.material_id.as("materialId").withTable(),
                Material_Table.material_type_id,
                Material_Table.path,
                Material_Table.zenten_direction_id
        )
                .from(Asset.class)
                .leftOuterJoin(HighlightmoviePanelSetting.class)
                .on(Asset_Table.id.withTable().eq(HighlightmoviePanelSetting_Table.asset_id.withTable()))
                .leftOuterJoin(Material.class)
                .on(Material_Table.id.withTable().eq(HighlightmoviePanelSetting_Table.material_id.withTable()))
                .where(HighlightmoviePanelSetting_Table.album_id.withTable().eq(albumId),HighlightmoviePanelSetting_Table.asset_id.withTable().eq(assetId))
                .orderBy(Material_Table.zenten_direction_id, true)
                .orderBy(HighlightmoviePanelSetting_Table.panel_no.withTable(), false)
                .queryCustomList(AlbumQuery.class);

        List<EXAsset> lists=new ArrayList<>();
        if(query != null){
            for(AlbumQuery albumQuery:query){
                EXAsset exAsset = EXAssetFactory.materialFromResultDictionary(albumQuery);
                lists.add(exAsset);
            }
        }

        return lists;
    }

    /**
     * Same linking through MapPanelSetting for one album and asset, in descending panel_no order.
     * movie_start_time is not selected, and each row is converted with
     * EXAssetFactory.materialFromResultDictionary.
     */
    public static List<EXAsset> getMulitMapAsset(int assetId,int albumid){

        List<AlbumQuery> query = SQLite.select(
                Asset_Table.id.as("assetId").withTable(),
                Asset_Table.asset_type_id,
                MapPanelSetting_Table.material_id.as("materialId").withTable(),
                Material_Table.material_type_id,
                Material_Table.path

        )
                .from(Asset.class)
                .leftOuterJoin(MapPanelSetting.class)
                .on(Asset_Table.id.withTable().eq(MapPanelSetting_Table.asset_id.withTable()))
                .leftOuterJoin(Material.class)
                .on(Material_Table.id.withTable().eq(MapPanelSetting_Table.material_id.withTable()))
                .where(MapPanelSetting_Table.album_id.withTable().eq(albumid),MapPanelSetting_Table.asset_id.withTable().eq(assetId))
                .orderBy(MapPanelSetting_Table.panel_no.withTable(), false)
                .queryCustomList(AlbumQuery.class);

        List<EXAsset> lists=new ArrayList<>();
        if(query != null){
            for(AlbumQuery albumQuery:query){
                EXAsset exAsset = EXAssetFactory.materialFromResultDictionary(albumQuery);
                lists.add(exAsset);
            }
        }

        return lists;
    }


}
