/*
 * Read-only view of a timeline entry: ids, asset type, file path, machine type, coordinates,
 * transition data and three selection flags. Each item class here implements it, directly or
 * through EXTimelineZentenItem.
 */
package jp.co.dradania.exilimalbum.db.dxo;

public interface EXTimelineItem {

    int getMaterialId();
    EXAsset.EXAssetType getEXAssetType();
    int getAssetId();
    String getFilePath();
    int getMachineType();
    double getLat();
    double getLng();

    int getTransitionId();
    String getTransitionDescription();
    boolean isGpsAble();

    boolean isSelectedTimeline();
    boolean isSelectedHighLightMovie();
    boolean isSelectedMapTransformer();
}
