/*
 * Multi movie set whose materials live in the inherited list; it acts as a zenten timeline item,
 * deriving its file paths and material id from that list.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

/**
 * マルチ動画.
 *
 */
public class EXMovieMulti extends EXAssetSet implements EXTimelineZentenItem {

  /**
   * Optional override for getMaterialId; it is 0 until setMaterialId is called, and any value of 0
   * or below means fall back to the first material.
   */
  private int materialId;

  public EXMovieMulti(AlbumQuery albumQuery) {
    super(albumQuery);
    init();
  }

  public EXMovieMulti(SummaryInfo exifSummary, int newAssetId) {
    super(exifSummary, newAssetId);
    init();
  }

  private void init() {
    this.assetType = EXAssetType.MOVIEMULTI;
  }

  /**
   * With two or more materials, picks whichever of the first two has the larger materialId, e.g.
   * ids 7 and 5 give material 0's path; one material gives its path, none gives null.
   */
  @Override
  public String getFilePath() {
    return materials.size()> 1 ? (materials.get(0).materialId > materials.get(1).materialId) ?
        materials.get(0).materialPath : materials.get(1).materialPath
        : (materials.size()>0) ? materials.get(0).materialPath : null;
  }

  /**
   * Returns the second material's path by list position, without getFilePath's id comparison; null
   * with fewer than two.
   */
  @Override
  public String getFilePath2() {
    return materials.size()> 1 ? materials.get(1).materialPath : null;
  }

  @Override
  public int getAssetId() {
    return assetId;
  }

  @Override
  public int getMaterialId() {
    // With no override and an empty list, get(0) throws IndexOutOfBoundsException.
    return (this.materialId > 0)? this.materialId : materials.get(0).materialId;
  }

  @Override
  public EXAssetType getEXAssetType() {
    return assetType;
  }

  @Override
  public int getTransitionId() {
    return this.transition_id;
  }

  @Override
  public String getTransitionDescription() {
    return this.transition_description;
  }

  @Override
  public boolean isSelectedTimeline() {
    return this.isSelectedTimeline;
  }

  @Override
  public boolean isSelectedHighLightMovie() {
    return this.isSelectedHighLightMovie;
  }

  @Override
  public boolean isSelectedMapTransformer() {
    return this.isSelectedMapTransformer;
  }

  @Override
  public boolean isGpsAble() {
    return gpsLat != Double.MAX_VALUE
        && gpsLat!= 0d
        && gpsLng != Double.MAX_VALUE
        && gpsLng!= 0d;
  }

  @Override
  public int getMachineType() {
    return machineType;
  }

  @Override
  public double getLat() {
    return gpsLat;
  }

  @Override
  public double getLng() {
    return gpsLng;
  }

  public void setMaterialId(int materialId) {
    this.materialId = materialId;
  }
}
