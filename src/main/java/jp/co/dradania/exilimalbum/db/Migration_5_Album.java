/*
 * Migration that alters the Album table. The column name comes from the generated Album_Table, so
 * it follows the model's field.
 */
package jp.co.dradania.exilimalbum.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import jp.co.dradania.exilimalbum.db.model.Album;
import jp.co.dradania.exilimalbum.db.model.Album_Table;

/**
 * Album table change (adds the transformer_icon_id column)
 */
public class Migration_5_Album extends AlterTableMigration<Album> {

    public Migration_5_Album(Class<Album> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        // addColumn only queues the column here; AlterTableMigration runs the ALTER statement in
        // its migrate step.
        addColumn(SQLiteType.INTEGER, Album_Table.transformer_icon_id.getNameAlias().name());
    }
}
