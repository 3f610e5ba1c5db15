/*
 * Adds five columns to the Material table, each named from the generated Material_Table
 * properties: width, height and is_mt as INTEGER, gps_lat and gps_lng as REAL.
 */
package jp.co.dradania.exilimalbum.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import jp.co.dradania.exilimalbum.db.model.Material;
import jp.co.dradania.exilimalbum.db.model.Material_Table;

/**
 * Materialテーブル修正
 */
public class Migration_5_Material extends AlterTableMigration<Material> {
    public Migration_5_Material(Class<Material> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();

        // Each call queues one ALTER TABLE ADD COLUMN with no default value, so existing material
        // rows hold NULL in these columns until something writes them.
        addColumn(SQLiteType.INTEGER, Material_Table.width.getNameAlias().name());
        addColumn(SQLiteType.INTEGER, Material_Table.height.getNameAlias().name());
        addColumn(SQLiteType.REAL, Material_Table.gps_lat.getNameAlias().name());
        addColumn(SQLiteType.REAL, Material_Table.gps_lng.getNameAlias().name());
        addColumn(SQLiteType.INTEGER, Material_Table.is_mt.getNameAlias().name());
    }
}
