/*
 * Maps AssetType objects to and from the asset_type table for DBFlow's ModelAdapter machinery.
 * Statements and ContentValues take id and then name, in the same order as the column list of the
 * INSERT text, using the cursor keys from AssetType_Table. Rows are read back by column name.
 * Existence is decided by counting rows whose id matches the model's id, which is the table's only
 * key.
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
public final class AssetType_Adapter extends ModelAdapter<AssetType> {
  /**
   * The holder argument goes unused; only the database definition is passed to the base adapter.
   */
  public AssetType_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AssetType> getModelClass() {
    return AssetType.class;
  }

  @Override
  public final String getTableName() {
    return "`asset_type`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return AssetType_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AssetType model) {
    // Null fields are written as explicit NULLs rather than left out, so every write names both
    // columns. Because the table declares both columns NOT NULL, SQLite refuses such a row.
    if (model.id != null) {
      values.put(AssetType_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(AssetType_Table.id.getCursorKey());
    }

    if (model.name != null) {
      values.put(AssetType_Table.name.getCursorKey(), model.name);
    } else {
      values.putNull(AssetType_Table.name.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, AssetType model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AssetType model, int start) {
    // Parameter indexes are 1-based and shifted by start. With start 0 the id goes to ? 1 and the
    // name to ? 2, matching the column list in getInsertStatementQuery.
    if (model.id != null) {
      statement.bindLong(start + 1, model.id);
    } else {
      statement.bindNull(start + 1);
    }

    if (model.name != null) {
      statement.bindString(start + 2, model.name);
    } else {
      statement.bindNull(start + 2);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AssetType model) {
    // The insert and compiled queries have the same two-column shape, so binding from offset 0
    // serves both.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `asset_type`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `asset_type`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id has no AUTOINCREMENT and this adapter overrides none of the auto-increment hooks, so
    // callers must supply the id themselves.
    return "CREATE TABLE IF NOT EXISTS `asset_type`(`id` INTEGER NOT NULL," + "`name` TEXT NOT NULL, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, AssetType model) {
    int index_id = cursor.getColumnIndex("id");
    // getColumnIndex gives -1 when the cursor lacks the column, so a projection without id and a
    // NULL id both leave the field null.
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
  public final boolean exists(AssetType model, DatabaseWrapper wrapper) {
    // Builds a COUNT over the primary-key clause; any count above zero means the model is already
    // stored.
    return new Select(Method.count()).from(AssetType.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(AssetType model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(AssetType_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final AssetType newInstance() {
    return new AssetType();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return AssetType_Table.getProperty(name);
  }
}
