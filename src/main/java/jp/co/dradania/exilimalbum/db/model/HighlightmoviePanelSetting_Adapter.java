/*
 * Maps HighlightmoviePanelSetting objects to and from rows of the highlightmovie_panel_setting
 * table. The five object references are flattened to their ids on write: bindToInsertValues fills
 * ContentValues by column name, while bindToInsertStatement binds the seven placeholders of the
 * insert query in a fixed order. On read, loadFromCursor copies the plain columns and turns each
 * non-null foreign id back into an object with its own query. exists and getPrimaryConditionClause
 * find a row by album_id and panel_no together.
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

public final class HighlightmoviePanelSetting_Adapter extends ModelAdapter<HighlightmoviePanelSetting> {
  /**
   * Creates an instance of an adapter for the data model given
   *
   * @param databaseHolder The database holder that this adapter is associated with
   * @param databaseDefinition The database that this adapter is associated with and accesses
   */
  public HighlightmoviePanelSetting_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * @return The model class that this adapter is managing
   */
  @Override
  public final Class<HighlightmoviePanelSetting> getModelClass() {
    return HighlightmoviePanelSetting.class;
  }

  /**
   * Return the table name that this is associated with
   *
   * @return The table name associated with this adapter
   */
  @Override
  public final String getTableName() {
    return "`highlightmovie_panel_setting`";
  }

  /**
   * @return The array of {@link IProperty} that represent the columns in this table.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return HighlightmoviePanelSetting_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      HighlightmoviePanelSetting model) {
    // Every reference column follows the same rule: a null reference, or a referenced object whose
    // id is null, produces NULL in that column.
    if (model.albumId != null) {
      if (model.albumId.id != null) {
        values.put(HighlightmoviePanelSetting_Table.album_id.getCursorKey(), model.albumId.id);
      } else {values.putNull(HighlightmoviePanelSetting_Table.album_id.getCursorKey());}
    } else {values.putNull("`album_id`");}
    // panel_no is a primitive int and is always written, so a panel that was never set is stored
    // as 0.
    values.put(HighlightmoviePanelSetting_Table.panel_no.getCursorKey(), model.panelNo);
    if (model.assetId != null) {
      if (model.assetId.id != null) {
        values.put(HighlightmoviePanelSetting_Table.asset_id.getCursorKey(), model.assetId.id);
      } else {values.putNull(HighlightmoviePanelSetting_Table.asset_id.getCursorKey());}
    } else {values.putNull("`asset_id`");}
    if (model.materialId != null) {
      if (model.materialId.id != null) {
        values.put(HighlightmoviePanelSetting_Table.material_id.getCursorKey(), model.materialId.id);
      } else {values.putNull(HighlightmoviePanelSetting_Table.material_id.getCursorKey());}
    } else {values.putNull("`material_id`");}
    if (model.panelSettingId != null) {
      if (model.panelSettingId.id != null) {
        values.put(HighlightmoviePanelSetting_Table.panel_setting_id.getCursorKey(), model.panelSettingId.id);
      } else {values.putNull(HighlightmoviePanelSetting_Table.panel_setting_id.getCursorKey());}
    } else {values.putNull("`panel_setting_id`");}
    if (model.highlightmovieTransitionId != null) {
      if (model.highlightmovieTransitionId.id != null) {
        values.put(HighlightmoviePanelSetting_Table.highlightmovie_transition_id.getCursorKey(), model.highlightmovieTransitionId.id);
      } else {values.putNull(HighlightmoviePanelSetting_Table.highlightmovie_transition_id.getCursorKey());}
    } else {values.putNull("`highlightmovie_transition_id`");}
    // The flag is stored as 1 or 0 because is_auto is a NOT NULL INTEGER.
    values.put(HighlightmoviePanelSetting_Table.is_auto.getCursorKey(), model.isAuto? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      HighlightmoviePanelSetting model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      HighlightmoviePanelSetting model, int start) {
    // Placeholder positions are offset by start and follow the insert query's column order:
    // album_id 1, panel_no 2, asset_id 3, material_id 4, panel_setting_id 5,
    // highlightmovie_transition_id 6 and is_auto 7. With start 0, is_auto binds to 7.
    if (model.albumId != null) {
      if (model.albumId.id != null) {
        statement.bindLong(1 + start, model.albumId.id);
      } else {statement.bindNull(1 + start);}
    } else {statement.bindNull(1 + start);}
    statement.bindLong(2 + start, model.panelNo);
    if (model.assetId != null) {
      if (model.assetId.id != null) {
        statement.bindLong(3 + start, model.assetId.id);
      } else {statement.bindNull(3 + start);}
    } else {statement.bindNull(3 + start);}
    if (model.materialId != null) {
      if (model.materialId.id != null) {
        statement.bindLong(4 + start, model.materialId.id);
      } else {statement.bindNull(4 + start);}
    } else {statement.bindNull(4 + start);}
    if (model.panelSettingId != null) {
      if (model.panelSettingId.id != null) {
        statement.bindLong(5 + start, model.panelSettingId.id);
      } else {statement.bindNull(5 + start);}
    } else {statement.bindNull(5 + start);}
    if (model.highlightmovieTransitionId != null) {
      if (model.highlightmovieTransitionId.id != null) {
        statement.bindLong(6 + start, model.highlightmovieTransitionId.id);
      } else {statement.bindNull(6 + start);}
    } else {statement.bindNull(6 + start);}
    statement.bindLong(7 + start, model.isAuto? 1L:0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      HighlightmoviePanelSetting model) {
    // A start of 0 maps the first column to placeholder 1.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order here must stay in step with the positions used in bindToInsertStatement.
    return "INSERT INTO `highlightmovie_panel_setting`(`album_id`,`panel_no`,`asset_id`,`material_id`,`panel_setting_id`,`highlightmovie_transition_id`,`is_auto`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `highlightmovie_panel_setting`(`album_id`,`panel_no`,`asset_id`,`material_id`,`panel_setting_id`,`highlightmovie_transition_id`,`is_auto`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The key is album_id with panel_no, so each album holds at most one row per panel number.
    // Each of the five references gets a foreign key, and the referenced table names are looked up
    // at run time when the query is built. Only is_auto is declared NOT NULL, even though the
    // model marks more fields.
    return "CREATE TABLE IF NOT EXISTS `highlightmovie_panel_setting`(`album_id` INTEGER,`panel_no` INTEGER,`asset_id` INTEGER,`material_id` INTEGER,`panel_setting_id` INTEGER,`highlightmovie_transition_id` INTEGER,`is_auto` INTEGER NOT NULL, PRIMARY KEY(`album_id`,`panel_no`), FOREIGN KEY(`album_id`) REFERENCES "
           + FlowManager.getTableName(Album.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`asset_id`) REFERENCES "
           + FlowManager.getTableName(Asset.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`material_id`) REFERENCES "
           + FlowManager.getTableName(Material.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`panel_setting_id`) REFERENCES "
           + FlowManager.getTableName(PanelSetting.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`highlightmovie_transition_id`) REFERENCES "
           + FlowManager.getTableName(HighlightmovieTransition.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, HighlightmoviePanelSetting model) {
    // getColumnIndex returns -1 for a column the cursor lacks, and that field is then skipped.
    int index_albumId = cursor.getColumnIndex("album_id");
    if (index_albumId != -1 && !cursor.isNull(index_albumId)) {
      // Each non-null reference column triggers its own single-row query, so one cursor row can
      // cost up to five further queries. querySingle yields null when no row has the stored id.
      // When the column is missing or NULL, the field keeps whatever value the model already had.
      model.albumId = new Select().from(Album.class).where()
      .and(Album_Table.id.eq(cursor.getInt(index_albumId))).querySingle();
    }
    int index_panelNo = cursor.getColumnIndex("panel_no");
    if (index_panelNo != -1 && !cursor.isNull(index_panelNo)) {
      model.panelNo = cursor.getInt(index_panelNo);
    } else {
      // A missing or NULL panel number resets the field to 0 instead of keeping an earlier value.
      model.panelNo = 0;
    }
    int index_assetId = cursor.getColumnIndex("asset_id");
    if (index_assetId != -1 && !cursor.isNull(index_assetId)) {
      model.assetId = new Select().from(Asset.class).where()
      .and(Asset_Table.id.eq(cursor.getInt(index_assetId))).querySingle();
    }
    int index_materialId = cursor.getColumnIndex("material_id");
    if (index_materialId != -1 && !cursor.isNull(index_materialId)) {
      model.materialId = new Select().from(Material.class).where()
      .and(Material_Table.id.eq(cursor.getInt(index_materialId))).querySingle();
    }
    int index_panelSettingId = cursor.getColumnIndex("panel_setting_id");
    if (index_panelSettingId != -1 && !cursor.isNull(index_panelSettingId)) {
      model.panelSettingId = new Select().from(PanelSetting.class).where()
      .and(PanelSetting_Table.id.eq(cursor.getInt(index_panelSettingId))).querySingle();
    }
    int index_highlightmovieTransitionId = cursor.getColumnIndex("highlightmovie_transition_id");
    if (index_highlightmovieTransitionId != -1 && !cursor.isNull(index_highlightmovieTransitionId)) {
      model.highlightmovieTransitionId = new Select().from(HighlightmovieTransition.class).where()
      .and(HighlightmovieTransition_Table.id.eq(cursor.getInt(index_highlightmovieTransitionId))).querySingle();
    }
    int index_isAuto = cursor.getColumnIndex("is_auto");
    if (index_isAuto != -1 && !cursor.isNull(index_isAuto)) {
      // Only a stored 1 reads as true; any other number, such as 2, loads as false.
      model.isAuto = cursor.getInt(index_isAuto) == 1;
    } else {
      model.isAuto = false;
    }
  }

  @Override
  public final boolean exists(HighlightmoviePanelSetting model, DatabaseWrapper wrapper) {
    // The row exists when a COUNT over the album and panel-number clause is above zero.
    return new Select(Method.count()).from(HighlightmoviePanelSetting.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(HighlightmoviePanelSetting model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The album part of the key falls back to a comparison with a null Integer when the album is
    // null, and panel_no is always ANDed in as well.
    if(model.albumId != null) clause.and(HighlightmoviePanelSetting_Table.album_id.eq(model.albumId.id));
    else {clause.and(HighlightmoviePanelSetting_Table.album_id.eq((Integer)null)); }
    clause.and(HighlightmoviePanelSetting_Table.panel_no.eq(model.panelNo));
    return clause;
  }

  @Override
  public final HighlightmoviePanelSetting newInstance() {
    return new HighlightmoviePanelSetting();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return HighlightmoviePanelSetting_Table.getProperty(columnName);
  }
}
