/*
 * Stores a direction id per material in the ZentenDirectionSet table and reads it back: save
 * writes a row built from the two ints, and getDirectionByMaterial looks that row up by material
 * id.
 */
package jp.co.dradania.exilimalbum.db.model.service;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import jp.co.dradania.exilimalbum.db.model.ZentenDirectionSet;
import jp.co.dradania.exilimalbum.db.model.ZentenDirectionSet_Table;

public class DirectionService {

    public static final String TAG = DirectionService.class.getSimpleName();

    public static void save(int materialId, int direction) {
        ZentenDirectionSet zentenDirectionSet = new ZentenDirectionSet();
        zentenDirectionSet.materialId = materialId;
        zentenDirectionSet.zentenDirectionId = direction;
        zentenDirectionSet.save();
    }

    public static int getDirectionByMaterial(int materialId) {
        ZentenDirectionSet set = SQLite.select()
                .from(ZentenDirectionSet.class)
                .where(ZentenDirectionSet_Table.material_id.eq(materialId))
                .querySingle();
        // -1 is returned when the material has no stored row.
        return (set != null) ? set.zentenDirectionId : -1;
    }
}
