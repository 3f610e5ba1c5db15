/*
 * Maps TimelinePanelSetting objects to and from rows of the `timeline_panel_setting` table for
 * DBFlow. On write, bindToInsertValues and bindToInsertStatement reduce each of the four related
 * objects (album, asset, material, panel setting) to its id and turn the two booleans into 1/0. On
 * read, loadFromCursor runs a separate Select for each non-null foreign key column to load the
 * related object. The row is identified by album_id plus panel_no, and exists and
 * getPrimaryConditionClause both use that pair. The binding order must match the column list in
 * the INSERT query strings.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Adapter registered with DBFlow; every column mapping here relies on the property constants in
 * TimelinePanelSetting_Table.
 */
public final class TimelinePanelSetting_Adapter
    extends ModelAdapter<TimelinePanelSetting> {

  
  public TimelinePanelSetting_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    
  }

  @Override
  public final Class<TimelinePanelSetting> getModelClass() {
    return TimelinePanelSetting.class;
  }

  @Override
  public final String getTableName() {
    // The name is quoted with backticks so that it can be put straight into generated SQL.
    return "`timeline_panel_setting`";
  }

  @Override
  @SuppressWarnings("unchecked")

  public final IProperty[] getAllColumnProperties() {
    return TimelinePanelSetting_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      TimelinePanelSetting model) {

    // Both a null related object and a related object whose id is null write NULL into album_id.
    // The same two-level check is repeated for the other three foreign key columns.
    if (model.albumId != null) {
      if (model.albumId.id != null) {
        values.put(TimelinePanelSetting_Table.album_id.getCursorKey(), model.albumId.id);
      } else {
        values.putNull(TimelinePanelSetting_Table.album_id.getCursorKey());
      }
    } else {
      values.putNull("`album_id`");
    }

    // panelNo is a primitive int, so it is always written and can never be NULL.
    values.put(TimelinePanelSetting_Table.panel_no.getCursorKey(), model.panelNo);

    if (model.assetId != null) {
      if (model.assetId.id != null) {
        values.put(TimelinePanelSetting_Table.asset_id.getCursorKey(), model.assetId.id);
      } else {
        values.putNull(TimelinePanelSetting_Table.asset_id.getCursorKey());
      }
    } else {
      values.putNull("`asset_id`");
    }

    if (model.materialId != null) {
      if (model.materialId.id != null) {
        values.put(TimelinePanelSetting_Table.material_id.getCursorKey(), model.materialId.id);
      } else {
        values.putNull(TimelinePanelSetting_Table.material_id.getCursorKey());
      }
    } else {
      values.putNull("`material_id`");
    }

    if (model.panelSettingId != null) {
      if (model.panelSettingId.id != null) {
        values.put(TimelinePanelSetting_Table.panel_setting_id.getCursorKey(), model.panelSettingId.id);
      } else {
        values.putNull(TimelinePanelSetting_Table.panel_setting_id.getCursorKey());
      }
    } else {
      values.putNull("`panel_setting_id`");
    }

    // The booleans are stored as 1 or 0 because is_auto and is_use are INTEGER NOT NULL columns.
    values.put(TimelinePanelSetting_Table.is_auto.getCursorKey(), model.isAuto ? 1 : 0);
    values.put(TimelinePanelSetting_Table.is_use.getCursorKey(), model.isUse ? 1 : 0);
  }

    @Override
    // 更新処理では主キー以外も更新されるようにする。
    public final void bindToContentValues(ContentValues values, TimelinePanelSetting model) {
        bindToInsertValues(values, model);
    }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      TimelinePanelSetting model, int start) {

    // Placeholders are numbered from 1 and shifted by start. With start 0, album_id binds at 1,
    // panel_no at 2, and so on up to is_use at 7, matching the column order of the INSERT query.
    if (model.albumId != null) {
      if (model.albumId.id != null) {
        statement.bindLong(1 + start, model.albumId.id);
      } else {
        statement.bindNull(1 + start);
      }
    } else {
      statement.bindNull(1 + start);
    }

    statement.bindLong(2 + start, model.panelNo);

    if (model.assetId != null) {
      if (model.assetId.id != null) {
        statement.bindLong(3 + start, model.assetId.id);
      } else {
        statement.bindNull(3 + start);
      }
    } else {
      statement.bindNull(3 + start);
    }

    if (model.materialId != null) {
      if (model.materialId.id != null) {
        statement.bindLong(4 + start, model.materialId.id);
      } else {
        statement.bindNull(4 + start);
      }
    } else {
      statement.bindNull(4 + start);
    }

    if (model.panelSettingId != null) {
      if (model.panelSettingId.id != null) {
        statement.bindLong(5 + start, model.panelSettingId.id);
      } else {
        statement.bindNull(5 + start);
      }
    } else {
      statement.bindNull(5 + start);
    }

    statement.bindLong(6 + start, model.isAuto ? 1 : 0);
    statement.bindLong(7 + start, model.isUse ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TimelinePanelSetting model) {
    // A plain statement has no preceding placeholders, so the offset is 0.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The seven placeholders line up with the seven bind positions used in bindToInsertStatement.
    return "INSERT INTO `timeline_panel_setting`(`album_id`,`panel_no`,`asset_id`,`material_id`,`panel_setting_id`,`is_auto`,`is_use`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `timeline_panel_setting`(`album_id`,`panel_no`,`asset_id`,`material_id`,`panel_setting_id`,`is_auto`,`is_use`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
		// The composite primary key (album_id, panel_no) allows one setting per panel number per
		// album. The referenced table names are resolved through FlowManager at call time, so
		// those model classes must already be registered.
		return "CREATE TABLE IF NOT EXISTS `timeline_panel_setting`(`album_id` INTEGER,`panel_no` INTEGER,`asset_id` INTEGER,`material_id` INTEGER,`panel_setting_id` INTEGER,`is_auto` INTEGER NOT NULL,`is_use` INTEGER NOT NULL, PRIMARY KEY(`album_id`,`panel_no`), FOREIGN KEY(`album_id`) REFERENCES " + FlowManager.getTableName(Album.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`asset_id`) REFERENCES " + FlowManager.getTableName(Asset.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`material_id`) REFERENCES " + FlowManager.getTableName(Material.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`panel_setting_id`) REFERENCES " + FlowManager.getTableName(PanelSetting.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TimelinePanelSetting model) {

    // getColumnIndex returns -1 when the cursor's projection lacks the column, and in that case
    // the field is left as it is.
    int index_albumId = cursor.getColumnIndex("album_id");
    if (index_albumId != -1 && !cursor.isNull(index_albumId)) {
      // Each non-null foreign key costs one extra query per loaded row. querySingle yields null
      // when no Album has that id. When the column is NULL or absent, albumId is not reset, unlike
      // panelNo and the booleans.
      model.albumId = new Select().from(Album.class).where().and(Album_Table.id.eq(cursor.getInt(index_albumId))).querySingle();
    }

    int index_panelNo = cursor.getColumnIndex("panel_no");
    if (index_panelNo != -1 && !cursor.isNull(index_panelNo)) {
      model.panelNo = cursor.getInt(index_panelNo);
    } else {
      // A missing or NULL panel number falls back to 0 so that reused model instances do not keep
      // an old value.
      model.panelNo = 0;
    }

    int index_assetId = cursor.getColumnIndex("asset_id");
    if (index_assetId != -1 && !cursor.isNull(index_assetId)) {
      model.assetId = new Select().from(Asset.class).where().and(Asset_Table.id.eq(cursor.getInt(index_assetId))).querySingle();
    }

    int index_materialId = cursor.getColumnIndex("material_id");
    if (index_materialId != -1 && !cursor.isNull(index_materialId)) {
      model.materialId = new Select().from(Material.class).where().and(Material_Table.id.eq(cursor.getInt(index_materialId))).querySingle();
    }

    int index_panelSettingId = cursor.getColumnIndex("panel_setting_id");
    if (index_panelSettingId != -1 && !cursor.isNull(index_panelSettingId)) {
      model.panelSettingId = new Select().from(PanelSetting.class).where().and(PanelSetting_Table.id.eq(cursor.getInt(index_panelSettingId))).querySingle();
    }

    int index_isAuto = cursor.getColumnIndex("is_auto");
    if (index_isAuto != -1 && !cursor.isNull(index_isAuto)) {
      // Only exactly 1 reads as true; any other stored number, such as 2, reads as false.
      model.isAuto = cursor.getInt(index_isAuto) == 1 ? true : false;
    } else {
      model.isAuto = false;
    }

    int index_isUse = cursor.getColumnIndex("is_use");
    if (index_isUse != -1 && !cursor.isNull(index_isUse)) {
      model.isUse = cursor.getInt(index_isUse) == 1 ? true : false;
    } else {
      model.isUse = false;
    }
  }

  @Override
  public final boolean exists(TimelinePanelSetting model, DatabaseWrapper wrapper) {
    // The model exists when a COUNT over rows matching its album_id and panel_no is above zero.
    return new Select(Method.count(
      )).from(TimelinePanelSetting.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TimelinePanelSetting model) {
    ConditionGroup clause = ConditionGroup.clause();

    // The key clause always has two parts. When albumId is set, its id is compared; otherwise
    // album_id is compared against a null Integer. panel_no is then added in either case.
    if (model.albumId != null) {
      clause.and(TimelinePanelSetting_Table.album_id.eq(model.albumId.id));
    } else {
      clause.and(TimelinePanelSetting_Table.album_id.eq((Integer)null));
    }
    clause.and(TimelinePanelSetting_Table.panel_no.eq(model.panelNo));
    return clause;
  }

  @Override
  public final TimelinePanelSetting newInstance() {
    return new TimelinePanelSetting();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return TimelinePanelSetting_Table.getProperty(name);
  }
}
