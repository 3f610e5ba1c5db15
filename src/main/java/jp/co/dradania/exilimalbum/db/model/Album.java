/*
 * Holds one album row as a DBFlow model; the boxed ids and three dates may be null, and bgmId
 * holds a Bgm model object rather than a number.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class Album extends BaseModel {
    public static final String TABLE_NAME = "album";

    public Integer id;

    public Integer no;

    public String name;

    public Date albumDate;

    public Date createDate;

    public Date updateDate;

    public Bgm bgmId;

    public Integer transformerId;

    public Integer themeId;
}
