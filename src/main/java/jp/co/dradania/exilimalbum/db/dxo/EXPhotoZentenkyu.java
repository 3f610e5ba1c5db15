/*
 * Wraps an EXAssetSet whose asset type is fixed to PHOTOZENTENKYU and exposes it to timeline code
 * as an EXTimelineZentenItem. The constructors delegate to EXAssetSet, one from an AlbumQuery and
 * one from a SummaryInfo and an asset id, and then init sets the type. The path and material-id
 * getters read the inherited materials list, so they depend on materials being present. The other
 * getters return inherited fields unchanged.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

public class EXPhotoZentenkyu extends EXAssetSet implements EXTimelineZentenItem {
    //===========================================================================
    // Constructors
    //===========================================================================
    public EXPhotoZentenkyu(AlbumQuery query)
    {
        super(query);
        init();
    }

    public EXPhotoZentenkyu(SummaryInfo exifReader, int assetId)
    {
        super(exifReader, assetId);
        init();
    }

    /**
     * Called after super, so PHOTOZENTENKYU overrides whatever the superclass constructor placed
     * in assetType.
     */
    private void init()
    {
        assetType = EXAsset.EXAssetType.PHOTOZENTENKYU;
    }

    //===========================================================================
    // Public Methods - Abstract Methods
    //===========================================================================
    @Override
    public String getFilePath() {
        // Only the first two materials count. With two or more it returns the path of whichever
        // has the larger materialId, for example ids 9 and 4 give index 0, and a tie gives index
        // 1. With one material it returns that path; with none, null.
        return materials.size() > 1 ? (materials.get(0).materialId > materials.get(1).materialId ? materials.get(0).materialPath : materials.get(1).materialPath) : materials.size() > 0 ? materials.get(0).materialPath :  null;
    }

    public String getFilePath2() {
        // Returns index 1 regardless of ids, so when index 1 has the larger id both path getters
        // return the same file.
        return materials.size() > 1 ? materials.get(1).materialPath : null;
    }

    @Override
    public int getAssetId(){ return assetId;}

    @Override
    public int getMaterialId() {
        // Assumes at least one material is present; there is no size check here.
        return materials.get(0).materialId;
    }

    @Override
    public EXAsset.EXAssetType getEXAssetType(){ return assetType; }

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
    public double getLat() { return gpsLat; }

    @Override
    public double getLng() { return gpsLng; }

    @Override
    public int getMachineType() { return machineType; }
}
