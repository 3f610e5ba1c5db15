/*
 * Maps PanelSetting objects to rows of the panel_setting table through DBFlow's ModelAdapter
 * callbacks. Writes use either ContentValues or prepared statements, and both paths share one
 * column order. The full variants also write the auto-increment id, while the insert variants
 * leave it for the database to assign. Reads fill an existing model from a cursor, and existence
 * checks count rows whose id equals the model's id.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class PanelSetting_Adapter extends ModelAdapter<PanelSetting> {

  public PanelSetting_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }


  @Override
  public final Class<PanelSetting> getModelClass() {
    return PanelSetting.class;
  }

  @Override
  public final String getTableName() {
    return "`panel_setting`";
  }

  /**
   * Receives the row id assigned after an insert and narrows it with intValue, so the model's
   * Integer id holds the new key.
   */
  @Override
  public final void updateAutoIncrement(PanelSetting model, Number id) {
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PanelSetting model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return PanelSetting_Table.getAllColumnProperties();
  }

  /**
   * Puts the seven data columns but not id, so an insert through ContentValues lets the
   * AUTOINCREMENT key be chosen by the database.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PanelSetting model) {
    values.put(PanelSetting_Table.phi.getCursorKey(), model.phi);
    values.put(PanelSetting_Table.theta.getCursorKey(), model.theta);
    values.put(PanelSetting_Table.fov.getCursorKey(), model.fov);
    values.put(PanelSetting_Table.distance.getCursorKey(), model.distance);
    values.put(PanelSetting_Table.origin_x.getCursorKey(), model.originX);
    values.put(PanelSetting_Table.origin_y.getCursorKey(), model.originY);
    values.put(PanelSetting_Table.scale.getCursorKey(), model.scale);
  }

  /**
   * Adds id ahead of the data columns; a model without an id gets an explicit NULL so the id key
   * is still present in the values.
   */
  @Override
  public final void bindToContentValues(ContentValues values, PanelSetting model) {
    if (model.id != null) {
      values.put(PanelSetting_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(PanelSetting_Table.id.getCursorKey());
    }
    bindToInsertValues(values, model);
  }

  /**
   * Binds the data columns at start+1 through start+7, in the same order as both INSERT strings.
   * With start 0 this fills the seven placeholders of getInsertStatementQuery. Float fields go
   * through bindDouble and the two origin ints through bindLong.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PanelSetting model,
      int start) {
    statement.bindDouble(start + 1, model.phi);
    statement.bindDouble(start + 2, model.theta);
    statement.bindDouble(start + 3, model.fov);
    statement.bindDouble(start + 4, model.distance);
    statement.bindLong(start + 5, model.originX);
    statement.bindLong(start + 6, model.originY);
    statement.bindDouble(start + 7, model.scale);
  }

  /**
   * Binds id at position 1, then passes start 1 so the data columns shift by one: phi lands on 2
   * and scale on 8, matching the eight placeholders of getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, PanelSetting model) {
    if (model.id != null) {
      statement.bindLong(1, model.id);
    } else {
      statement.bindNull(1);
    }
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `panel_setting`(`phi`,`theta`,`fov`,`distance`,`origin_x`,`origin_y`,`scale`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `panel_setting`(`id`,`phi`,`theta`,`fov`,`distance`,`origin_x`,`origin_y`,`scale`) VALUES (?,?,?,?,?,?,?,?)";
  }

  /**
   * Column types follow the model: REAL for the float fields, INTEGER for id and the two origin
   * values. IF NOT EXISTS leaves an existing table untouched on repeated calls.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `panel_setting`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`phi` REAL,`theta` REAL,`fov` REAL,`distance` REAL,`origin_x` INTEGER,`origin_y` INTEGER,`scale` REAL);";
  }

  /**
   * Each column is looked up by name. A column missing from the cursor (index -1) or holding NULL
   * sets the field to 0, or id to null, so every field is assigned and none keeps a value from an
   * earlier row.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, PanelSetting model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = null;
    }
    int index_phi = cursor.getColumnIndex("phi");
    if (index_phi != -1 && !cursor.isNull(index_phi)) {
      model.phi = cursor.getFloat(index_phi);
    } else {
      model.phi = 0;
    }
    int index_theta = cursor.getColumnIndex("theta");
    if (index_theta != -1 && !cursor.isNull(index_theta)) {
      model.theta = cursor.getFloat(index_theta);
    } else {
      model.theta = 0;
    }
    int index_fov = cursor.getColumnIndex("fov");
    if (index_fov != -1 && !cursor.isNull(index_fov)) {
      model.fov = cursor.getFloat(index_fov);
    } else {
      model.fov = 0;
    }
    int index_distance = cursor.getColumnIndex("distance");
    if (index_distance != -1 && !cursor.isNull(index_distance)) {
      model.distance = cursor.getFloat(index_distance);
    } else {
      model.distance = 0;
    }
    int index_origin_x = cursor.getColumnIndex("origin_x");
    if (index_origin_x != -1 && !cursor.isNull(index_origin_x)) {
      model.originX = cursor.getInt(index_origin_x);
    } else {
      model.originX = 0;
    }
    int index_origin_y = cursor.getColumnIndex("origin_y");
    if (index_origin_y != -1 && !cursor.isNull(index_origin_y)) {
      model.originY = cursor.getInt(index_origin_y);
    } else {
      model.originY = 0;
    }
    int index_scale = cursor.getColumnIndex("scale");
    if (index_scale != -1 && !cursor.isNull(index_scale)) {
      model.scale = cursor.getFloat(index_scale);
    } else {
      model.scale = 0;
    }
  }

  /**
   * A non-null id of 0 or less returns false without querying. A positive or null id runs a COUNT
   * with the primary-key clause and reports whether any row matched; for example, id 7 counts rows
   * where id = 7.
   */
  @Override
  public final boolean exists(PanelSetting model, DatabaseWrapper wrapper) {
    return ((model.id != null && model.id > 0) || model.id == null) && new Select(Method.count()).from(PanelSetting.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * The key is the single id column, compared with the model's id as it stands, null included.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(PanelSetting model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(PanelSetting_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final PanelSetting newInstance() {
    return new PanelSetting();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return PanelSetting_Table.getProperty(columnName);
  }
}
