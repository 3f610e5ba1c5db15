/*
 * Row model that pairs a material id with a zenten direction id, one row per material.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ZentenDirectionSet extends BaseModel {

    public static final String TABLE_NAME = "zenten_direction_set";
    public Integer materialId;
    public Integer zentenDirectionId;

}
