/*
 * Turns a database row (AlbumQuery) or an EXIF reading (SummaryInfo) into the matching EXAsset or
 * EXMaterial subclass. assetFromResultDictionary picks the class from the row's asset type id and,
 * for the set kinds, seeds the set with one material that materialFromResultDictionary builds from
 * the same row. The two ExifReader methods do the same mapping for newly read files, with the
 * caller supplying the new asset and material ids. All methods are static and share no state.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

public class EXAssetFactory {

  private static final String TAG = EXAssetFactory.class.getSimpleName();

  /**
   * Each row carries both an asset type id and a material type id; the single-file kinds use only
   * the first, while the set kinds also read the second to build their first material.
   */
  public static EXAsset assetFromResultDictionary(AlbumQuery i_query) {
    EXAsset ret_asset;

    switch (EXAsset.EXAssetType.getType(i_query.assettypeId)) {
    case PHOTONORMAL:
      ret_asset = new EXPhoto(i_query);
      break;
    case PHOTOZENTENSYU:
      ret_asset = new EXPhotoZentensyu(i_query);
      break;
    // The Zentenkyu and Multi classes extend EXAssetSet, which the cast relies on; the set starts
    // with exactly one material from this row, and further sets can be joined with
    // combineAssetSet.
    case PHOTOZENTENKYU:
      ret_asset = new EXPhotoZentenkyu(i_query);
      ((EXAssetSet)ret_asset).addMaterial(materialFromResultDictionary(i_query));
      break;
    case PHOTOMULTI:
      ret_asset = new EXPhotoMulti(i_query);
      ((EXAssetSet)ret_asset).addMaterial(materialFromResultDictionary(i_query));
      break;
    case MOVIENORMAL:
      ret_asset = new EXMovie(i_query);
      break;
    case MOVIEZENTENSYU:
      ret_asset = new EXMovieZentensyu(i_query);
      break;
    case MOVIEZENTENKYU:
      ret_asset = new EXMovieZentenkyu(i_query);
      ((EXAssetSet)ret_asset).addMaterial(materialFromResultDictionary(i_query));
      break;
    case MOVIEMULTI:
      ret_asset = new EXMovieMulti(i_query);
      ((EXAssetSet)ret_asset).addMaterial(materialFromResultDictionary(i_query));
      break;
    // Reached for an asset type that has no case here; the message carries the raw id.
    default:
      throw new IllegalArgumentException("不正な値です。: AlbumQuery.assettypeId" + i_query.assettypeId);
    }

    return ret_asset;
  }

  public static EXMaterial materialFromResultDictionary(AlbumQuery i_query) {
    EXMaterial ret_material;

    // EXMaterialType.getType throws for any id outside 0 to 3, e.g. id 4, before this switch runs;
    // id 2 yields an EXMovie.
    switch (EXMaterial.EXMaterialType.getType(i_query.materialTypeId)) {
    case MATERIAL_TYPE_PHOTO_NORMAL:
      ret_material = new EXPhoto(i_query);
      break;
    case MATERIAL_TYPE_PHOTO_ZENTENSHU:
      ret_material = new EXPhotoZentensyu(i_query);
      break;
    case MATERIAL_TYPE_MOVIE_NORMAL:
      ret_material = new EXMovie(i_query);
      break;
    case MATERIAL_TYPE_MOVIE_ZENTENSHU:
      ret_material = new EXMovieZentensyu(i_query);
      break;
    default:
      ret_material = new EXPhoto(i_query);
    }

    return ret_material;
  }

  /**
   * Only the four set types produce an object; for any other type this returns null, so callers
   * must check before use.
   */
  public static EXAssetSet assetSetFromExifReader(SummaryInfo exif_summary, int newAssetId) {
    EXAssetSet ret_asset;

    switch (exif_summary.getAssetType()) {
    case PHOTOZENTENKYU:
      ret_asset = new EXPhotoZentenkyu(exif_summary, newAssetId);
      break;
    case PHOTOMULTI:
      ret_asset = new EXPhotoMulti(exif_summary, newAssetId);
      break;
    case MOVIEZENTENKYU:
      ret_asset = new EXMovieZentenkyu(exif_summary, newAssetId);
      break;
    case MOVIEMULTI:
      ret_asset = new EXMovieMulti(exif_summary, newAssetId);
      break;
    default:
      ret_asset = null;
      break;
    }
    return ret_asset;
  }

  public static EXMaterial materialFromExifReader(SummaryInfo exif_summary, int newAssetId, int newMaterialId) {
    EXMaterial ret_material;

    // Same type-to-class mapping as materialFromResultDictionary, but the ids come from the caller
    // instead of the row.
    switch (exif_summary.getMaterialType()) {
    case MATERIAL_TYPE_PHOTO_NORMAL:
      ret_material = new EXPhoto(exif_summary, newAssetId, newMaterialId);
      break;
    case MATERIAL_TYPE_PHOTO_ZENTENSHU:
      ret_material = new EXPhotoZentensyu(exif_summary, newAssetId, newMaterialId);
      break;
    case MATERIAL_TYPE_MOVIE_NORMAL:
      ret_material = new EXMovie(exif_summary, newAssetId, newMaterialId);
      break;
    case MATERIAL_TYPE_MOVIE_ZENTENSHU:
      ret_material = new EXMovieZentensyu(exif_summary, newAssetId, newMaterialId);
      break;
    default:
      ret_material = new EXPhoto(exif_summary, newAssetId, newMaterialId);
    }

    return ret_material;
  }
}
