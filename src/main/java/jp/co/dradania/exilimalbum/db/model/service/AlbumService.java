/*
 * Static DBFlow helpers for albums. On the read side, album, album_asset_relation, asset and
 * material rows are joined into flat AlbumQuery rows and folded into EXAlbum objects. On the write
 * side, albums, their asset relations and three kinds of panel settings are written: timeline,
 * highlight movie and map. Whenever assets are added to or removed from an album, group numbers
 * are recomputed through SummaryLogic.executeCreateTimeline, and list i of its result becomes
 * group i + 1. Writers either run synchronously through executeTransaction or are queued with
 * beginTransactionAsync, and the queued ones can return before their rows exist.
 */
package jp.co.dradania.exilimalbum.db.model.service;

import android.database.Cursor;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import jp.co.dradania.exilimalbum.db.ExaDb;
import jp.co.dradania.exilimalbum.db.dxo.EXAlbum;
import jp.co.dradania.exilimalbum.db.dxo.EXAsset;
import jp.co.dradania.exilimalbum.db.dxo.EXAssetFactory;
import jp.co.dradania.exilimalbum.db.dxo.EXAssetSet;
import jp.co.dradania.exilimalbum.db.dxo.EXMaterial;
import jp.co.dradania.exilimalbum.db.model.Album;
import jp.co.dradania.exilimalbum.db.model.AlbumAssetRelation;
import jp.co.dradania.exilimalbum.db.model.AlbumAssetRelation_Table;
import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.Album_Table;
import jp.co.dradania.exilimalbum.db.model.Asset;
import jp.co.dradania.exilimalbum.db.model.Asset_Table;
import jp.co.dradania.exilimalbum.db.model.Bgm;
import jp.co.dradania.exilimalbum.db.model.Bgm_Table;
import jp.co.dradania.exilimalbum.db.model.HighlightmoviePanelSetting;
import jp.co.dradania.exilimalbum.db.model.HighlightmoviePanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.HighlightmovieTransition;
import jp.co.dradania.exilimalbum.db.model.HighlightmovieTransition_Table;
import jp.co.dradania.exilimalbum.db.model.MapPanelSetting;
import jp.co.dradania.exilimalbum.db.model.MapPanelSetting_Table;
import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.MaterialMT;
import jp.co.dradania.exilimalbum.db.model.MaterialMT_Table;
import jp.co.dradania.exilimalbum.db.model.Material_Table;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting_Table;
import jp.co.dradania.exilimalbum.summary.SummaryLogic;
import jp.co.dradania.exilimalbum.util.MachineTypeFormatUtil;
import jp.co.dradania.exilimalbum.util.map.MaterialMTModel;

/**
 * アルバム情報サービス
 */
public class AlbumService {

    private static final String TAG = AlbumService.class.getSimpleName();

