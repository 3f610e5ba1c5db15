/*
 * Timeline entry tied to one EXAlbum: its count getters forward to that album, and the other
 * EXTimelineItem methods return fixed values rather than media data.
 */
package jp.co.dradania.exilimalbum.db.dxo;

public class EXFooter implements EXTimelineItem {

  /**
   * Album queried on every count call; nothing is cached here.
   */
  private final EXAlbum mAlbum;

  public EXFooter(EXAlbum parent_album) {
    this.mAlbum = parent_album;
  }

  /**
   * Throws UnsupportedOperationException, so callers must not ask a footer for a file path.
   */
  @Override
  public String getFilePath() {
    throw new UnsupportedOperationException();
  }

  /**
   * Each count getter passes false to the matching EXAlbum method and returns its result
   * unchanged.
   */
  public int getCountPhotos() {
    return mAlbum.getCountPhotos(false);
  }

  public int getCountPhotos180() {
    return mAlbum.getCountPhotos180(false);
  }

  public int getCountPhotos360() {
    return mAlbum.getCountPhotos360(false);
  }

  public int getCountPhotosMulti() {
    return mAlbum.getCountPhotosMulti(false);
  }

  public int getCountMovies() {
    return mAlbum.getCountMovies(false);
  }

  public int getCountMovies180() {
    return mAlbum.getCountMovies180(false);
  }

  public int getCountMovies360() {
    return mAlbum.getCountMovies360(false);
  }

  public int getCountMoviesMulti() {
    return mAlbum.getCountMoviesMulti(false);
  }

  public int getAlbumId() {
    return mAlbum.albumId;
  }

  /**
   * Placeholder values: -1 for transition and material id, empty description, false for all flags,
   * null asset type, and 0 for asset id, machine type and coordinates.
   */
  @Override
  public int getTransitionId() {
    return -1;
  }

  @Override
  public String getTransitionDescription() {
    return "";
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
