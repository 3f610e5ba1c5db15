/*
 * Model for zenten direction master rows. Lookups go through a static map keyed by id, so each id
 * is read from the database only once per process.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class ZentenDirection extends BaseModel {

    private static final Map<Integer, ZentenDirection> cache = new HashMap<>();

    public static ZentenDirection getMaster(int id) {

        // This uses containsKey rather than a null check, so an id with no matching row is cached
        // as null and is not queried again.
        if (!cache.containsKey(id)) {
            cache.put(id,
                    new Select().from(ZentenDirection.class)
                            .where(ZentenDirection_Table.id.eq(id))
                            .querySingle()
            );
        }

        return cache.get(id);
    }

    public Integer id;
    public String description;
}
