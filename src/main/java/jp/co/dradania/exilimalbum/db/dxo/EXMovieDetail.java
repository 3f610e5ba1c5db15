/*
 * Timeline item that carries eight counts, one per photo and movie kind, and no media file. The
 * counts are set once in the constructor and only read back through getters; the EXTimelineItem
 * methods return fixed values.
 */
package jp.co.dradania.exilimalbum.db.dxo;

public class EXMovieDetail implements EXTimelineItem {

  private int photoNormalCount;
  private int photoZentenSyuCount;
  private int photoZentenKyuCount;
  private int photoMultiCount;
  private int movieNormalCount;
  private int movieZentenSyuCount;
  private int movieZentenKyuCount;
  private int movieMultiCount;

  /**
   * Takes eight ints in a fixed order: photo normal, ZentenSyu, ZentenKyu, Multi, then the same
   * four for movies; swapped arguments still compile, so callers must keep this order.
   */
  public EXMovieDetail(int photoNormalCount, int photoZentenSyuCount, int photoZentenKyuCount,
      int photoMultiCount, int movieNormalCount, int movieZentenSyuCount, int movieZentenKyuCount,
      int movieMultiCount) {
    this.photoNormalCount = photoNormalCount;
    this.photoZentenSyuCount = photoZentenSyuCount;
    this.photoZentenKyuCount = photoZentenKyuCount;
    this.photoMultiCount = photoMultiCount;
    this.movieNormalCount = movieNormalCount;
    this.movieZentenSyuCount = movieZentenSyuCount;
    this.movieZentenKyuCount = movieZentenKyuCount;
    this.movieMultiCount = movieMultiCount;
  }

  public int getPhotoNormalCount() {
    return photoNormalCount;
  }

  public int getPhotoZentenKyuCount() {
    return photoZentenKyuCount;
  }

  public int getPhotoZentenSyuCount() {
    return photoZentenSyuCount;
  }

  public int getMovieNormalCount() {
    return movieNormalCount;
  }

  public int getPhotoMultiCount() {
    return photoMultiCount;
  }

  public int getMovieZentenKyuCount() {
    return movieZentenKyuCount;
  }

  public int getMovieZentenSyuCount() {
    return movieZentenSyuCount;
  }

  public int getMovieMultiCount() {
    return movieMultiCount;
  }

  /**
   * Returns null rather than throwing as EXFooter and EXHeader do, so callers reading paths from
   * timeline items must handle null here.
   */
  @Override
  public String getFilePath() {
    return null;
  }

  /**
   * Always 10, which differs from the -1 of EXFooter and EXHeader and the 0 of EXMovieFooter.
   */
  @Override
  public int getTransitionId() {
    return 10;
  }

  @Override
  public String getTransitionDescription() {
    return null;
  }

  @Override
  public boolean isSelectedTimeline() {
    return false;
  }

  @Override
  public boolean isSelectedHighLightMovie() {
    return false;
  }

  @Override
  public boolean isSelectedMapTransformer() {
    return false;
  }

  @Override
  public boolean isGpsAble() {
    return false;
  }

  /**
   * The remaining methods give the same placeholders as the other non-media items: -1 material id,
   * false flags, null type, zeros elsewhere.
   */
  @Override
  public int getMaterialId() {
    return -1;
  }

  @Override
  public EXAsset.EXAssetType getEXAssetType() {
    return null;
  }

  @Override
  public int getAssetId() {
      return 0;
  }

  @Override
  public int getMachineType() {
      return 0;
  }

  @Override
  public double getLat() {
      return 0;
  }

  @Override
  public double getLng() {
      return 0;
  }

}
