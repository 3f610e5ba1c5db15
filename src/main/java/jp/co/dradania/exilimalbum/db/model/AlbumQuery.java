/*
 * Holds one row of a joined read spanning an album, its album-asset relation, the asset and its
 * material, filled by DBFlow as a query model rather than stored as a table. Most ids are
 * primitive ints, while transformerId and themeId stay boxed Integers.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.structure.BaseQueryModel;

import java.util.Date;

public class AlbumQuery extends BaseQueryModel {
    /**
     * These constants equal the camelCase labels albumId, assetId and materialId used by the
     * matching properties in AlbumQuery_QueryModel.
     */
    public static final String ALBUM_ID = "albumId";
    public static final String ASSET_ID = "assetId";
    public static final String MATERIAL_ID = "materialId";

    // album
    public int albumId;
    public Date albumDate;
    /**
     * Starts false for each row; no property in AlbumQuery_QueryModel carries this field.
     */
    public boolean isCheck = false;
    public String name;
    public int no;

    public Date createDate;
    public Date updateDate;
    public int bgmId;
    public Integer transformerId;
    public Integer themeId;
    // album asset relation
    public int assetId;
    public int groupNo;
    // asset
    public float movieStartTime;
    public int assettypeId;
    public int materialId;
    public int materialTypeId;

    public int score;
    public String maker;
    public String model;
    public Date shootingTime;
    public int height;
    public int width;
    public int priority;
    public int faceSmilingCount;
    public int categoryId;
    public int zentenDirectionId;
    public int mtAvailable;
    public double gpsLat;
    public double gpsLng;

    //material
    public String path;
}
