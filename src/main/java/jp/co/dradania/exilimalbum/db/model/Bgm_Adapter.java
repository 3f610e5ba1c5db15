/*
 * Maps Bgm objects to the bgm table, whose id is an auto-incrementing primary key. There are two
 * statement shapes. The insert form leaves id out so SQLite assigns it, and the compiled form
 * carries id first and name second. After an insert the base adapter can hand the new key back
 * through updateAutoIncrement. Existence checks skip the database for ids of zero or below.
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

@SuppressWarnings("ALL")
public final class Bgm_Adapter extends ModelAdapter<Bgm> {
  public Bgm_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Bgm> getModelClass() {
    return Bgm.class;
  }

  @Override
  public final String getTableName() {
    return "`bgm`";
  }

  /**
   * Stores the assigned row id into the model, narrowed to int.
   */
  @Override
  public final void updateAutoIncrement(Bgm model, Number id) {
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(Bgm model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return Bgm_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Bgm model) {
    // Only name is bound for inserts; id is left for the AUTOINCREMENT column to fill.
    if (model.name != null) {
      values.put(Bgm_Table.name.getCursorKey(), model.name);
    } else {
      values.putNull(Bgm_Table.name.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, Bgm model) {
    // Unlike the insert values, the full content values include id, placed before name.
    if (model.id != null) {
      values.put(Bgm_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(Bgm_Table.id.getCursorKey());
    }

    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Bgm model, int start) {
    if (model.name != null) {
      statement.bindString(start + 1, model.name);
    } else {
      statement.bindNull(start + 1);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Bgm model) {
    // id takes ? 1, and bindToInsertStatement is then called with start 1, so name lands on ? 2,
    // matching the compiled query's (`id`,`name`) list.
    if (model.id != null) {
      statement.bindLong(1, model.id);
    } else {
      statement.bindNull(1);
    }

    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `bgm`(`name`) VALUES (?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `bgm`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `bgm`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT NOT NULL);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Bgm model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = null;
    }

    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
  }

  @Override
  public final boolean exists(Bgm model, DatabaseWrapper wrapper) {
    // The guard returns false without querying when id is zero or negative; a model with id 0, for
    // example, reports absent. A positive or null id goes on to count the rows that match the key
    // clause.
    return ((model.id != null && model.id > 0) || model.id == null) && new Select(Method.count()).from(Bgm.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(Bgm model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Bgm_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final Bgm newInstance() {
    return new Bgm();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return Bgm_Table.getProperty(name);
  }
}
