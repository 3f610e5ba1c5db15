/*
 * Represents a single photo EXMaterial with asset type PHOTONORMAL and material type
 * MATERIAL_TYPE_PHOTO_NORMAL. It is Serializable and usable as a timeline entry. It implements
 * EXTimelineItem rather than EXTimelineZentenItem, so it offers no second file path. Both
 * constructors go through EXMaterial and then init, and the getters return inherited fields
 * unchanged.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import java.io.Serializable;
import java.util.List;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

/*
 * <p>Defines a photo</p>.
 * EXPhoto は PhotoNormal を示す
 */
public class EXPhoto extends EXMaterial implements EXTimelineItem, Serializable {

    /**
     * Not assigned anywhere in this class, so it stays null until a caller sets it.
     */
    public List<EXPhotoFace> faces;

    //===========================================================================
    // Constructors
    //===========================================================================
    public EXPhoto(AlbumQuery query)
    {
        super(query);
        init();
    }

    public EXPhoto(SummaryInfo exifReader, int assetId, int materialId)
    {
        super(exifReader, assetId, materialId);
        init();
    }

    /**
     * Runs after the superclass constructor, so both type fields end up with these values whatever
     * EXMaterial stored.
     */
    private void init()
    {
        assetType = EXAsset.EXAssetType.PHOTONORMAL;
        materialType = EXMaterial.EXMaterialType.MATERIAL_TYPE_PHOTO_NORMAL;
    }

    //===========================================================================
    // Public Methods - Abstract Methods
    //===========================================================================
    @Override
    public String getFilePath() {
        return materialPath;
    }

    public int getTransitionId() {
        return transition_id;
    }
    public String getTransitionDescription() {
        return transition_description;
    }

    public boolean isSelectedTimeline(){
        return isSelectedTimeline;
    }
    public boolean isSelectedHighLightMovie(){
        return isSelectedHighLightMovie;
    }
    public boolean isSelectedMapTransformer(){
        return isSelectedMapTransformer;
    }

    @Override
    public boolean isGpsAble()
    { return gpsLat != Double.MAX_VALUE && gpsLat != 0 && gpsLng != Double.MAX_VALUE && gpsLng != 0; }

    @Override
    public int getMaterialId() { return materialId; }
    @Override
    public EXAssetType getEXAssetType() { return assetType; }

    @Override
    public int getAssetId(){ return assetId; }

    @Override
    public int getMachineType() { return machineType; }

    @Override
    public double getLat() { return gpsLat; }

    @Override
    public double getLng() { return gpsLng; }
}
