/*
 * A DBFlow view over Material rows whose is_del is 0, grouped by asset_id so that each asset
 * yields a single row with its id, asset_id and date.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModelView;

public class MaterialGroupAseetView extends BaseModelView<Material> {

    // 削除されていない素材をアセットごとにまとめる
    public static final Query QUERY = SQLite
            .select()
            .from(Material.class)
            .where(Material_Table.is_del.eq(0))
            .groupBy(Material_Table.asset_id);

    public Integer id;

    public Integer asset_id;

    public String date;

}
