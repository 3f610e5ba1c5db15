/*
 * Holds one query result row with a count and a date. COUNT and DATE name those columns, and
 * isCheck starts false.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.structure.BaseQueryModel;

public class MaterialGroupDateQuery extends BaseQueryModel {

    public static final String COUNT = "count";
    public static final String DATE = "date";
    public int count;
    public String date;
    //チェックしてるか
    public boolean isCheck = false;
}
