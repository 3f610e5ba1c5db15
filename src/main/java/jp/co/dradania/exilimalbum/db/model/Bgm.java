/*
 * Row of the bgm table with a required name, plus a static lookup of a single row by id.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 音楽マスター
 */
public class Bgm extends BaseModel{
    public Integer id;

    @NotNull
    public String name;

    /**
     * Runs a select on bgm filtered by the given id and returns what querySingle yields.
     */
    public static Bgm getMaster(int id) {
        return new Select().from(Bgm.class).where(Bgm_Table.id.eq(id)).querySingle();
    }
}
