/*
 * Sets is_use to true on every timeline_panel_setting row with one UPDATE that has no WHERE
 * clause, so every row present when the migration runs ends up selected.
 */
package jp.co.dradania.exilimalbum.db;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting;
import jp.co.dradania.exilimalbum.db.model.TimelinePanelSetting_Table;

/**
 * タイムラインパネルの設定がすべて選択状態に
 */
public class Migration_3_TimeLinePanelSetting extends BaseMigration {
    @Override
    public void migrate(DatabaseWrapper database) {
        SQLite.update(TimelinePanelSetting.class).set(TimelinePanelSetting_Table.is_use.eq(true)).execute(database);
    }
}
