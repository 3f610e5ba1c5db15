/*
 * Adds the theme_type_id column to the Album table as INTEGER, taking the name from the generated
 * Album_Table property; onPreMigrate registers the column so the base AlterTableMigration can run
 * the ALTER TABLE.
 */
package jp.co.dradania.exilimalbum.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import jp.co.dradania.exilimalbum.db.model.Album;
import jp.co.dradania.exilimalbum.db.model.Album_Table;

/**
 * Albumテーブル変更（theme_type_idカラム追加）
 */
public class Migration_4_Album extends AlterTableMigration<Album> {

    public Migration_4_Album(Class<Album> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, Album_Table.theme_type_id.getNameAlias().name());
    }
}
