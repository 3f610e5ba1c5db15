/*
 * Abstract asset that stands for one media file, filling its final fields either from a database
 * row or from an EXIF summary with caller-given ids. Two id-keyed enums translate stored integers
 * into direction and material kinds. materialType is left for subclasses to set, and isZenten
 * reads it together with the inherited assetType.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

/**
 * EX素材データ.
 *
 */
public abstract class EXMaterial extends EXAsset {

  public final int materialId;
  /**
   * Not final and not set by either constructor; subclasses such as EXMovie assign it in their own
   * init.
   */
  public EXMaterialType materialType;
  public final String materialPath;
  public final int score;
  public final Integer zentenDirectionId;
  public final int priority;
  public final int categoryId;
  public final String maker;
  public final String model;
  public final int faceSmilingCount;
  public static final String EXIF_KEY_MAKE = "Make";
  public static final String EXIF_KEY_MODEL = "Model";

  /** * 全天方向タイプ.*/
  public enum EXZentenDirectionType {

    ZENTEN_DIRECTION_TYPE_NONE(0),
    ZENTEN_DIRECTION_TYPE_UPPER(1),
    ZENTEN_DIRECTION_TYPE_DOWNWARD(2),
    ZENTEN_DIRECTION_TYPE_LATERAL(3);

    public int id;

    EXZentenDirectionType(int value) {
      id = value;
    }

    /**
     * Linear scan over the constants; e.g. 2 gives ZENTEN_DIRECTION_TYPE_DOWNWARD, while 4 throws
     * IllegalArgumentException.
     */
    public static EXZentenDirectionType getType(int value) {
      for (EXZentenDirectionType directionType : EXZentenDirectionType.values()) {
        if (directionType.id == value) {
          return directionType;
        }
      }
      throw new IllegalArgumentException("不正な値です。: value=" + value);
    }
  }

  /**  EX素材タイプ.*/ public enum EXMaterialType {

    MATERIAL_TYPE_PHOTO_NORMAL(0),
    MATERIAL_TYPE_PHOTO_ZENTENSHU(1),
    MATERIAL_TYPE_MOVIE_NORMAL(2),
    MATERIAL_TYPE_MOVIE_ZENTENSHU(3);
    public int id;

    EXMaterialType(int value) {
      id = value;
    }

    /**
     * Same lookup rule: 3 gives MATERIAL_TYPE_MOVIE_ZENTENSHU, and any id outside 0 to 3 throws.
     */
    public static EXMaterialType getType(int value) {
      for (EXMaterialType materialType : EXMaterialType.values()) {
        if (materialType.id == value) {
          return materialType;
        }
      }
      throw new IllegalArgumentException("不正な値です。: value=" + value);
    }
  }

  public EXMaterial(AlbumQuery i_query) {
    super(i_query);

    this.materialId = i_query.materialId;
    this.materialPath = i_query.path;
    this.score = i_query.score;
    this.maker = i_query.maker;
    this.model = i_query.model;
    this.zentenDirectionId = i_query.zentenDirectionId;
    this.categoryId = i_query.categoryId;
    this.priority = i_query.priority;
    this.faceSmilingCount = i_query.faceSmilingCount;
  }

  public EXMaterial(SummaryInfo exif_summary, int newAssetId, int newMaterialId) {
    super(exif_summary, newAssetId, newMaterialId);

    this.materialId = newMaterialId;

    this.materialPath = exif_summary.file.getPath();

    this.score = exif_summary.score;

    this.maker = exif_summary.make;

    this.model = exif_summary.model;

    this.zentenDirectionId = exif_summary.cameraOrientaion;

    this.categoryId = exif_summary.category;

    // A summary without a priority is stored as -1; otherwise the priority's id is kept.
    this.priority = (exif_summary.priority == null)? -1 : exif_summary.priority.id;

    // Only the number of entries is kept, so faceSmilingCount holds the list's size and
    // faceSmiling must not be null.
    this.faceSmilingCount = exif_summary.faceSmiling.size();
  }

  @Override
  public List<String> getAssetUris() {
    List<String> paths = new ArrayList<>();
    paths.add(this.materialPath);
    return paths;
  }

  /**
   * Returns a one-element list holding a fresh map keyed Make and Model.
   */
  public List<Map<String, String>> getMakerAndModel() {
    Map<String, String> ret_hash = new HashMap<>();
    ret_hash.put(EXIF_KEY_MAKE, this.maker);
    ret_hash.put(EXIF_KEY_MODEL, this.model);
    List<Map<String, String>> ret_array = new ArrayList<>();
    ret_array.add(ret_hash);
    return ret_array;
  }

  /**
   * Checks assetType first, so any zenten asset type wins; otherwise the material type decides,
   * e.g. MOVIENORMAL with MATERIAL_TYPE_MOVIE_NORMAL gives false. A null materialType reaching the
   * second switch throws NullPointerException, so subclasses must set it first.
   */
  public boolean isZenten() {
    switch (assetType) {
    case PHOTOZENTENSYU:
    case PHOTOZENTENKYU:
    case MOVIEZENTENSYU:
    case MOVIEZENTENKYU:
      return true;
    default:
    }
    switch (materialType) {
    case MATERIAL_TYPE_PHOTO_ZENTENSHU:
    case MATERIAL_TYPE_MOVIE_ZENTENSHU:
      return true;
    default:
      return false;
    }
  }
}
