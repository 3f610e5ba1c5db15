/*
 * Asset-type master row with a required id and name. getMaster caches its lookups by id in a
 * static map shared by all callers.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class AssetType extends BaseModel {

    @NotNull
    public Integer id;

    @NotNull
    public String name;

    private static final Map<Integer, AssetType> cache = new HashMap<>();

    public static AssetType getMaster(int id) {
        // A missing row is cached as null as well, so later calls for that id return null without
        // querying again.
        if (!cache.containsKey(id)) {
            cache.put(id, new Select().from(AssetType.class).where(
                    AssetType_Table.id.eq(id)).querySingle());
        }
        return cache.get(id);
    }
}
