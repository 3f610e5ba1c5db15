/*
 * Single movie file that is both a material and a timeline item; its timeline getters expose the
 * inherited EXAsset fields.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

/**
 * 動画.
 *
 */
public class EXMovie extends EXMaterial implements EXTimelineItem {

  private boolean isMulti = false;

  public EXMovie(AlbumQuery albumQuery) {
    super(albumQuery);
    // Runs after the superclass constructor, so the fixed movie types override any assetType the
    // superclass set.
    init();
  }

  public EXMovie(SummaryInfo exifSummary, int newAssetId, int newMaterialId) {
    super(exifSummary, newAssetId, newMaterialId);
    init();
  }

  /**
   * Both constructors end here, so a new EXMovie reports MOVIENORMAL and
   * MATERIAL_TYPE_MOVIE_NORMAL, which makes isZenten false.
   */
  private void init() {
    this.assetType = EXAssetType.MOVIENORMAL;
    this.materialType = EXMaterialType.MATERIAL_TYPE_MOVIE_NORMAL;
  }

  @Override
  public String getFilePath() {
    return this.materialPath;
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

  /**
   * Coordinates count as usable only if neither is Double.MAX_VALUE nor 0; e.g. lat 35.0 with lng
   * 0 gives false.
   */
  @Override
  public boolean isGpsAble() {
    return gpsLat != Double.MAX_VALUE
        && gpsLat!= 0d
        && gpsLng != Double.MAX_VALUE
        && gpsLng!= 0d;
  }

  @Override
  public int getMaterialId() {
    return materialId;
  }

  @Override
  public EXAssetType getEXAssetType() {
    return assetType;
  }

  @Override
  public double getLat() {
    return gpsLat;
  }

  @Override
  public double getLng() {
    return gpsLng;
  }

  @Override
  public int getAssetId() {
      return assetId;
  }

  @Override
  public int getMachineType() {
      return machineType;
  }
}
