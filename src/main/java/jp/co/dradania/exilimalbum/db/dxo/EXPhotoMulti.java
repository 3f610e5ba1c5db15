/*
 * Models an asset set of type PHOTOMULTI and exposes it as an EXTimelineZentenItem. Both
 * constructors defer to EXAssetSet and then init sets the type. Its two file paths come from the
 * first two entries of the inherited materials list. Its material id can be pinned with
 * setMaterialId; otherwise it falls back to the first material's id.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

/**
 * MultiAsset
 * 同じUniqueIDを持つ複数のEXMaterialを単一のEXAssetとして格納する場合、
 * 複数のEXMaterialが組み込まれたEXAssetSetとして扱う。
 */
public class EXPhotoMulti extends EXAssetSet implements EXTimelineZentenItem {
    /**
     * Defaults to 0. getMaterialId treats any value of 0 or below as unset.
     */
    private int materialId;
    //===========================================================================
    // Constructors
    //===========================================================================
    public EXPhotoMulti(AlbumQuery query)
    {
        super(query);
        init();
    }

    public EXPhotoMulti(SummaryInfo exifReader, int assetId)
    {
        super(exifReader, assetId);
        init();
    }

    private void init()
    {
        assetType = EXAsset.EXAssetType.PHOTOMULTI;
    }

    //===========================================================================
    // Public Methods - Abstract Methods
    //===========================================================================
    @Override
    public String getFilePath() {
        // Compares only the first two materials and returns the path of the one with the larger
        // materialId. On a tie it returns index 1. One material yields its own path, and an empty
        // list yields null.
        return materials.size() > 1 ? (materials.get(0).materialId > materials.get(1).materialId ? materials.get(0).materialPath : materials.get(1).materialPath) : materials.size() > 0 ? materials.get(0).materialPath :  null;
    }
    @Override
    public String getFilePath2() {
        // Returns index 1 whatever the id order, so it can equal getFilePath's result.
        return materials.size() > 1 ? materials.get(1).materialPath : null;
    }

    @Override
    public int getAssetId(){ return assetId; }
    @Override
    public int getMaterialId() {
        // Example: after setMaterialId(12) this returns 12. With 0 or a negative value it returns
        // the first material's id, which requires a non-empty list.
        return materialId > 0 ? materialId : materials.get(0).materialId;
    }

    @Override
    public EXAssetType getEXAssetType(){ return assetType; }

    @Override
    public int getTransitionId() {
        return transition_id;
    }

    @Override
    public String getTransitionDescription() {
        return transition_description;
    }

    @Override
    public boolean isSelectedTimeline(){
        return isSelectedTimeline;
    }
    @Override
    public boolean isSelectedHighLightMovie(){
        return isSelectedHighLightMovie;
    }
    @Override
    public boolean isSelectedMapTransformer(){
        return isSelectedMapTransformer;
    }

    @Override
    public boolean isGpsAble()
    { return gpsLat != Double.MAX_VALUE && gpsLat != 0 && gpsLng != Double.MAX_VALUE && gpsLng != 0; }

    @Override
    public double getLat(){ return gpsLat; }

    @Override
    public double getLng(){ return gpsLng; }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    @Override
    public int getMachineType() { return machineType; }
}
