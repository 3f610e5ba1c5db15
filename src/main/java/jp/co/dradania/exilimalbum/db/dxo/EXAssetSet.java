/*
 * Asset made of several materials kept in one ordered list, which callers read, append to, search
 * or merge from another set.
 */
package jp.co.dradania.exilimalbum.db.dxo;

import java.util.ArrayList;
import java.util.List;

import jp.co.dradania.exilimalbum.db.model.AlbumQuery;
import jp.co.dradania.exilimalbum.summary.SummaryInfo;

public abstract class EXAssetSet extends EXAsset {
  public ArrayList<EXMaterial> materials = new ArrayList<>();

  public EXAssetSet(AlbumQuery i_query) {
    super(i_query);
  }
  /**
   * Passes -1 in EXAsset's material-id position; each material keeps its own id.
   */
  public EXAssetSet(SummaryInfo exifSummary, int newAssetId) {
    super(exifSummary, newAssetId, -1);
  }

  @Override
  public List<String> getAssetUris() {
    ArrayList<String> path_arrays = new ArrayList<>();
    for (EXMaterial material : materials) {
      path_arrays.add(material.materialPath);
    }
    return path_arrays;
  }

  /**
   * Reassigns the other set's material objects to this asset id before appending them, so they now
   * report this asset; addSet still holds the same objects.
   */
  public void combineAssetSet(EXAssetSet addSet) {
    for (EXMaterial material : addSet.materials) {
      material.assetId = this.assetId;
    }
    materials.addAll(addSet.materials);
  }

  public void addMaterial(EXMaterial i_material) {
    materials.add(i_material);
  }

  public List<EXMaterial> getMaterialList() {
    return materials;
  }

  public EXMaterial getMaterialFromMaterialId(int materialId) {
    for (EXMaterial i_material : materials) {
      if (i_material.materialId == materialId) {
        return i_material;
      }
    }
    return null;
  }
}
