/*
 * Holds one album's assets grouped by event number and builds from them the item lists that the
 * timeline, highlight-movie and map views read. addAsset stores the groups in a TreeMap, so
 * iteration follows ascending event number, and keeps a running count per asset type. initItems
 * must be called after the assets are added. It loads the album's timeline, highlight-movie and
 * map selections through AlbumService, rebuilds every derived list and the selected-count maps
 * from scratch, and ends the full list and the timeline list with a footer. The position and count
 * getters for those lists are only meaningful after initItems.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.db.model.HighlightmoviePanelSetting;
import jp.co.dradania.exilimalbum.db.model.HighlightmovieTransition;
import jp.co.dradania.exilimalbum.db.model.MapPanelSetting;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting;
import jp.co.dradania.exilimalbum.db.model.service.AlbumService;
import jp.co.dradania.exilimalbum.db.model.service.AssetService;

public class EXAlbum {

    private static final String TAG = EXAlbum.class.getSimpleName();

    /**
     * イベント日付からアルバム名への変換用
     */
    private final static SimpleDateFormat sdf = new SimpleDateFormat("MMM.dd.yyyy", Locale.US);
    /**
     * Set only by the AlbumQuery constructor; the other constructors leave it at 0.
     */
    public int no;

    /**
     * アルバムの名前
     */
    public String albumName;

    /**
     * アルバムに含まれるイベント
     */
    public Map<Integer, List<EXAsset>> groups = new TreeMap<Integer, List<EXAsset>>();


    /**
     * アルバムのイベント日付
     */
    public Date albumEventDate;

    /**
     * アルバムの作成日
     */
    public Date createDate;

    /**
     * アルバムの更新日
     */
    public Date updateDate;

    /**
     * アルバムのID
     */
    public final int albumId;

    /**
     * Random value from 1 to 7 for new albums; copied from the query for stored ones.
     */
    public int bgmId;

    /**
     * Updated only when addAsset creates a group, so it holds the number of the group created most
     * recently, which need not be the largest number.
     */
    public int lastGroupNo;

    /**
     * Per-type counts of every added asset. addAsset increments them and initItems never resets
     * them; the isAll=true path of the count getters reads this map.
     */
    private Map<EXAsset.EXAssetType, Integer> mCountPerAssetType = new HashMap<>();
    /**
     * Per-type counts of selected assets for the timeline, highlight movie and map, rebuilt on
     * each initItems call. A multi asset that expands into several items still counts once.
     */
    private Map<EXAsset.EXAssetType, Integer> mCountSelectTimeLineAssetType = new HashMap<>();
    private Map<EXAsset.EXAssetType, Integer> mCountSelectHighLightMovieAssetType = new HashMap<>();
    private Map<EXAsset.EXAssetType, Integer> mCountSelectMapAssetType = new HashMap<>();

    /**
     * Every asset in group order, each group preceded by a header carrying its first asset's
     * shooting time, with one footer at the end; selection does not change this list.
     */
    private List<EXTimelineItem> allItems = new ArrayList<>();

    public Integer transformerId;

    /**
     * Derived lists rebuilt by initItems. getMapTransformerItems and getMapAllItems return the
     * lists themselves rather than copies.
     */
    private final List<EXTimelineItem> mHighlightmovieItems = new ArrayList<>();
    private final List<EXTimelineItem> mTimelineItems = new ArrayList<>();
    private final List<EXTimelineItem> mMapTransformerItems = new ArrayList<>();
    /**
     * Every GPS-capable asset, selected or not; mMapTransformerItems holds the subset selected for
     * the map.
     */
    private final List<EXTimelineItem> mMapALlItems = new ArrayList<>();

    /**
     * Becomes -1 when the query carries no theme; the two date-based constructors leave it and
     * transformerId null.
     */
    public Integer themeId;

    public EXAlbum(String pAlbumName, Date eventDate, int pAlbumId) {
        this.albumName = pAlbumName;
        this.albumEventDate = eventDate;
        this.createDate = eventDate;
        this.updateDate = eventDate;
        this.albumId = pAlbumId;

        // Math.random() lies in [0,1), so the product lies in [0,7) and the cast gives 0 to 6;
        // adding 1 yields 1 to 7. For example, 0.5 gives 3.5, then 3, then bgmId 4.
        final int minBgmId = 1; // 最小値
        final int maxBgmId = 7; // 最大値
        bgmId = (int) (Math.random() * maxBgmId) + minBgmId;
    }
    /**
     * AlbumQueryからの生成
     */
    public EXAlbum(AlbumQuery albumQuery) {
        this.albumName = albumQuery.name;
        this.no = albumQuery.no;
        this.albumEventDate = albumQuery.albumDate;
        this.createDate = albumQuery.createDate;
        this.updateDate = albumQuery.updateDate;
        this.albumId = albumQuery.albumId;
        this.bgmId = albumQuery.bgmId;
        this.transformerId = albumQuery.transformerId;
        this.themeId = (albumQuery.themeId != null ? albumQuery.themeId : -1);
    }

    /**
     * EXAlbum
     * イベント日付をアルバム名としてアルバムを生成する
     *
     * @param pEventDate アルバムのイベント日付
     */
    public EXAlbum(Date pEventDate, int albumId) {
        // The name is the event date as a three-letter English month, a dot, a two-digit day, a
        // dot and a four-digit year; createDate and updateDate also take the event date.
        this(sdf.format(pEventDate), pEventDate, albumId);
    }

    /**
     * getAssets
     *
     * @return 全イベントのアセット
     */
    public List<EXAsset> getAssets() {
        // Builds a new list on each call, concatenating the groups in ascending event number.
        ArrayList<EXAsset> assets = new ArrayList<EXAsset>();
        for (List<EXAsset> exAssets : groups.values()) {
            assets.addAll(exAssets);
        }
        return assets;
    }

    public EXTimelineItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside allItems, which stays empty
        // until initItems runs.
        return allItems.get(position);
    }

    public List<EXTimelineItem> getAllItems() {
        return allItems;
    }
    /**
     * アセット追加
     * 指定されたアセットを指定されたイベントに追加する
     *
     * @param pAsset アセット
     * @param aGroup イベント番号
     */
    public void addAsset(EXAsset pAsset, int aGroup) {
        // A null asset is ignored; an asset without a type is stored but not counted.
        if (pAsset != null) {
            if (!groups.containsKey(aGroup)) {
                groups.put(aGroup, new ArrayList<EXAsset>());
                lastGroupNo = aGroup;
            }
            groups.get(aGroup).add(pAsset);
            if (pAsset.assetType != null) {
                mCountPerAssetType.put(pAsset.assetType, getCountPerAssetType(true, pAsset.assetType) + 1);
            }
        }
    }

    public void initItems() {
        // Each map is keyed by asset id. Only the presence of a key decides selection, and the
        // highlight-movie map's value also supplies the transition.
        Map<Integer, TimelinePanelSetting> tmpTimeline = AlbumService.getTimelinePanelSettingMap(albumId);
        Map<Integer, HighlightmoviePanelSetting> tmpHLMovie = AlbumService.getHighlightmoviePanelSettingMap(albumId);
        Map<Integer, MapPanelSetting> tmpMap = AlbumService.getMapPanelSettingMap(albumId);

        // All derived lists and the selection counts are cleared here, so each call starts afresh.
        mTimelineItems.clear();
        allItems.clear();
        mMapALlItems.clear();
        mMapTransformerItems.clear();
        mHighlightmovieItems.clear();
        mCountSelectTimeLineAssetType.clear();
        mCountSelectMapAssetType.clear();
        mCountSelectHighLightMovieAssetType.clear();

        for (List<EXAsset> assets : groups.values()) {
            // This first pass over the group marks timeline selection and collects the selected
            // ids, plus the shooting time of the first selected asset in list order, for the
            // group's timeline header.
            boolean isAssetSelect = false;
            List<Integer> assetIds = new ArrayList<>();
            Date shootingTime = null;
            boolean foundFirstSelected = false;

            // タイムライン用Item生成
            for (EXAsset asset : assets) {
                asset.isSelectedTimeline = tmpTimeline.containsKey(asset.assetId);
                if(asset.isSelectedTimeline) {
                    isAssetSelect = true;
                    assetIds.add(asset.assetId);
                    if (!foundFirstSelected) {
                        shootingTime = asset.shootingTime;
                        foundFirstSelected = true;
                    }
                }
            }

            if (shootingTime == null) {
                // This fallback needs the group to hold at least one asset, which addAsset ensures
                // for every group it creates.
                shootingTime = assets.get(0).shootingTime; //グループ内に一つもない場合
            }
            // Example: a group of A (selected), B, C (selected) puts into the timeline a header
            // with ids [A, C] and A's time, then A and C. allItems gets a header with A's time and
            // then A, B, C.
            if (isAssetSelect) {
                EXHeader header = new EXHeader(shootingTime, albumId);
                header.setAssetIds(assetIds);
                mTimelineItems.add(header);
            }
            // ヘッダー
            allItems.add(new EXHeader(assets.get(0).shootingTime, albumId));

            for (EXAsset asset : assets) {
                if (asset != null) {
                    // Three AssetService lookups per asset decide how its timeline and
                    // highlight-movie entries are expanded.
                    boolean isMulti = AssetService.isMulti(asset.assetId);
                    boolean isZentenKyu = AssetService.isZentenKyu(asset.assetId);
                    boolean isZentenShu = AssetService.isZentenSyu(asset.assetId);

                    // The cast needs each asset's runtime class to implement EXTimelineItem;
                    // otherwise it throws ClassCastException.
                    allItems.add((EXTimelineItem) asset);

                    // タイムライン用Item生成
                    asset.isSelectedTimeline = tmpTimeline.containsKey(asset.assetId);

                    if(asset.isSelectedTimeline) {
                       //　Add multi image
                        if (isMulti) {
                            List<EXAsset> list = AssetService.getMultiAsset(asset.assetId, albumId);
                            if (list != null) {
                                for (EXAsset a : list) {
                                    mTimelineItems.add((EXTimelineItem) a);
                                }
                            }
                        } else {
                           mTimelineItems.add((EXTimelineItem) asset);
                        }
                        if (asset.assetType != null) {
                            // getCountPerAssetType(false, ...) reads the timeline selection map,
                            // so this increments the count being rebuilt.
                            mCountSelectTimeLineAssetType.put(asset.assetType, getCountPerAssetType(false, asset.assetType) + 1);
                        }
                    }

                    //　マップ用Item生成
                    if(((EXTimelineItem) asset).isGpsAble()) {
                        mMapALlItems.add((EXTimelineItem) asset);
                        asset.isSelectedMapTransformer = tmpMap.containsKey(asset.assetId);
                        if (asset.isSelectedMapTransformer) {
                            mMapTransformerItems.add((EXTimelineItem) asset);
                            if (asset.assetType != null) {
                                mCountSelectMapAssetType.put(asset.assetType, getCountMapAssetType(asset.assetType) + 1);
                            }
                        }
                    }

                    // ハイライトムービー用Item生成
                    asset.isSelectedHighLightMovie = tmpHLMovie.containsKey(asset.assetId);
                    if (asset.isSelectedHighLightMovie) {

                        // The transition comes from the stored highlight-movie setting for this
                        // asset.
                        HighlightmovieTransition transition = tmpHLMovie.get(asset.assetId).highlightmovieTransitionId;
                        if (isMulti || isZentenKyu || isZentenShu) {
                            List<EXAsset> list = AssetService.getMultiAssetHighlightMovie(asset.assetId, albumId);
                            if(list != null) {
                                // Only the first two returned assets (i = 0 and 1) are used, each
                                // stamped with the transition; a list of four adds two items. When
                                // isZentenKyu holds, the second one gets sourceIndex 1.
                                for (int i = 0; i < list.size() && i <= 1; i++) {
                                    EXAsset tmpAsset = list.get(i);
                                    tmpAsset.transition_id = transition.id;
                                    tmpAsset.transition_description = transition.description;
                                    if (i == 1 && isZentenKyu) {
                                        tmpAsset.sourceIndex = 1;
                                    }
                                    mHighlightmovieItems.add((EXTimelineItem) tmpAsset);
                                }
                            }
                        } else {
                            asset.transition_id = transition.id;
                            asset.transition_description = transition.description;
                            mHighlightmovieItems.add((EXTimelineItem) asset);
                        }

                        if (asset.assetType != null) {
                            // Counted once per selected source asset, however many items it added.
                            mCountSelectHighLightMovieAssetType.put(asset.assetType, getCountHighlightMovieAssetType(asset.assetType) + 1);
                        }

                    }

                }
            }
        }

        // フッター生成
        allItems.add(new EXFooter(this));
        // Separate footer instances end allItems and the timeline list, so the timeline list holds
        // at least the footer even when nothing is selected.
        mTimelineItems.add(new EXFooter(this));
    }

    /**
     * Valid positions run from 0 to getHighLightMovieCount() - 1; anything else throws
     * IndexOutOfBoundsException.
     */
    public EXTimelineItem getHighLightMovieItem(int position) {
        return mHighlightmovieItems.get(position);
    }

    public int getHighLightMovieCount() {
        return mHighlightmovieItems.size();
    }

    public EXTimelineItem getTimelineItem(int position) {
        return mTimelineItems.get(position);
    }

    public int getTimelineItemCount() {
        return mTimelineItems.size();
    }

    public int getMapTransforItemCount() {
        return mMapTransformerItems.size();
    }

    public List<EXTimelineItem> getMapTransformerItems() {
        return mMapTransformerItems;
    }

    public List<EXTimelineItem> getMapAllItems() {
        return mMapALlItems;
    }

    public int getMapAllCount() {
        return mMapALlItems.size();
    }

    //isAll=trueで全assetの総計、falseでタイムライン選択分
    public int getCountPhotos(boolean isAll) {
        return getCountPerAssetType(isAll, EXAsset.EXAssetType.PHOTONORMAL);
    }

    //isAll=trueで全assetの総計、falseでタイムライン選択分
    public int getCountPhotos180(boolean isAll) {
        return getCountPerAssetType(isAll, EXAsset.EXAssetType.PHOTOZENTENSYU);
    }

    //isAll=trueで全assetの総計、falseでタイムライン選択分
    public int getCountPhotos360(boolean isAll) {
        return getCountPerAssetType(isAll, EXAsset.EXAssetType.PHOTOZENTENKYU);
    }

    //isAll=trueで全assetの総計、falseでタイムライン選択分
    public int getCountPhotosMulti(boolean isAll) {
        return getCountPerAssetType(isAll, EXAsset.EXAssetType.PHOTOMULTI);
    }

    //isAll=trueで全assetの総計、falseでタイムライン選択分
    public int getCountMovies(boolean isAll) {
        return getCountPerAssetType(isAll, EXAsset.EXAssetType.MOVIENORMAL);
    }

    //isAll=trueで全assetの総計、falseでタイムライン選択分
    public int getCountMovies180(boolean isAll) {
        return getCountPerAssetType(isAll, EXAsset.EXAssetType.MOVIEZENTENSYU);
    }

    //isAll=trueで全assetの総計、falseでタイムライン選択分
    public int getCountMovies360(boolean isAll) {
        return getCountPerAssetType(isAll, EXAsset.EXAssetType.MOVIEZENTENKYU);
    }

    //isAll=trueで全assetの総計、falseでタイムライン選択分
    public int getCountMoviesMulti(boolean isAll) {
        return getCountPerAssetType(isAll, EXAsset.EXAssetType.MOVIEMULTI);
    }

    /**
     * Returns 0 for a type missing from the chosen map, which includes every selected count before
     * initItems runs.
     */
    private int getCountPerAssetType(boolean isAll, EXAsset.EXAssetType assetType) {
        int cnt = 0;
        if (isAll) {
            if (mCountPerAssetType.containsKey(assetType)) {
                cnt = mCountPerAssetType.get(assetType);
            }
        } else {
            if (mCountSelectTimeLineAssetType.containsKey(assetType)) {
                cnt = mCountSelectTimeLineAssetType.get(assetType);
            }
        }
        return cnt;
    }

    /**
     * Number of selected highlight-movie assets of the type, or 0 if none; filled by initItems.
     */
    public int getCountHighlightMovieAssetType(EXAsset.EXAssetType assetType) {
        int cnt = 0;
        if (mCountSelectHighLightMovieAssetType.containsKey(assetType)) {
            cnt = mCountSelectHighLightMovieAssetType.get(assetType);
        }
        return cnt;
    }

    /**
     * Number of map-selected GPS-capable assets of the type, or 0 if none; filled by initItems.
     */
    public int getCountMapAssetType(EXAsset.EXAssetType assetType) {
        int cnt = 0;
        if (mCountSelectMapAssetType.containsKey(assetType)) {
            cnt = mCountSelectMapAssetType.get(assetType);
        }
        return cnt;
    }

    /**
     * Includes every header and the footer; e.g. two groups of three assets give 2 + 6 + 1 = 9.
     */
    public int getAllCount() {
        return allItems.size();
    }

}
