/*
 * Adds an INTEGER column named is_use to the TimelinePanelSetting table, taking the column name
 * from the generated TimelinePanelSetting_Table and registering it in onPreMigrate.
 */
package jp.co.dradania.exilimalbum.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting_Table;

public class Migration_2_TimeLinePanelSetting extends AlterTableMigration<TimelinePanelSetting> {

    public Migration_2_TimeLinePanelSetting(Class<TimelinePanelSetting> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, TimelinePanelSetting_Table.is_use.getNameAlias().name());
    }
}
