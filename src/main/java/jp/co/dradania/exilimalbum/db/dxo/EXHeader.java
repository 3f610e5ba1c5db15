/*
 * Timeline entry carrying a date, an album id and a list of asset ids; every other EXTimelineItem
 * method returns a fixed value.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import java.util.Date;
import java.util.List;

public class EXHeader implements EXTimelineItem {

  private final Date mDate;

  private List<Integer> assetIds;

  private int mAlbumId;

  /**
   * A null date is rejected with IllegalArgumentException, so getDate never returns null.
   */
  public EXHeader(Date date, int albumId) {
    mAlbumId = albumId;
    if (date != null) {
      mDate = date;
    } else {
      throw new IllegalArgumentException("date is null");
    }
  }

  /**
   * Stores the list reference as given; getAssetIds returns null until this is called.
   */
  public void setAssetIds(List<Integer> assetIds) {
    this.assetIds = assetIds;
  }

  public List<Integer> getAssetIds() {
    return this.assetIds;
  }

  public Date getDate() {
    return mDate;
  }

  public int getAlbumId() {
    return this.mAlbumId;
  }

  /**
   * Throws UnsupportedOperationException, so callers must not ask a header for a file path.
   */
  @Override
  public String getFilePath() {
    throw new UnsupportedOperationException();
  }

  /**
   * Same fixed values as EXFooter: -1 ids, empty description, false flags, null type, zeros
   * elsewhere.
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
