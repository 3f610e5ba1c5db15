/*
 * Joins one asset to one album under a group number; all three fields are boxed Integers and may
 * be null.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AlbumAssetRelation extends BaseModel {
    public static final String TABLE_NAME = "album_asset_relation";

    public Integer albumId;

    public Integer assetId;

    public Integer groupNo;
}
