/*
 * Timeline item that holds only an album id; every EXTimelineItem method returns a fixed value.
 */
package jp.co.dradania.exilimalbum.db.dxo;

public class EXMovieFooter implements EXTimelineItem {

  private int albumId;

  public EXMovieFooter(int albumId) {
    this.albumId = albumId;
  }

  public int getAlbumId() {
    return this.albumId;
  }

  /**
   * Returns null instead of throwing like EXFooter, and the description is null too.
   */
  @Override
  public String getFilePath() {
    return null;
  }

  /**
   * Transition id is 0 here, unlike the -1 of EXFooter and EXHeader; the material id stays -1.
   */
  @Override
  public int getTransitionId() {
    return 0;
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
