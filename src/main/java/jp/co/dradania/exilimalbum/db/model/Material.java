/*
 * Model of a material row: file path, shooting time, GPS coordinates, pixel size, model and maker
 * strings, scores and flags, plus references to its MaterialType, Asset and ZentenDirection rows.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class Material extends BaseModel {
    public static final String TABLE_NAME = "material";

    public Integer id;

    public String path;

    @NotNull
    public Date shootingTime;

    public double gpsLat;

    public double gpsLng;

    public int height;

    public int width;

    public String date;

    public String model;

    public String maker;

    @NotNull
    public int categoryId;

    public int mtAvailable;

    public int multiCaptureId;

    public int score;

    /**
     * MaterialGroupAseetView treats isDel 0 as a material that has not been deleted.
     */
    @NotNull
    public int isDel;

    public int priority;

    public int faceSmilingCount;

    public MaterialType materialTypeId;

    public Asset assetId;

    public ZentenDirection zentenDirectionId;
}
