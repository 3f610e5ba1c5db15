/*
 * Represents one row of the material_type table, with an id and a required name, and caches rows
 * looked up by id for the rest of the process.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class MaterialType extends BaseModel {

    /**
     * Entries are never removed, so a later change to a cached row is not seen here.
     */
    private static final Map<Integer, MaterialType> cache = new HashMap<>();

    public Integer id;

    @NotNull
    public String name;

    public static MaterialType getMaster(int id) {
        // A missing row is cached as null, so later calls return null without querying again.
        if (!cache.containsKey(id)) {
            cache.put(id,
                    new Select()
                            .from(MaterialType.class)
                            .where(MaterialType_Table.id.eq(id))
                            .querySingle());
        }
        return cache.get(id);
    }
}
