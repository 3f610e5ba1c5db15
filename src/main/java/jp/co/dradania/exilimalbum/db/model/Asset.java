/*
 * Model holding an asset's id, its required AssetType link and a float movie start time.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Asset extends BaseModel {
    public static final String TABLE_NAME = "asset";

    /** アセットID */
    public Integer id;

    /** アセット種別 */
    @NotNull
    public AssetType assetTypeId;

    public float movieStartTime;

}