    /**
     * アルバム一覧基本SQL.
     *
     * @return 基本クエリ
     */
    private static From<Album> getBaseQuery() {
        // The left outer joins keep an album with no relations as a single row whose asset and
        // material columns are empty. An asset with several materials appears once per material,
        // so callers either group by asset id or deduplicate afterwards. The three id columns are
        // aliased albumId, assetId and materialId so each fills its own AlbumQuery field instead
        // of all colliding as id.
        return SQLite.select(Album_Table.id.as("albumId").withTable(),
                Album_Table.name,
                Album_Table.no,
                Album_Table.album_date,
                Album_Table.create_date,
                Album_Table.update_date,
                Album_Table.bgm_id,
                Album_Table.theme_type_id,
                Album_Table.transformer_icon_id,
                AlbumAssetRelation_Table.group_no,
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
                Material_Table.gps_lng)
                .from(Album.class)
                .leftOuterJoin(AlbumAssetRelation.class).on(Album_Table.id.withTable().eq(AlbumAssetRelation_Table.album_id.withTable()))
                .leftOuterJoin(Asset.class).on(AlbumAssetRelation_Table.asset_id.withTable().eq(Asset_Table.id.withTable()))
                .leftOuterJoin(Material.class).on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()));
    }

    /**
     * DBから最近アルバムの情報を取得します。
     *
     * @return 最近アルバム情報
     */
    public static List<EXAlbum> getRecentlyArray() {
        // Shorthand for getRecentlyArray(true): at most 30 albums, each with its items
        // initialised.
        return getRecentlyArray(true);
    }


    /**
     * DBから最近アルバムの情報を取得します。
     *
     * @param initAlbums albumにアイテムを挿入するか否か
     * @return 最近アルバム情報
     */
    public static List<EXAlbum> getRecentlyArray(boolean initAlbums) {
        // Sorting by update_date descending puts the most recently touched albums first. Within an
        // album, rows come highest score first, and that order decides how
        // getAlbumsFromQueryResult adds the album's assets.
        List<AlbumQuery> albumQueries = getBaseQuery()
                .orderBy(Album_Table.update_date, false)
                .orderBy(Material_Table.score.withTable(), false)
                .queryCustomList(AlbumQuery.class);
        List<EXAlbum> albums = getAlbumsFromQueryResult(albumQueries, initAlbums);

        // 取得したアルバム情報を30個のみ返す
        if (albums != null && albums.size() > 30) {
            // subList returns a view over the first 30 entries rather than a new list, and every
            // album is built and initialised before the cut. For example, 45 albums in the
            // database produce 45 EXAlbum objects, of which indices 0 to 29 are returned.
            albums = albums.subList(0, 30);
        }
        return albums;
    }

    /**
     * DBよりすべてのアルバム情報を取得します。
     *
     * @return アルバム情報
     */
    public static List<EXAlbum> getAllAlbumArray() {
        // Shorthand for getAllAlbumArray(true), so every album comes back with initialised items
        // and no count limit.
        return getAllAlbumArray(true);
    }

    /**
     * DBよりすべてのアルバム情報を取得します。
     *
     * @param initAlbums albumItemに初期SummaryData情報
     * @return 全アルバム情報
     */
    public static List<EXAlbum> getAllAlbumArray(boolean initAlbums) {
        // Rows are sorted by album_date descending, then material score descending, then album id
        // ascending. getAlbumsFromQueryResult orders albums by the first row it meets for each id.
        // So two albums sharing an album_date are ordered by their best-scoring material first,
        // and only then by id.
        List<AlbumQuery> albumQueries = getBaseQuery()
                .orderBy(Album_Table.album_date, false)
                .orderBy(Material_Table.score.withTable(), false)
                .orderBy(Album_Table.id.withTable(), true)
                .queryCustomList(AlbumQuery.class);
        return getAlbumsFromQueryResult(albumQueries, initAlbums);
    }

    /**
     * IDにて、アルバムを検索します。
     *
     * @param albumId アルバムID
     * @return 該当のアルバム
     */
    public static EXAlbum getAlbum(int albumId) {
        // Shorthand for getAlbum(albumId, true).
        return getAlbum(albumId, true);
    }

    /**
     * IDにて、アルバムを検索します。
     *
     * @param albumId     アルバムID
     * @param initAlbums albumItemに初期SummaryData情報
     * @return 該当のアルバム
     */
    public static EXAlbum getAlbum(int albumId, boolean initAlbums) {
        // Filtering on one album id and grouping by asset id gives one row per asset, sorted by
        // shooting time ascending, so assets are added in capture order. Under SQLite's GROUP BY,
        // the material columns for an asset with several materials come from one of that asset's
        // rows.
        List<AlbumQuery> albumQueries = getBaseQuery()
                .where(Album_Table.id.withTable().eq(albumId))
                .groupBy(Asset_Table.id.withTable())
                .orderBy(Material_Table.shooting_time.withTable(), true)
                .queryCustomList(AlbumQuery.class);
        List<EXAlbum> albums = getAlbumsFromQueryResult(albumQueries, initAlbums);
        // getAlbumsFromQueryResult never returns null. An unknown id therefore gives an empty list
        // here, and the method returns null.
        return albums.size() > 0 ? albums.get(0) : null;
    }

    /**
     * クエリ結果からアルバムのリストを作成します。
     *
     * @param albumQueries クエリ結果のリスト
     * @param initAlbums   アルバムのアイテムを初期化するか否か
     * @return アルバムのリスト
     */
    private static List<EXAlbum> getAlbumsFromQueryResult(final List<AlbumQuery> albumQueries, boolean initAlbums) {
        List<EXAlbum> albums = new ArrayList<>();
        // Asset objects come from AssetService.getAllAssets, keyed by asset id, not from the
        // query's own columns. The rows supply only which album an asset belongs to and its group
        // number.
        Map<Integer, EXAsset> assets = AssetService.getAllAssets();

        List<Integer> albumIds = new ArrayList<>();
        // First pass: one EXAlbum per distinct albumId, built from the first row carrying that id.
        // Albums keep the order in which their ids first appear, so the caller's ORDER BY decides
        // album order.
        for (final AlbumQuery albumQuery : albumQueries) {
            // アルバムがまだ存在しない場合
            if (!albumIds.contains(albumQuery.albumId)) {
                albumIds.add(albumQuery.albumId);
                EXAlbum album = new EXAlbum(albumQuery);
                albums.add(album);
            }
        }
        // Second pass: for each album, every row is scanned and each of its asset ids is added
        // once, with that row's group number. assetIds is cleared per album, so the same asset can
        // belong to several albums. Example: rows (album 1, asset 7, group 1), (1, 7, group 1,
        // another material) and (1, 9, group 2) add asset 7 to group 1 and asset 9 to group 2.
        List<Integer> assetIds = new ArrayList<>();
        for (EXAlbum exAlbum : albums) {
            for (AlbumQuery albumQuery : albumQueries) {
                if (exAlbum.albumId == albumQuery.albumId
                        && !assetIds.contains(albumQuery.assetId)) {
                    // An asset id with no entry in the map yields null, and that null is passed to
                    // addAsset as is.
                    EXAsset asset = assets.get(albumQuery.assetId);
                    exAlbum.addAsset(asset, albumQuery.groupNo);
                    assetIds.add(albumQuery.assetId);
                }
            }
            assetIds.clear();
            // initItems runs only after all of this album's assets are added, so it sees the
            // complete grouping.
            if (initAlbums) {
                exAlbum.initItems();
            }
        }

        return albums;
    }

    /**
     * アルバムとアセットの関連を削除します。
     *
     * @param albumId  アルバムID
     * @param assetIds 削除するアセットID
     */
    public static void deleteAlbumAssetRelation(final int albumId, final List<Integer> assetIds) {
        try {
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            // executeTransaction runs the block synchronously on the calling thread. The deletes
            // and the regrouping are therefore finished, or have been logged as failed, by the
            // time the method returns.
            database.executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        // Every step up to setTransactionSuccessful must succeed for the work to
                        // commit. An exception jumps to the log line, and endTransaction then
                        // closes the transaction without the success mark, so the deletes and
                        // updates are rolled back.
                        databaseWrapper.beginTransaction();
                        // 関連の削除
                        SQLite.delete(AlbumAssetRelation.class)
                                .where(AlbumAssetRelation_Table.album_id.withTable().eq(albumId)
                                        , AlbumAssetRelation_Table.asset_id.withTable().in(assetIds))
                                .execute(databaseWrapper);

                        // Timeline panel settings that point at the removed assets are deleted for
                        // the same album.
                        SQLite.delete(TimelinePanelSetting.class)
                                .where(TimelinePanelSetting_Table.album_id.withTable().eq(albumId)
                                        , TimelinePanelSetting_Table.asset_id.withTable().in(assetIds))
                                .execute(databaseWrapper);
                        // 残った関連のリストを取得
                        List<AlbumQuery> albumQueries = getBaseQuery()
                                .where(Album_Table.id.withTable().eq(albumId))
                                .orderBy(Album_Table.album_date, false)
                                .orderBy(Album_Table.id.withTable(), true)
                                .groupBy(Asset_Table.id.withTable())
                                .queryCustomList(AlbumQuery.class);
                        // アセットリストに変換
                        List<EXAsset> assets = new ArrayList<>();
                        // The remaining assets are rebuilt from the grouped rows with
                        // EXAssetFactory rather than taken from AssetService.
                        for (final AlbumQuery albumQuery : albumQueries) {
                            assets.add(EXAssetFactory.assetFromResultDictionary(albumQuery));
                        }
                        // TreeMap keeps group numbers ascending, so updates run from group 1
                        // upward.
                        Map<Integer, List<EXAsset>> groups = new TreeMap<>();
                        SummaryLogic sLogic = new SummaryLogic();
                        // executeCreateTimeline returns a list of groups, and group i becomes
                        // group number i + 1. An empty group creates no key, so numbers can skip.
                        // For example, groups [a], [] and [b] put a in group 1 and b in group 3.
                        List<List<EXAsset>> timelineAssets = sLogic.executeCreateTimeline(assets);
                        for (int i = 0; i < timelineAssets.size(); i++) {
                            List<EXAsset> groupAsset = timelineAssets.get(i);
                            for (int j = 0; j < groupAsset.size(); j++) {
                                if (!groups.containsKey(i + 1)) {
                                    groups.put(i + 1, new ArrayList<EXAsset>());
                                }
                                groups.get(i + 1).add(groupAsset.get(j));
                            }
                        }
                        for (Integer groupNo : groups.keySet()) {
                            List<EXAsset> assets1 = groups.get(groupNo);
                            for (EXAsset exAsset : assets1) {
                                // One UPDATE per asset writes its new group_no. Relations of
                                // assets that the timeline result does not contain keep their old
                                // value.
                                SQLite.update(AlbumAssetRelation.class)
                                        .set(AlbumAssetRelation_Table.group_no.eq(groupNo))
                                        .where(AlbumAssetRelation_Table.album_id.eq(albumId),
                                                AlbumAssetRelation_Table.asset_id.eq(exAsset.assetId))
                                        .execute(databaseWrapper);
                            }
                        }
                        // アルバムの更新
                        SQLite.update(Album.class).set(Album_Table.update_date.eq(new Date()))
                                .where(Album_Table.id.eq(albumId))
                                .execute(databaseWrapper);

                        // Reached only after the relation deletes, the regrouping and the refresh
                        // of the album's update_date have all succeeded. The new update_date moves
                        // this album to the front of getRecentlyArray's order.
                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.d(TAG, "deleteAlbumAssetRelation() error");
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures of getDatabase or executeTransaction itself. Errors inside the
            // block are logged by the inner catch instead.
            Log.d(TAG, "deleteAlbumAssetRelation() error");
        }
    }

    /**
     * TIMELINE パネルMTに渡す
     *
     * @param assetIds assetIDs
     * @return MTリスト
     */
    public static List<MaterialMT> getTimeLineMtWithAssetIds(List<Integer> assetIds) {
        // Runs one query per asset id. groupBy with querySingle keeps at most one MaterialMT row
        // per asset, and assets without one are skipped, so the result can be shorter than
        // assetIds while keeping their order. For example, ids [3, 8, 5] where only 3 and 5 have
        // MT rows give a two-element list.
        List<MaterialMT> arrays = new ArrayList<MaterialMT>();
        for (Integer assetId : assetIds) {
            MaterialMT mt = SQLite.select()
                    .from(MaterialMT.class)
                    .where(MaterialMT_Table.assetId.eq(assetId))
                    .groupBy(MaterialMT_Table.assetId)
                    .querySingle();
            if (mt != null) {
                arrays.add(mt);
            }
        }
        return arrays;
    }

    /**
     * Timeline 使用した機種名リスト
     *
     * @param albumId  アルバムId
     * @param assetIds 対象のアセットID（nullの場合は全アセット）
     */
    public static Map<Integer, String> getTimeLineMachineMap(int albumId, List<Integer> assetIds) {

        Map<Integer, String> machineList;
        // A null list means every in-use timeline panel of the album. An empty list is not treated
        // as null; it goes into the IN clause as is.
        if (assetIds != null) {
            // Only panels with is_use true count. Grouping by asset id leaves one maker/model pair
            // per asset, and MachineTypeFormatUtil.getMachineList turns those rows into the
            // returned map.
            List<AlbumQuery> albumQueries =
                    SQLite.select(Material_Table.maker
                            , Material_Table.model)
                            .from(TimelinePanelSetting.class)
                            .leftOuterJoin(Asset.class).on(TimelinePanelSetting_Table.asset_id.withTable().eq(Asset_Table.id.withTable()))
                            .leftOuterJoin(Material.class).on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()))
                            .where(TimelinePanelSetting_Table.album_id.withTable().eq(albumId))
                            .and(TimelinePanelSetting_Table.asset_id.withTable().in(assetIds))
                            .and(TimelinePanelSetting_Table.is_use.withTable().eq(true))
                            .groupBy(Asset_Table.id.withTable())
                            .queryCustomList(AlbumQuery.class);

            machineList = MachineTypeFormatUtil.getMachineList(albumQueries);
        } else {
            List<AlbumQuery> albumQueries =
                    SQLite.select(Material_Table.maker
                            , Material_Table.model)
                            .from(TimelinePanelSetting.class)
                            .leftOuterJoin(Asset.class).on(TimelinePanelSetting_Table.asset_id.withTable().eq(Asset_Table.id.withTable()))
                            .leftOuterJoin(Material.class).on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()))
                            .where(TimelinePanelSetting_Table.album_id.withTable().eq(albumId))
                            .and(TimelinePanelSetting_Table.is_use.withTable().eq(true))
                            .groupBy(Asset_Table.id.withTable())
                            .queryCustomList(AlbumQuery.class);

            machineList = MachineTypeFormatUtil.getMachineList(albumQueries);
        }

        return machineList;
    }

    /**
     * HighLightMovie 使用した機種名リスト
     *
     * @param albumId アルバムId
     */
    public static Map<Integer, String> getHighLightMovieMap(int albumId) {
        // Unlike the timeline version, no is_use filter applies. Every highlight movie panel row
        // of the album contributes one maker/model row per asset.
        List<AlbumQuery> albumQueries =
                SQLite.select(Material_Table.maker
                        , Material_Table.model)
                        .from(HighlightmoviePanelSetting.class)
                        .leftOuterJoin(Asset.class).on(HighlightmoviePanelSetting_Table.asset_id.withTable().eq(Asset_Table.id.withTable()))
                        .leftOuterJoin(Material.class).on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()))
                        .where(HighlightmoviePanelSetting_Table.album_id.eq(albumId))
                        .groupBy(Asset_Table.id.withTable())
                        .queryCustomList(AlbumQuery.class);

        return MachineTypeFormatUtil.getMachineList(albumQueries);
    }

    /**
     * 指定IDをDBよりアルバムを削除します。
     *
     * @param albumId アルバムID
     */
    public static void deleteAlbum(final int albumId) {
        try {
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            // beginTransactionAsync queues the work on DBFlow's transaction queue, so the rows may
            // still exist when this method returns.
            database.
                    beginTransactionAsync(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper databaseWrapper) {
                            try {
                                // Rows of album, album_asset_relation and timeline_panel_setting
                                // for this id are deleted in one transaction. Each where clause is
                                // the column property joined with the int id as text; album 12
                                // gives a clause ending in = 12.
                                databaseWrapper.beginTransaction();
                                // アルバムを削除する
                                databaseWrapper.delete("album", Album_Table.id + " = " + albumId, null);
                                // アルバムに紐づく AlbumAssetRelationを削除する
                                databaseWrapper.delete("album_asset_relation", AlbumAssetRelation_Table.album_id + " = " + albumId, null);
                                // アルバムに紐づく TimelinePanelSettingを削除する
                                databaseWrapper.delete("timeline_panel_setting", TimelinePanelSetting_Table.album_id + " = " + albumId, null);
                                databaseWrapper.setTransactionSuccessful();
                            } catch (Exception e) {
                                // On failure the error is logged and endTransaction runs without
                                // the success mark, so none of the three deletes is kept.
                                Log.e(TAG, "deleteAlbum: 例外が発生しました。", e);
                            } finally {
                                databaseWrapper.endTransaction();
                            }
                        }

                    })
                    .build().execute();
        } catch (Exception e) {
        }
    }

    /**
     * DBよりアルバムを挿入します。
     *
     * @param insertAlbum trueの場合albums情報よりアルバム情報を登録し、
     *                    falseはアルバムに更新
     * @param exAlbums    新しいアルバム情報
     * @return 処理を実行できた場合true
     */
    public static boolean insertAlbums(final boolean insertAlbum, final List<EXAlbum> exAlbums) {
        boolean success = false;
        try {
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);


            // All albums in exAlbums are processed in one queued transaction, in list order.
            Transaction transaction = database
                    .beginTransactionAsync(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper databaseWrapper) {
                            for (EXAlbum exAlbum : exAlbums) {
                                //Albumの情報を処理
                                Album album;
                                // With insertAlbum true, an album is reused if one already has the
                                // same name and a create_date on the same local calendar day.
                                // Otherwise a new row is saved with the caller's id. With false,
                                // the Album row is read by id instead of being created.
                                if (insertAlbum) {
                                    boolean hasAlbum = false;
                                    album = new Album();
                                    // create_date is stored in milliseconds, so both sides are
                                    // divided by 1000 before date(..., 'unixepoch', 'localtime')
                                    // reduces them to a local day. For example, 1700000000000 and
                                    // 1700003600000 are one hour apart and compare equal unless a
                                    // local midnight falls between them.
                                    Cursor mCursor = databaseWrapper.query("album",
                                            null,
                                            "date(" + Album_Table.create_date.getContainerKey() + "/1000,'unixepoch','localtime')=date(?/1000,'unixepoch','localtime') and " + Album_Table.name.getContainerKey() + "=?",
                                            new String[]{String.valueOf(exAlbum.createDate.getTime()), String.valueOf(exAlbum.albumName)},
                                            null,
                                            null,
                                            null);

                                    // For a match, only the id is read from the cursor. The other
                                    // fields are copied from exAlbum into this in-memory Album,
                                    // which is not saved here, so the stored row keeps its values.
                                    if (mCursor != null) {
                                        if (mCursor.moveToFirst()) {
                                            album.id = mCursor.getInt(mCursor.getColumnIndex(Album_Table.id.getContainerKey()));
                                            album.name = exAlbum.albumName;
                                            album.albumDate = exAlbum.albumEventDate;
                                            album.createDate = exAlbum.createDate;
                                            album.updateDate = exAlbum.updateDate;
                                            hasAlbum = true;
                                        }
                                        mCursor.close();
                                    }

                                    if (!hasAlbum) {
                                        album = new Album();
                                        album.id = exAlbum.albumId;
                                        album.name = exAlbum.albumName;
                                        album.albumDate = exAlbum.albumEventDate;
                                        album.createDate = exAlbum.createDate;
                                        // bgmId is resolved to the Bgm row whose id is
                                        // exAlbum.bgmId. querySingle yields null when no such row
                                        // exists.
                                        album.updateDate = exAlbum.updateDate;

                                        // BGMと紐づく
                                        album.bgmId = new Select()
                                                .from(Bgm.class)
                                                .where(Bgm_Table.id.eq(exAlbum.bgmId))
                                                .querySingle();

                                        album.save();
                                    }
                                } else {
                                    // Read through databaseWrapper. querySingle gives null when no
                                    // album row has exAlbum.albumId.
                                    album = SQLite.select()
                                            .from(Album.class)
                                            .where(Album_Table.id.eq(exAlbum.albumId))
                                            .querySingle(databaseWrapper);
                                }

                                // panelNo is one counter shared by all three panel kinds of this
                                // album, and every timeline, highlight movie and map panel saved
                                // below takes the next value. For example, an asset whose single
                                // material gets a timeline panel and a highlight panel uses
                                // numbers 1 and 2, and the next panel of any kind gets 3.
                                int panelNo = 1;
                                // The timeline counters (no suffix) and the map counters (Map
                                // suffix) are separate and restart for each album. allCount limits
                                // timeline materials to 20, and allCountMap limits map materials
                                // to 20.
                                int zentenPhotoCount = 0;
                                int zentenMovieCount = 0;
                                int normalMovieCount = 0;
                                int allCount = 0;
                                int zentenPhotoCountMap = 0;
                                int zentenMovieCountMap = 0;
                                int normalMovieCountMap = 0;
                                int allCountMap = 0;
                                // preTransitionId and tempTransitionId hold the transitions chosen
                                // two steps back and one step back. -1 matches no drawn id, so the
                                // first pick of each album is unrestricted.
                                int preTransitionId = -1;
                                int tempTransitionId = -1;
                                //最後Asset Group_Noの情報処理
                                for (Integer groupNo : exAlbum.groups.keySet()) {
                                    List<EXAsset> assets = exAlbum.groups.get(groupNo);
                                    for (EXAsset exAsset : assets) {
                                        //album_asset_relation
                                        AlbumAssetRelation albumAssetRelation = new AlbumAssetRelation();
                                        albumAssetRelation.albumId = album.id;
                                        albumAssetRelation.assetId = exAsset.assetId;
                                        albumAssetRelation.groupNo = groupNo;
                                        albumAssetRelation.save();

                                        // This Asset holds only the id, which is all the panel
                                        // rows need for their foreign key.
                                        Asset asset = new Asset();
                                        asset.id = exAsset.assetId;

                                        if (exAsset.isSelectedTimeline) {
                                            List<EXMaterial> materials = new ArrayList<>();
                                            // A single material contributes itself, an asset set
                                            // contributes all its materials, and any other EXAsset
                                            // contributes nothing.
                                            if (exAsset instanceof EXMaterial) {
                                                materials.add((EXMaterial) exAsset);
                                            } else if (exAsset instanceof EXAssetSet) {
                                                materials.addAll(((EXAssetSet) exAsset).materials);
                                            }

                                            for (EXMaterial exMaterial : materials) {
                                                // 20を超える場合は処理しない
                                                if (allCount >= 20) {
                                                    break;
                                                }

                                                // ファイルの種類を取得
                                                int assetTypeId = AssetService.getAssetType(exMaterial.assetId);

                                                // Type ids 5 and above share a cap of 3, ids 1 to 3
                                                // share a cap of 100, and id 4 has its own cap of 3.
                                                // Other ids are not capped. A capped material is
                                                // skipped with continue: it gets neither a timeline
                                                // nor a highlight panel and does not count toward
                                                // allCount. A counter goes up before any panel is
                                                // written.
                                                if (assetTypeId >= 5) {

                                                    // 全天動画が３つ超える場合は処理しない
                                                    if (zentenMovieCount >= 3) {
                                                        continue;
                                                    }

                                                    // 全天動画の個数を更新
                                                    zentenMovieCount++;
                                                }

                                                if (assetTypeId >= 1 && assetTypeId <= 3) {

                                                    // 全天写真が100を超える場合は処理しない
                                                    if (zentenPhotoCount >= 100) {
                                                        continue;
                                                    }

                                                    // 全天写真の個数を更新
                                                    zentenPhotoCount++;
                                                }

                                                if (assetTypeId == 4) {

                                                    // 通常動画が３つ超える場合は処理しない
                                                    if (normalMovieCount >= 3) {
                                                        continue;
                                                    }

                                                    // 通常動画の個数を更新
                                                    normalMovieCount++;
                                                }
                                                // Types 3 and 7 expand to every Material of the
                                                // asset, one timeline panel each, while still
                                                // counting as one material for the caps. Other types
                                                // make a single panel from exMaterial's own material
                                                // id.
                                                switch (assetTypeId) {
                                                    case 3:
                                                    case 7:
                                                        // アセットに含まれるすべての素材をパネルに設定
                                                        List<Material> multiList = MaterialService.getListByAsset(exMaterial.assetId);
                                                        for (int i = 0; i < multiList.size(); i++) {
                                                            Material multi = multiList.get(i);
                                                            TimelinePanelSetting timelinePanelSetting = new TimelinePanelSetting();
                                                            timelinePanelSetting.albumId = album;
                                                            timelinePanelSetting.panelNo = panelNo++;
                                                            timelinePanelSetting.assetId = asset;
                                                            timelinePanelSetting.materialId = multi;
                                                            timelinePanelSetting.isAuto = true;
                                                            timelinePanelSetting.isUse = true;
                                                            timelinePanelSetting.save();
                                                        }
                                                        break;
                                                    default:
                                                        Material material = new Material();
                                                        material.id = exMaterial.materialId;
                                                        TimelinePanelSetting timelinePanelSetting = new TimelinePanelSetting();
                                                        timelinePanelSetting.albumId = album;
                                                        timelinePanelSetting.panelNo = panelNo++;
                                                        timelinePanelSetting.assetId = asset;
                                                        timelinePanelSetting.materialId = material;
                                                        timelinePanelSetting.isAuto = true;
                                                        timelinePanelSetting.isUse = true;
                                                        timelinePanelSetting.save();
                                                        break;
                                                }

                                                int transitionId = 0;
                                                // 同じ効果が二枚を続けて出てくるかどうか
                                                while (true) {
                                                    // nextInt(15) draws 0 to 14. Then 11 and 12 fold to
                                                    // 5, 13 folds to 4 and 14 folds to 10, so ids stay
                                                    // in 0 to 10. The odds are 3/15 for 5, 2/15 each for
                                                    // 4 and 10, and 1/15 for the rest. A draw equal to
                                                    // either of the last two picks is redrawn, and each
                                                    // draw passes with probability at least 10/15.
                                                    transitionId = new Random().nextInt(15);

                                                    if (transitionId == 11 ||
                                                            transitionId == 12) {
                                                        transitionId = 5;
                                                    }
                                                    if (transitionId == 13) {
                                                        transitionId = 4;
                                                    }
                                                    if (transitionId == 14) {
                                                        transitionId = 10;
                                                    }

                                                    // 連続二つ同じ効果の以外の場合は、ループを中止する
                                                    if (!(transitionId == tempTransitionId || transitionId == preTransitionId)) {
                                                        break;
                                                    }
                                                }

                                                // Shifts the history. Example: from (-1, -1),
                                                // drawing 7 gives (-1, 7). A second 7 is rejected,
                                                // and drawing 12, folded to 5, then gives (7, 5).
                                                preTransitionId = tempTransitionId;
                                                tempTransitionId = transitionId;


                                                // For the highlight layout, types 1, 2, 3, 5, 6 and
                                                // 7 take the asset's first two materials, indices 0
                                                // and 1, as separate panels with the same
                                                // transition. Other types make one panel from
                                                // exMaterial's material. Each panel looks up its
                                                // HighlightmovieTransition row by id, which yields
                                                // null if no row has that id.
                                                switch (assetTypeId) {
                                                    case 1:
                                                    case 2:
                                                    case 3:
                                                    case 5:
                                                    case 6:
                                                    case 7:
                                                        // アセットの先頭から最大2素材をパネルに設定
                                                        List<Material> multiList = MaterialService.getListByAsset(exMaterial.assetId);
                                                        for (int i = 0; i < multiList.size(); i++) {
                                                            if (i > 1) {
                                                                break;
                                                            }
                                                            Material material = multiList.get(i);
                                                            HighlightmoviePanelSetting moviePanelSetting = new HighlightmoviePanelSetting();
                                                            moviePanelSetting.albumId = album;
                                                            moviePanelSetting.panelNo = panelNo++;
                                                            moviePanelSetting.assetId = asset;
                                                            moviePanelSetting.materialId = material;
                                                            moviePanelSetting.isAuto = true;
                                                            moviePanelSetting.highlightmovieTransitionId = SQLite.select()
                                                                    .from(HighlightmovieTransition.class)
                                                                    .where(HighlightmovieTransition_Table.id.eq(transitionId))
                                                                    .querySingle();
                                                            moviePanelSetting.save();
                                                        }
                                                        break;
                                                    default:
                                                        Material material = new Material();
                                                        material.id = exMaterial.materialId;
                                                        HighlightmoviePanelSetting highLightmoviePanelSetting = new HighlightmoviePanelSetting();
                                                        highLightmoviePanelSetting.albumId = album;
                                                        highLightmoviePanelSetting.panelNo = panelNo++;
                                                        highLightmoviePanelSetting.assetId = asset;
                                                        highLightmoviePanelSetting.materialId = material;
                                                        highLightmoviePanelSetting.isAuto = true;
                                                        highLightmoviePanelSetting.highlightmovieTransitionId = SQLite.select()
                                                                .from(HighlightmovieTransition.class)
                                                                .where(HighlightmovieTransition_Table.id.eq(transitionId))
                                                                .querySingle();
                                                        highLightmoviePanelSetting.save();
                                                        break;
                                                }
                                                // allCount rises once per material that passed the
                                                // caps, however many panels that material produced.
                                                allCount++;
                                            }
                                        }
                                        // Map panels repeat the timeline's material selection and
                                        // caps with their own counters, except that ids 1 to 3
                                        // stop at 7. Each passing material becomes one map panel
                                        // with isUse set, numbered from the shared panelNo.
                                        if (exAsset.isSelectedMapTransformer) {
                                            List<EXMaterial> materials = new ArrayList<>();

                                            if (exAsset instanceof EXMaterial) {
                                                materials.add((EXMaterial) exAsset);
                                            } else if (exAsset instanceof EXAssetSet) {
                                                materials.addAll(((EXAssetSet) exAsset).materials);
                                            }

                                            for (EXMaterial exMaterial : materials) {
                                                // 20を超える場合は処理しない
                                                if (allCountMap >= 20) {
                                                    break;
                                                }

                                                // ファイルの種類を取得
                                                int assetTypeId = AssetService.getAssetType(exMaterial.assetId);

                                                if (assetTypeId >= 5) {

                                                    // 全天動画が３つ超える場合は処理しない
                                                    if (zentenMovieCountMap >= 3) {
                                                        continue;
                                                    }

                                                    // 全天動画の個数を更新
                                                    zentenMovieCountMap++;
                                                }

                                                if (assetTypeId >= 1 && assetTypeId <= 3) {

                                                    // 全天写真が７つ以上の場合は処理しない
                                                    if (zentenPhotoCountMap >= 7) {
                                                        continue;
                                                    }

                                                    // 全天写真の個数を更新
                                                    zentenPhotoCountMap++;
                                                }

                                                if (assetTypeId == 4) {

                                                    // 通常動画が３つ超える場合は処理しない
                                                    if (normalMovieCountMap >= 3) {
                                                        continue;
                                                    }

                                                    // 通常動画の個数を更新
                                                    normalMovieCountMap++;
                                                }

                                                Material material = new Material();
                                                material.id = exMaterial.materialId;
                                                MapPanelSetting panelSetting = new MapPanelSetting();
                                                panelSetting.albumId = album;
                                                panelSetting.panelNo = panelNo++;
                                                panelSetting.assetId = asset;
                                                panelSetting.materialId = material;
                                                panelSetting.isAuto = true;
                                                panelSetting.isUse = true;

                                                panelSetting.save();

                                                allCountMap++;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    })
                    .build();
            transaction.execute();
            // success becomes true once the transaction is built and queued. The work runs later
            // on DBFlow's queue, so true does not tell whether the inserts themselves went
            // through.
            success = true;
        } catch (Exception e) {
            // Catches failures of getDatabase or of building and queueing the transaction.
            // Exceptions inside execute are not caught in this method.
            Log.e(TAG, "insertAlbums: 例外が発生しました。", e);
        }
        return success;
    }

    /**
     * 作成アルバム処理.
     *
     * @param isUpdate  TRUE 更新モードの場合、FALSE 次のアルバムIDを取得
     * @param assetList 編集したSummaryDataリスト
     * @param albumId   アルバムID
     */
    public static void createAlbum(final boolean isUpdate, final List<AlbumQuery> assetList, final int albumId) {
        // Update mode appends the given assets to the existing album albumId and regroups its
        // whole asset list in a queued transaction. Otherwise a new EXAlbum is grouped in memory
        // and passed to insertAlbums(false, ...), which reads the Album row by id, so that row
        // must already exist.
        if (isUpdate) {
            try {
                DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);

                Transaction transaction = database
                        .beginTransactionAsync(new ITransaction() {
                            @Override
                            public void execute(DatabaseWrapper databaseWrapper) {
                                try {
                                    databaseWrapper.beginTransaction();
                                    // 編集したSummaryDataデータを挿入
                                    EXAlbum album = AlbumService.getAlbum(albumId);

                                    // For an unknown albumId, getAlbum returns null. The resulting
                                    // exception is caught and logged below, and nothing commits.
                                    List<EXAsset> assets = album.getAssets();
                                    for (AlbumQuery albumQuery : assetList) {

                                        // アルバムとアセットの関連を挿入
                                        AlbumAssetRelation relation = new AlbumAssetRelation();
                                        // Each new relation first gets the album's lastGroupNo.
                                        // The regrouping below overwrites it for every asset that
                                        // the timeline result contains.
                                        relation.albumId = albumId;
                                        relation.groupNo = album.lastGroupNo;
                                        relation.assetId = albumQuery.assetId;
                                        relation.insert(databaseWrapper);

                                        // アセットリストに変換
                                        assets.add(EXAssetFactory.assetFromResultDictionary(albumQuery));
                                    }
                                    // Group Noを更新
                                    Map<Integer, List<EXAsset>> groups = new TreeMap<>();
                                    SummaryLogic sLogic = new SummaryLogic();
                                    // executeCreateTimeline sees the old assets plus the new ones,
                                    // so existing assets can change group too. Group i of the
                                    // result gets number i + 1, as in deleteAlbumAssetRelation.
                                    List<List<EXAsset>> timelineAssets = sLogic.executeCreateTimeline(assets);
                                    for (int i = 0; i < timelineAssets.size(); i++) {
                                        List<EXAsset> groupAsset = timelineAssets.get(i);
                                        for (int j = 0; j < groupAsset.size(); j++) {
                                            if (!groups.containsKey(i + 1)) {
                                                groups.put(i + 1, new ArrayList<EXAsset>());
                                            }
                                            groups.get(i + 1).add(groupAsset.get(j));
                                        }
                                    }
                                    for (Integer groupNo : groups.keySet()) {
                                        List<EXAsset> assets1 = groups.get(groupNo);
                                        for (EXAsset exAsset : assets1) {
                                            SQLite.update(AlbumAssetRelation.class)
                                                    .set(AlbumAssetRelation_Table.group_no.eq(groupNo))
                                                    .where(AlbumAssetRelation_Table.album_id.eq(albumId),
                                                            AlbumAssetRelation_Table.asset_id.eq(exAsset.assetId))
                                                    .execute(databaseWrapper);
                                        }
                                    }
                                    // アルバムの更新
                                    SQLite.update(Album.class).set(Album_Table.update_date.eq(new Date()))
                                            .where(Album_Table.id.eq(albumId))
                                            .execute(databaseWrapper);
                                    // The commit mark is reached only if every insert and group
                                    // update succeeded, along with the refresh of update_date just
                                    // before it.
                                    databaseWrapper.setTransactionSuccessful();
                                } catch (Exception e) {
                                    Log.e(TAG, "createAlbum() update error:" + e);
                                } finally {
                                    databaseWrapper.endTransaction();
                                }
                            }
                        })
                        .build();
                transaction.execute();
            } catch (Exception e) {
                Log.e(TAG, "createAlbum() update error:" + e);
            }
        } else {
            // The new EXAlbum is built from the current date and the caller's id. Nothing is read
            // from the database at this point.
            EXAlbum album = new EXAlbum(new Date(), albumId);
            SummaryLogic sLogic = new SummaryLogic();
            List<EXAsset> assets = new ArrayList<>();
            // Each AlbumQuery is converted in order through EXAssetFactory.
            int index = 0, count = assetList.size();
            while (index < count) {
                AlbumQuery albumQuery = assetList.get(index);
                assets.add(EXAssetFactory.assetFromResultDictionary(albumQuery));
                index++;
            }

            // Group i of the timeline result is added as group i + 1. An empty inner list adds
            // nothing for its number.
            List<List<EXAsset>> timelineAssets = sLogic.executeCreateTimeline(assets);
            for (int i = 0; i < timelineAssets.size(); i++) {
                List<EXAsset> groupAsset = timelineAssets.get(i);
                for (int j = 0; j < groupAsset.size(); j++) {
                    album.addAsset(groupAsset.get(j), i + 1);
                }
            }
            List<EXAlbum> albums = new ArrayList<>();
            albums.add(album);
            // The boolean result of insertAlbums is ignored, and its transaction is only queued.
            // This branch can therefore return before the relations and panels are written.
            insertAlbums(false, albums);
        }
    }



    /**
     * AutoMaker 初期のMapMTアセットを設置
     *
     * @param albumId アルバムID
     */
    public static void initAlbumSeltedMapAssets(final int albumId) {
        // Runs synchronously with no transaction of its own, so each map panel is saved
        // separately. album is the stored Album row used as the panels' album reference;
        // querySingle gives null when no row has this id.
        final Album album = SQLite.select()
                .from(Album.class)
                .where(Album_Table.id.eq(albumId)).querySingle();

        int panelNo = 1;
        int zentenPhotoCountMap = 0;
        int zentenMovieCountMap = 0;
        int normalMovieCountMap = 0;
        int allCountMap = 0;

        // The album's assets are regrouped with SummaryLogic instead of read by their stored group
        // numbers, and panels are numbered from 1 in that timeline order.
        EXAlbum exAlbum = getAlbum(albumId);
        List<EXAsset> assets = exAlbum.getAssets();
        SummaryLogic summaryLogic = new SummaryLogic();
        List<List<EXAsset>> timelineAssets = summaryLogic.executeCreateTimeline(assets);

        // With no groups there are no panels, so the method returns early.
        if (timelineAssets == null || timelineAssets.size() == 0)
            return;

        int count = timelineAssets.size();
        for (int index = 0; index < count; index++) {
            List<EXAsset> groupAssets = timelineAssets.get(index);
            if (groupAssets == null || groupAssets.size() == 0)
                continue;
            for (EXAsset exAsset : groupAssets) {
                Asset asset = new Asset();
                asset.id = exAsset.assetId;
                if (exAsset.isSelectedMapTransformer) {
                    List<EXMaterial> materials = new ArrayList<>();

                    if (exAsset instanceof EXMaterial) {
                        materials.add((EXMaterial) exAsset);
                    } else if (exAsset instanceof EXAssetSet) {
                        materials.addAll(((EXAssetSet) exAsset).materials);
                    }

                    // The limits match the map branch of insertAlbums: at most 20 materials, 3 of
                    // type 5 and above, 7 of types 1 to 3, and 3 of type 4. Skipped materials use
                    // no panel number.
                    for (EXMaterial exMaterial : materials) {
                        // 20を超える場合は処理しない
                        if (allCountMap >= 20) {
                            break;
                        }

                        // ファイルの種類を取得
                        int assetTypeId = AssetService.getAssetType(exMaterial.assetId);

                        if (assetTypeId >= 5) {

                            // 全天動画が３つ超える場合は処理しない
                            if (zentenMovieCountMap >= 3) {
                                continue;
                            }

                            // 全天動画の個数を更新
                            zentenMovieCountMap++;
                        }

                        if (assetTypeId >= 1 && assetTypeId <= 3) {

                            // 全天写真が７以上更新されない
                            if (zentenPhotoCountMap >= 7) {
                                continue;
                            }

                            // 全天写真の個数を更新
                            zentenPhotoCountMap++;
                        }

                        if (assetTypeId == 4) {

                            // 通常動画が３つ超える場合は処理しない
                            if (normalMovieCountMap >= 3) {
                                continue;
                            }

                            // 通常動画の個数を更新
                            normalMovieCountMap++;
                        }

                        Material material = new Material();
                        material.id = exMaterial.materialId;
                        MapPanelSetting panelSetting = new MapPanelSetting();
                        panelSetting.albumId = album;
                        panelSetting.panelNo = panelNo++;
                        panelSetting.assetId = asset;
                        panelSetting.materialId = material;
                        panelSetting.isAuto = true;
                        panelSetting.isUse = true;

                        panelSetting.save();

                        allCountMap++;
                    }
                }
            }
        }
    }

    /**
     * アルバム IDを取得します。
     *
     * @return アルバムID
     */
    public static int getCurrentAlbumId() {
        // Example: a highest id of 41 gives 42. If getMaxAlbumId returns 0 or anything below it,
        // the result is 1.
        return Math.max(1, getMaxAlbumId() + 1);
    }

    /**
     * Returns the largest album id, or 0 when the cursor is null or has no first row. The cursor
     * is closed in finally on both paths.
     */
    public static int getMaxAlbumId() {
        Cursor cursor = SQLite.select(Method.max(Album_Table.id))
                .from(Album.class).query();
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the largest panel_setting_id, not panel_no, among the album's in-use timeline rows.
     * It is 0 when the cursor is null or has no first row.
     */
    public static int getMaxPanelNo(int albumId) {
        Cursor cursor = SQLite.select(Method.max(TimelinePanelSetting_Table.panel_setting_id))
                .from(TimelinePanelSetting.class)
                .where(TimelinePanelSetting_Table.album_id.eq(albumId))
                .and(TimelinePanelSetting_Table.is_use.withTable().eq(true))
                .query();
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * DBアルバムのBGMを更新します。
     *
     * @param albumId アルバムID
     * @param bgmId   BGM ID
     */
    public static void updateAlbumBgm(int albumId, int bgmId) {
        // A synchronous single-column update; an id with no album row changes nothing.
        // updateAlbumTheme and updateAlbumTransformerId below work the same way.
        SQLite.update(Album.class).set(Album_Table.bgm_id.eq(bgmId))
                .where(Album_Table.id.eq(albumId))
                .execute();
    }

    /**
     * DBアルバムの名前と日付を更新します。
     *
     * @param albumId アルバムID
     * @param name    アルバム名
     * @param date    アルバム日付
     */
    public static void updateAlbumInfo(final int albumId, final String name, final Date date) {
        try {
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            // executeTransaction runs the block synchronously. Exceptions both inside and outside
            // the block are swallowed without logging. An inner one leaves the transaction without
            // its success mark, so nothing is kept.
            database.executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();

                        Album album = SQLite.select().from(Album.class)
                                .where(Album_Table.id.eq(albumId)).querySingle(databaseWrapper);
                        if (album != null) {
                            // If the name is unchanged, only name, album_date and update_date are
                            // written, so no keeps its value. A null name throws here, and the
                            // empty catch absorbs it, so nothing is updated.
                            if (name.equals(album.name)) {
                                SQLite.update(Album.class)
                                        .set(Album_Table.name.eq(name),
                                                Album_Table.album_date.eq(date),
                                                Album_Table.update_date.eq(new Date()))
                                        .where(Album_Table.id.eq(albumId)).execute(databaseWrapper);
                            } else {
                                // アルバム名が変更された場合、同じ名前・作成日のアルバムをすべて検索する
                                List<Album> albums = SQLite.select().from(Album.class)
                                        .where(Album_Table.name.eq(name),
                                                Album_Table.create_date.eq(album.createDate))
                                        .orderBy(Album_Table.no, false).queryList(databaseWrapper);
                                // Matching here uses exact create_date equality, unlike
                                // insertAlbum's same-day comparison. albums is sorted by no
                                // descending, so get(0) holds the highest: existing nos 0 and 2
                                // give this album 3.
                                if (albums != null && albums.size() > 0) {
                                    SQLite.update(Album.class)
                                            .set(Album_Table.name.eq(name),
                                                    Album_Table.album_date.eq(date),
                                                    Album_Table.no.eq(albums.get(0).no + 1),
                                                    Album_Table.update_date.eq(new Date()))
                                            .where(Album_Table.id.eq(albumId)).execute(databaseWrapper);
                                } else {
                                    // No other album shares the new name and create_date, so no
                                    // restarts at 0.
                                    SQLite.update(Album.class)
                                            .set(Album_Table.name.eq(name),
                                                    Album_Table.album_date.eq(date),
                                                    Album_Table.no.eq(0),
                                                    Album_Table.update_date.eq(new Date()))
                                            .where(Album_Table.id.eq(albumId)).execute(databaseWrapper);
                                }
                            }

                        } else {
                            // No album row was found for this id, so this update matches no row.
                            SQLite.update(Album.class)
                                    .set(Album_Table.name.eq(name),
                                            Album_Table.album_date.eq(date),
                                            Album_Table.no.eq(0),
                                            Album_Table.update_date.eq(new Date()))
                                    .where(Album_Table.id.eq(albumId)).execute(databaseWrapper);
                        }

                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * DBに、アルバムを挿入します。
     *
     * @param exAlbum 新しいアルバム情報
     */
    public static void insertAlbum(final EXAlbum exAlbum) {
        try {
            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            database.executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();
                        // no becomes the smallest free number among same-name albums created on
                        // the same local day, read in ascending no order. For example, nos [0, 1,
                        // 3] give 2, [0, 1, 2] give 3, [1, 2] give 0, [0, 0] give 1, and no
                        // matching rows give 0.
                        int no = 0;
                        Cursor albums = databaseWrapper.query("album",
                                null,
                                "date(" + Album_Table.create_date.getContainerKey() + "/1000,'unixepoch','localtime')=date(?/1000,'unixepoch','localtime') and " + Album_Table.name.getContainerKey() + "=?",
                                new String[]{String.valueOf(exAlbum.createDate.getTime()), String.valueOf(exAlbum.albumName)},
                                null,
                                null,
                                Album_Table.no.getContainerKey() + " asc");

                        if (albums != null && albums.getCount() > 0) {
                            int i = 0;
                            while (albums.moveToNext()) {
                                int albumNo = albums.getInt(albums.getColumnIndex(Album_Table.no.getContainerKey()));

                                Log.d("insertAlbum", "albumNo:" + albumNo + " i:" + i);

                                // The row at position i is expected to hold no i, so the first
                                // mismatch means i is free.
                                if (albumNo != i) {
                                    no = i;
                                    break;
                                }

                                // Reached on the last row only if every row matched its position,
                                // so the number right after the run is used.
                                if (i == albums.getCount() - 1 && albumNo == i) {
                                    no = i + 1;
                                }
                                i++;
                            }
                        }
                        if (albums != null) {
                            albums.close();
                        }

                        Album album = new Album();
                        album.id = exAlbum.albumId;
                        album.name = exAlbum.albumName;
                        album.no = no;
                        album.albumDate = exAlbum.albumEventDate;
                        // createDate and updateDate are set to now rather than taken from exAlbum,
                        // although the same-day lookup above used exAlbum.createDate.
                        album.createDate = new Date();
                        album.updateDate = new Date();
                        album.bgmId = new Select()
                                .from(Bgm.class)
                                .where(Bgm_Table.id.eq(exAlbum.bgmId))
                                .querySingle();

                        // save goes through databaseWrapper, so it belongs to this transaction and
                        // commits with setTransactionSuccessful. Exceptions are swallowed
                        // silently.
                        album.save(databaseWrapper);
                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /*
     * 以下の関数はDBからアルバムの設定情報を取得するためのメソッドである。
     */

    /**
     * アルバム IDで Auto/Editorでパネル選択状態のリストを取得
     *
     * @param albumID アルバムID
     * @return パネル設定リスト
     */
    public static List<TimelinePanelSetting> getTimelinePanelSettingList(int albumID) {

        // Returns only rows with is_use true, in no explicit order.
        return SQLite.select()
                .from(TimelinePanelSetting.class)
                .where(TimelinePanelSetting_Table.album_id.eq(albumID))
                .and(TimelinePanelSetting_Table.is_use.withTable().eq(true))
                .queryList();
    }

    /**
     * アルバム IDで Auto/Editorでパネル選択状態のマップを取得
     *
     * @param albumID アルバムID
     * @return パネル設定マップ
     */
    public static Map<Integer, TimelinePanelSetting> getTimelinePanelSettingMap(int albumID) {
        List<TimelinePanelSetting> timelinePanelSettings = getTimelinePanelSettingList(albumID);
        Map<Integer, TimelinePanelSetting> timelinePanelSettingMap = new HashMap<>();
        for (TimelinePanelSetting timelinePanelSetting : timelinePanelSettings) {
            // Keyed by asset id. When an asset has several in-use panels, the one seen last in the
            // list remains. A row with a null assetId makes this put throw.
            timelinePanelSettingMap.put(timelinePanelSetting.assetId.id, timelinePanelSetting);
        }
        return timelinePanelSettingMap;
    }


    /**
     * アルバムIDで 選択パネル情報リストを取得
     *
     * @param albumID アルバムID
     * @return アルバムパネルリスト
     */
    public static List<HighlightmoviePanelSetting> getHighlightmoviePanelSettingList(int albumID) {
        // No is_use filter applies, so every highlight movie panel row of the album is returned.
        return SQLite.select()
                .from(HighlightmoviePanelSetting.class)
                .where(HighlightmoviePanelSetting_Table.album_id.eq(albumID))
                .queryList();
    }

    /**
     * アルバムIDで 選択パネル情報マップを取得
     *
     * @param albumID アルバムID
     * @return アルバムパネルMAP
     */
    public static Map<Integer, HighlightmoviePanelSetting> getHighlightmoviePanelSettingMap(int albumID) {

        List<HighlightmoviePanelSetting> highlightmoviePanelSettings = getHighlightmoviePanelSettingList(albumID);
        Map<Integer, HighlightmoviePanelSetting> panelSettingMap = new HashMap<>();
        for (HighlightmoviePanelSetting highlightmoviePanelSetting : highlightmoviePanelSettings) {
            // Keyed by asset id, so a later row for the same asset replaces an earlier one. For
            // example, an asset whose first two materials both got highlight panels keeps only one
            // entry.
            panelSettingMap.put(highlightmoviePanelSetting.assetId.id, highlightmoviePanelSetting);
        }
        return panelSettingMap;
    }

    /**
     * アルバムIDで、MAPの選択パネルリストを取得
     *
     * @param albumID アルバムID
     * @return アルバムパネルリスト
     */
    public static List<MapPanelSetting> getMapPanelSettingList(int albumID) {
        // Returns all map panel rows of the album, with no is_use filter and no ordering.
        return SQLite.select()
                .from(MapPanelSetting.class)
                .where(MapPanelSetting_Table.album_id.eq(albumID))
                .queryList();
    }

    /**
     * アルバムIDで、MAPの選択パネルマップを取得
     *
     * @param albumID アルバムID
     * @return アルバムパネルマップ
     */
    public static Map<Integer, MapPanelSetting> getMapPanelSettingMap(int albumID) {
        List<MapPanelSetting> mapPanelSettings = getMapPanelSettingList(albumID);
        Map<Integer, MapPanelSetting> panelSettingMap = new HashMap<>();
        for (MapPanelSetting mapPanelSetting : mapPanelSettings) {
            // A row whose key lookup throws, such as one with a null assetId, is printed and left
            // out instead of aborting the whole map.
            try {
                panelSettingMap.put(mapPanelSetting.assetId.id, mapPanelSetting);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return panelSettingMap;
    }

    /**
     * Replaces the album's map panels with one row per material, in list order, numbered from 1
     * with isUse true, inside a queued transaction. The Album, Asset and Material objects carry
     * only ids and serve as foreign key references.
     */
    public static void saveMapPanelSetting(int albumId, final List<EXMaterial> materials) {
        try {
            final Album album = new Album();
            album.id = albumId;

            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            database.beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();
                        // The where clause is the column property joined with the int id as text;
                        // album 12 gives a clause ending in = 12. The delete runs before any new
                        // panel is saved.
                        databaseWrapper.delete("map_panel_setting", MapPanelSetting_Table.album_id + " = " + albumId, null);
                        int panel_no = 1;
                        for (EXMaterial exMaterial : materials) {
                            Material material = new Material();
                            material.id = exMaterial.materialId;

                            Asset asset = new Asset();
                            asset.id = exMaterial.assetId;

                            MapPanelSetting panel = new MapPanelSetting();
                            panel.isUse = true;
                            panel.panelNo = panel_no++;
                            panel.albumId = album;
                            panel.assetId = asset;
                            panel.materialId = material;
                            panel.save();
                        }
                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            }).build().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TimeLinePannelSetting DB保存
     *
     * @param albumId   アルバムID
     * @param materials 選択の素材集合
     */
    public static void saveTimeLinePannelSetting(final int albumId, final List<EXMaterial> materials) {
        try {
            final Album album = new Album();
            album.id = albumId;

            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            database.beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();
                        int panel_no = 1;
                        List<TimelinePanelSetting> inserts = new ArrayList<>();
                        // Old in-use rows whose asset and material pair is not in materials are
                        // kept, flagged isUse false and numbered first. Example: old in-use A and
                        // B with selection B then C makes A panel 1 (unused), B panel 2, and C a
                        // new panel 3 with isAuto true.
                        List<TimelinePanelSetting> oldPannels = SQLite.select()
                                .from(TimelinePanelSetting.class)
                                .where(TimelinePanelSetting_Table.album_id.eq(albumId))
                                .and(TimelinePanelSetting_Table.is_use.eq(true))
                                .queryList(databaseWrapper);

                        for (TimelinePanelSetting oldPannel : oldPannels) {
                            boolean isDel = true;

                            for (EXMaterial exMaterial : materials) {
                                if (oldPannel.assetId.id == exMaterial.assetId
                                        && oldPannel.materialId.id == exMaterial.materialId) {
                                    isDel = false;
                                }
                            }

                            if (isDel) {
                                oldPannel.panelNo = panel_no++;
                                oldPannel.isUse = false;
                                inserts.add(oldPannel);
                            }
                        }

                        for (EXMaterial exMaterial : materials) {
                            Material material = new Material();
                            material.id = exMaterial.materialId;

                            Asset asset = new Asset();
                            asset.id = exMaterial.assetId;

                            // The pair is looked up regardless of is_use, so a previously unused
                            // row comes back with its stored fields, such as isAuto, instead of a
                            // new row being made.
                            TimelinePanelSetting pannel = SQLite.select()
                                    .from(TimelinePanelSetting.class)
                                    .where(TimelinePanelSetting_Table.album_id.eq(albumId))
                                    .and(TimelinePanelSetting_Table.asset_id.eq(exMaterial.assetId))
                                    .and(TimelinePanelSetting_Table.material_id.eq(exMaterial.materialId))
                                    .querySingle(databaseWrapper);

                            if (pannel != null) {
                                pannel.panelNo = panel_no++;
                                pannel.isUse = true;
                                inserts.add(pannel);
                            } else {
                                TimelinePanelSetting timelinePanelSetting = new TimelinePanelSetting();
                                timelinePanelSetting.albumId = album;
                                timelinePanelSetting.panelNo = panel_no++;
                                timelinePanelSetting.assetId = asset;
                                timelinePanelSetting.materialId = material;
                                timelinePanelSetting.isAuto = true;
                                timelinePanelSetting.isUse = true;
                                inserts.add(timelinePanelSetting);
                            }

                            Log.d(TAG, "saveTimeLinePannelSetting() panel_no:" + panel_no);
                        }

                        // All timeline rows of the album are deleted only after inserts is fully
                        // built, and then the collected rows are inserted again. An unused old row
                        // that is not in materials is not collected, so it is dropped.
                        databaseWrapper.delete("timeline_panel_setting", TimelinePanelSetting_Table.album_id + " = " + albumId, null);

                        for (TimelinePanelSetting p : inserts) {
                            // Inserting through the wrapper keeps the re-inserts in this
                            // transaction, so on any error the delete is rolled back along with
                            // them.
                            p.insert(databaseWrapper);
                        }

                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e(TAG, "saveTimeLinePannelSetting error:" + e);
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            }).build().execute();
        } catch (Exception e) {
            Log.e(TAG, "saveTimeLinePannelSetting error:" + e);
        }
    }

    /**
     * HighLightMovie Pannel DB保存
     *
     * @param albumId   albumId
     * @param materials materials
     */
    public static void saveHighLightMoviePannelSetting(final int albumId, final List<EXMaterial> materials) {

        try {
            final Album album = new Album();
            album.id = albumId;

            DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);
            database.beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    try {
                        databaseWrapper.beginTransaction();
                        // Existing highlight panels of the album are cleared first. Then one panel
                        // per material is saved in list order, starting from panel 1.
                        databaseWrapper.delete("highlightmovie_panel_setting", HighlightmoviePanelSetting_Table.album_id + " = " + albumId, null);

                        int panel_no = 1;
                        int preTransitionId = -1;
                        int tempTransitionId = -1;

                        for (EXMaterial exMaterial : materials) {
                            int transitionId;
                            while (true) {
                                // The same draw as in insertAlbums: ids 0 to 10 after folding 11
                                // to 14, redrawn while equal to either of the two previous picks
                                // in this call.
                                transitionId = new Random().nextInt(15);
                                if (transitionId == 11 ||
                                        transitionId == 12) {
                                    transitionId = 5;
                                }
                                if (transitionId == 13) {
                                    transitionId = 4;
                                }
                                if (transitionId == 14) {
                                    transitionId = 10;
                                }

                                // 連続二つ同じ効果の以外の場合は、ループを中止する
                                if (!(transitionId == tempTransitionId
                                        || transitionId == preTransitionId)) {
                                    break;
                                }
                            }
                            preTransitionId = tempTransitionId;
                            tempTransitionId = transitionId;

                            Material material = new Material();
                            material.id = exMaterial.materialId;

                            Asset asset = new Asset();
                            asset.id = exMaterial.assetId;

                            HighlightmoviePanelSetting moviePanelSetting = new HighlightmoviePanelSetting();
                            moviePanelSetting.albumId = album;
                            moviePanelSetting.panelNo = panel_no++;
                            moviePanelSetting.assetId = asset;
                            moviePanelSetting.materialId = material;
                            moviePanelSetting.isAuto = true;
                            // One transition lookup per panel; the result is null when no
                            // HighlightmovieTransition row has the id.
                            moviePanelSetting.highlightmovieTransitionId = SQLite.select()
                                    .from(HighlightmovieTransition.class)
                                    .where(HighlightmovieTransition_Table.id.eq(transitionId))
                                    .querySingle();
                            moviePanelSetting.save();
                        }
                        databaseWrapper.setTransactionSuccessful();
                    } catch (Exception e) {
                        Log.e(TAG, "saveHighLightMoviePannelSetting error:" + e);
                    } finally {
                        databaseWrapper.endTransaction();
                    }
                }
            }).build().execute();
        } catch (Exception e) {
            Log.e(TAG, "saveHighLightMoviePannelSetting error:" + e);
        }
    }

    /**
     * 動画の開始位置を更新する
     *
     * @param assetId   アセットID
     * @param startTime 開始位置
     */
    public static void updateMovieStartTime(final int assetId, final int startTime) {
        // The update is queued and may run after this returns. There is no try/catch here, so a
        // failure of getDatabase or of building the transaction reaches the caller.
        DatabaseDefinition database = FlowManager.getDatabase(ExaDb.class);

        database.beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                SQLite.update(Asset.class).set(Asset_Table.movie_start_time.eq(startTime))
                        .where(Asset_Table.id.eq(assetId))
                        .execute(databaseWrapper);
            }
        }).build().execute();
    }

    /**
     * 動画の開始位置を取得
     * 取得できない場合,2000をデフォルト値とする.
     *
     * @param assetId アセットID
     * @return 動画開始位置の値
     */
    public static int getMovieStartTime(int assetId) {
        Asset asset = SQLite.select().from(Asset.class)
                .where(Asset_Table.id.eq(assetId))
                .querySingle();
        // 2000 is returned when no asset has this id. Otherwise the stored value is cast to int.
        return (asset == null) ? 2000 : (int) asset.movieStartTime;
    }

    /**
     * アルバムIDでthemeIdを取得
     *
     * @param albumId アルバムID
     * @return テーマID、取得できない場合は-1
     */
    public static int getThemeIdByAlbumId(int albumId) {
        Album album = SQLite.select()
                .from(Album.class)
                .where(Album_Table.id.eq(albumId))
                .querySingle();
        // -1 covers both a missing album and an album with no theme set.
        if (album != null && album.themeId != null) {
            return album.themeId;
        }
        return -1;
    }


    /**
     * DBアルバムテーマを更新します。
     *
     * @param themeId テーマID
     * @param albumId アルバムID
     */
    public static void updateAlbumTheme(int albumId, int themeId) {
        SQLite.update(Album.class).set(Album_Table.theme_type_id.eq(themeId))
                .where(Album_Table.id.eq(albumId))
                .execute();
    }

    /**
     * DBアルバムトランスフォーマーアイコンを更新します。
     *
     * @param albumId       アルバムID
     * @param transformerId トランスフォーマーアイコン
     */
    public static void updateAlbumTransformerId(int albumId, int transformerId) {
        SQLite.update(Album.class).set(Album_Table.transformer_icon_id.eq(transformerId))
                .where(Album_Table.id.eq(albumId))
                .execute();
    }

    /**
     * CMTクエリ
     *
     * @param materIds materIds
     * @return 素材のMTモデルリスト
     */
    public static List<MaterialMTModel> getMtQuery(List<Integer> materIds) {
        // Materials are matched by id, filtered to is_del 0 and grouped by asset id. Several
        // selected materials of one asset therefore collapse into one row, whose material columns
        // come from one of that group's rows.
        From<Material> fromMaterialTable = SQLite.select(
                Asset_Table.id.as("assetId").withTable(),
                Asset_Table.asset_type_id,
                Material_Table.id.as("materialId").withTable(),
                Material_Table.material_type_id,
                Material_Table.path,
                Material_Table.maker,
                Material_Table.model,
                Material_Table.shooting_time,
                Material_Table.is_mt,
                Material_Table.width,
                Material_Table.height,
                Material_Table.gps_lat,
                Material_Table.gps_lng
        ).from(Material.class)
                .leftOuterJoin(Asset.class)
                .on(Asset_Table.id.withTable().eq(Material_Table.asset_id.withTable()));
        List<AlbumQuery> albumQueries = fromMaterialTable.where(Material_Table.id.withTable().in(materIds))
                .and(Material_Table.is_del.withTable().eq(0))
                .orderBy(Material_Table.shooting_time, true)
                .groupBy(Asset_Table.id.withTable())
                .queryCustomList(AlbumQuery.class);

        List<MaterialMTModel> mtModels = new ArrayList<>();
        // A null query result gives an empty list.
        if (albumQueries != null)
            for (AlbumQuery albumQuery : albumQueries) {
                MaterialMTModel mtModel = new MaterialMTModel();
                mtModel.materialId = albumQuery.materialId;
                mtModel.assetId = albumQuery.assetId;
                mtModel.materialTypeId = albumQuery.materialTypeId;
                mtModel.assetTypeId = albumQuery.assettypeId;
                mtModel.path = albumQuery.path;
                mtModel.maker = albumQuery.maker;
                mtModel.model = albumQuery.model;
                mtModel.shootingTime = albumQuery.shootingTime;
                mtModel.mtAvailable = albumQuery.mtAvailable;
                mtModel.gpsLat = albumQuery.gpsLat;
                mtModel.gpsLng = albumQuery.gpsLng;
                // One extra query per row fetches the MaterialMT for that material id. materialMT
                // is null when none exists.
                mtModel.materialMT = SQLite.select().from(MaterialMT.class)
                        .where(MaterialMT_Table.material_id.eq(albumQuery.materialId))
                        .querySingle();
                mtModels.add(mtModel);
            }
        return mtModels;
    }

    public static boolean checkAlbumsHasMapAssets(List<Integer> albumIds) {
        boolean hasMapAssets = false;
        // A null or empty albumIds gives false without any query. Otherwise, any joined row of
        // those albums whose gps_lat and gps_lng both differ from Double.MAX_VALUE makes the
        // answer true.
        if (albumIds != null && albumIds.size() > 0) {
            List<AlbumQuery> albumQueries = getBaseQuery().where(Album_Table.id.withTable().in(albumIds))
                    .and(Material_Table.gps_lat.isNot(Double.MAX_VALUE))
                    .and(Material_Table.gps_lng.isNot(Double.MAX_VALUE))
                    .queryCustomList(AlbumQuery.class);
            if (albumQueries != null) {
                if (albumQueries.size() > 0) {
                    hasMapAssets = true;
                } else {
                    hasMapAssets = false;
                }
            }
        }
        return hasMapAssets;
    }

    public static boolean checkAlbumsHasCMTAssets(List<Integer> albumIds) {
        boolean hasCMTAssets = false;
        if (albumIds != null && albumIds.size() > 0) {
            // Collects one asset id per asset of the given albums and asks
            // getTimeLineMtWithAssetIds whether any has a MaterialMT row, which costs one query
            // per asset. A null or empty albumIds gives false.
            List<AlbumQuery> albumQueries = getBaseQuery().where(Album_Table.id.withTable().in(albumIds))
                    .groupBy(Asset_Table.id.withTable())
                    .queryCustomList(AlbumQuery.class);
            if (albumQueries != null) {
                List<Integer> assetIds = new ArrayList<>();
                for (AlbumQuery albumQuery : albumQueries) {
                    assetIds.add(albumQuery.assetId);
                }

                if (getTimeLineMtWithAssetIds(assetIds).size() > 0) {
                    hasCMTAssets = true;
                } else {
                    hasCMTAssets = false;
                }
            }
        }
        return hasCMTAssets;
    }
}
