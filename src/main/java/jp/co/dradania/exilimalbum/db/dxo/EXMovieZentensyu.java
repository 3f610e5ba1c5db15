/*
 * Represents a single EXMaterial with asset type MOVIEZENTENSYU and material type
 * MATERIAL_TYPE_MOVIE_ZENTENSHU, offered to timeline code as an EXTimelineZentenItem. The
 * constructors pass through to EXMaterial, one from an AlbumQuery and one from a SummaryInfo with
 * explicit asset and material ids, and then init sets both type fields. Every getter returns an
 * inherited field directly. Being one material, it has exactly one path.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

public class EXMovieZentensyu extends EXMaterial implements EXTimelineZentenItem {

    //===========================================================================
    // Constructors
    //===========================================================================
    public EXMovieZentensyu(AlbumQuery query)
    {
        super(query);
        init();
    }

    public EXMovieZentensyu(SummaryInfo exifReader, int assetId, int materialId)
    {
        super(exifReader, assetId, materialId);
        init();
    }

    /**
     * Called after super, so these two values override whatever EXMaterial stored during
     * construction.
     */
    private void init()
    {
        assetType = EXAsset.EXAssetType.MOVIEZENTENSYU;
        materialType = EXMaterial.EXMaterialType.MATERIAL_TYPE_MOVIE_ZENTENSHU;
    }

    //===========================================================================
    // Public Methods - Abstract Methods
    //===========================================================================
    @Override
    public String getFilePath() {
        return materialPath;
    }
    @Override
    public String getFilePath2() {
        // Always null, since a lone material has no second file. The asset-set classes instead
        // return the second material's path here.
        return null;
    }
    @Override
    public int getAssetId(){
        return assetId;
    }
    @Override
    public int getMaterialId() {
        return materialId;
    }
    @Override
    public EXAsset.EXAssetType getEXAssetType(){
        return assetType;
    }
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
    public int getMachineType() { return machineType; }

    @Override
    public double getLat() { return gpsLat; }

    @Override
    public double getLng() { return gpsLng; }
}
