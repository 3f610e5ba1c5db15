/*
 * Maps SplitPanelSetting objects to split_panel_setting rows, keyed by the pair of asset id and
 * panel number. The three object references are stored as the ids of the referenced rows. On
 * reading, each id is turned back into an object by its own query. With no auto-increment column,
 * ContentValues and statement binding write the same four columns in one order, and existence
 * checks match on both key columns.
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

public final class SplitPanelSetting_Adapter extends ModelAdapter<SplitPanelSetting> {

  public SplitPanelSetting_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }


  @Override
  public final Class<SplitPanelSetting> getModelClass() {
    return SplitPanelSetting.class;
  }

  @Override
  public final String getTableName() {
    return "`split_panel_setting`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return SplitPanelSetting_Table.getAllColumnProperties();
  }

  /**
   * Writes each reference as its id; a null reference and a reference whose id is null both become
   * NULL. For example, asset id 5, panel 2, no material and panel setting id 9 give asset_id=5,
   * panel_no=2, material_id=NULL, panel_setting_id=9.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, SplitPanelSetting model) {
    if (model.assetId != null) {
      if (model.assetId.id != null) {
        values.put(SplitPanelSetting_Table.asset_id.getCursorKey(), model.assetId.id);
      } else {
        values.putNull(SplitPanelSetting_Table.asset_id.getCursorKey());
      }
    } else {
      values.putNull("`asset_id`");
    }

    values.put(SplitPanelSetting_Table.panel_no.getCursorKey(), model.panelNo);
    if (model.materialId != null) {
      if (model.materialId.id != null) {
        values.put(SplitPanelSetting_Table.material_id.getCursorKey(), model.materialId.id);
      } else {
        values.putNull(SplitPanelSetting_Table.material_id.getCursorKey());
      }
    } else {
      values.putNull("`material_id`");
    }

    if (model.panelSettingId != null) {
      if (model.panelSettingId.id != null) {
        values.put(SplitPanelSetting_Table.panel_setting_id.getCursorKey(), model.panelSettingId.id);
      } else {
        values.putNull(SplitPanelSetting_Table.panel_setting_id.getCursorKey());
      }
    } else {
      values.putNull("`panel_setting_id`");
    }

  }

  /**
   * With no generated key to add, the full and insert value sets are the same four columns.
   */
  @Override
  public final void bindToContentValues(ContentValues values, SplitPanelSetting model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds asset_id, panel_no, material_id and panel_setting_id at start+1 to start+4, using the
   * same null rules as bindToInsertValues.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SplitPanelSetting model,
      int start) {
    if (model.assetId != null) {
      if (model.assetId.id != null) {
        statement.bindLong(start + 1, model.assetId.id);
      } else {
        statement.bindNull(start + 1);
      }
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.panelNo);
    if (model.materialId != null) {
      if (model.materialId.id != null) {
        statement.bindLong(start + 3, model.materialId.id);
      } else {
        statement.bindNull(start + 3);
      }
    } else {
      statement.bindNull(start + 3);
    }
    if (model.panelSettingId != null) {
      if (model.panelSettingId.id != null) {
        statement.bindLong(start + 4, model.panelSettingId.id);
      } else {
        statement.bindNull(start + 4);
      }
    } else {
      statement.bindNull(start + 4);
    }

  }

  /**
   * Start 0 fills the four placeholders directly, because the compiled query has no id column
   * taking position 1.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, SplitPanelSetting model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `split_panel_setting`(`asset_id`,`panel_no`,`material_id`,`panel_setting_id`) VALUES (?,?,?,?)";
  }

  /**
   * Identical to the insert query because every column, key columns included, comes from the
   * model.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `split_panel_setting`(`asset_id`,`panel_no`,`material_id`,`panel_setting_id`) VALUES (?,?,?,?)";
  }

  /**
   * Referenced table names come from FlowManager at run time. The composite primary key rejects a
   * second row with the same asset and panel number. With NO ACTION, deleting a referenced asset,
   * material or panel setting does not cascade to these rows.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `split_panel_setting`(`asset_id` INTEGER,`panel_no` INTEGER,`material_id` INTEGER,`panel_setting_id` INTEGER, PRIMARY KEY(`asset_id`,`panel_no`), FOREIGN KEY(`asset_id`) REFERENCES " + FlowManager.getTableName(Asset.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`material_id`) REFERENCES " + FlowManager.getTableName(Material.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`panel_setting_id`) REFERENCES " + FlowManager.getTableName(PanelSetting.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  /**
   * Each non-null foreign id triggers its own Select on the referenced table, so loading one row
   * can run up to three extra queries. When a reference column is missing or NULL, that field is
   * left unassigned; only panelNo falls back to 0.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, SplitPanelSetting model) {
    int index_asset_id = cursor.getColumnIndex("asset_id");
    if (index_asset_id != -1 && !cursor.isNull(index_asset_id)) {
      // Cursor field type is Integer
      model.assetId = new Select().from(Asset.class).where()
          .and(Asset_Table.id.eq(cursor.getInt(index_asset_id))).querySingle();
    }

    int index_panel_no = cursor.getColumnIndex("panel_no");
    if (index_panel_no != -1 && !cursor.isNull(index_panel_no)) {
      // Cursor field type is Integer
      model.panelNo = cursor.getInt(index_panel_no);
    } else {
      model.panelNo = 0;
    }

    int index_material_id = cursor.getColumnIndex("material_id");
    if (index_material_id != -1 && !cursor.isNull(index_material_id)) {
      // Cursor field type is Integer
      model.materialId = new Select().from(Material.class).where()
          .and(Material_Table.id.eq(cursor.getInt(index_material_id))).querySingle();
    }

    int index_panel_setting_id = cursor.getColumnIndex("panel_setting_id");
    if (index_panel_setting_id != -1 && !cursor.isNull(index_panel_setting_id)) {
      // Cursor field type is Integer
      model.panelSettingId = new Select().from(PanelSetting.class).where()
          .and(PanelSetting_Table.id.eq(cursor.getInt(index_panel_setting_id))).querySingle();
    }

  }

  /**
   * Counts rows matching the key clause. Unlike the id check of the panel_setting adapter, there
   * is no early return, so a query runs on every call.
   */
  @Override
  public final boolean exists(SplitPanelSetting model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(SplitPanelSetting.class)
        .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Matches on asset_id and panel_no. A non-null asset contributes its id as it stands, and a null
   * asset is compared with a null Integer. For example, asset id 5 and panel 2 give asset_id = 5
   * AND panel_no = 2.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(SplitPanelSetting model) {
    ConditionGroup clause = ConditionGroup.clause();
    if (model.assetId != null) {
      clause.and(SplitPanelSetting_Table.asset_id.eq(model.assetId.id));
    } else {
      clause.and(SplitPanelSetting_Table.asset_id.eq((Integer) null));
    }
    clause.and(SplitPanelSetting_Table.panel_no.eq(model.panelNo));
    return clause;
  }

  @Override
  public final SplitPanelSetting newInstance() {
    return new SplitPanelSetting();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return SplitPanelSetting_Table.getProperty(columnName);
  }
}
