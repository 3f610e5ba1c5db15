/*
 * Maps ZentenDirectionSet objects to the `zenten_direction_set` table for DBFlow. The two Integer
 * ids are stored directly as columns, with no lookups of related objects on read. material_id
 * alone is the primary key, so exists and getPrimaryConditionClause compare only that column.
 * loadFromCursor sets each field to null when its column is NULL or absent, so a reused model
 * keeps no stale value.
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

public final class ZentenDirectionSet_Adapter
    extends ModelAdapter<ZentenDirectionSet> {

  
  public ZentenDirectionSet_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    
  }

  @Override
  public final Class<ZentenDirectionSet> getModelClass() {
    return ZentenDirectionSet.class;
  }

  @Override
  public final String getTableName() {
    return "`zenten_direction_set`";
  }

  @Override
  @SuppressWarnings("unchecked")

  public final IProperty[] getAllColumnProperties() {
    return ZentenDirectionSet_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ZentenDirectionSet model) {

    // A null Integer field becomes SQL NULL. Otherwise the boxed value is written as it is.
    if (model.materialId != null) {
      values.put(ZentenDirectionSet_Table.material_id.getCursorKey(), model.materialId);
    } else {
      values.putNull(ZentenDirectionSet_Table.material_id.getCursorKey());
    }

    if (model.zentenDirectionId != null) {
      values.put(ZentenDirectionSet_Table.zenten_direction_id.getCursorKey(), model.zentenDirectionId);
    } else {
      values.putNull(ZentenDirectionSet_Table.zenten_direction_id.getCursorKey());
    }
  }

    @Override
    // 更新処理では主キー以外も更新されるようにする。
    public final void bindToContentValues(ContentValues values, ZentenDirectionSet model) {
        // Update values therefore include material_id as well as zenten_direction_id.
        bindToInsertValues(values, model);
    }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ZentenDirectionSet model, int start) {

    if (model.materialId != null) {
      // Position 1 + start is material_id and 2 + start is zenten_direction_id, following the
      // INSERT column order.
      statement.bindLong(1 + start, model.materialId);
    } else {
      statement.bindNull(1 + start);
    }

    if (model.zentenDirectionId != null) {
      statement.bindLong(2 + start, model.zentenDirectionId);
    } else {
      statement.bindNull(2 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ZentenDirectionSet model) {
    // With no preceding placeholders, binding starts at offset 0.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `zenten_direction_set`(`material_id`,`zenten_direction_id`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `zenten_direction_set`(`material_id`,`zenten_direction_id`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
		// material_id is the single-column primary key, so each material has at most one
		// direction. No foreign keys are declared, and zenten_direction_id may be NULL.
		return "CREATE TABLE IF NOT EXISTS `zenten_direction_set`(`material_id` INTEGER,`zenten_direction_id` INTEGER, PRIMARY KEY(`material_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ZentenDirectionSet model) {

    int index_materialId = cursor.getColumnIndex("material_id");
    // A column index of -1 means the projection omitted the column, and that case is treated the
    // same as NULL.
    if (index_materialId != -1 && !cursor.isNull(index_materialId)) {
      model.materialId = cursor.getInt(index_materialId);
    } else {
      model.materialId = null;
    }

    int index_zentenDirectionId = cursor.getColumnIndex("zenten_direction_id");
    if (index_zentenDirectionId != -1 && !cursor.isNull(index_zentenDirectionId)) {
      model.zentenDirectionId = cursor.getInt(index_zentenDirectionId);
    } else {
      model.zentenDirectionId = null;
    }
  }

  @Override
  public final boolean exists(ZentenDirectionSet model, DatabaseWrapper wrapper) {
    // The model exists when the COUNT of rows with the same material_id is above zero.
    return new Select(Method.count(
      )).from(ZentenDirectionSet.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ZentenDirectionSet model) {
    ConditionGroup clause = ConditionGroup.clause();

    // The key condition uses material_id only, and a null materialId is passed to eq unchanged.
    clause.and(ZentenDirectionSet_Table.material_id.eq(model.materialId));
    return clause;
  }

  @Override
  public final ZentenDirectionSet newInstance() {
    return new ZentenDirectionSet();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return ZentenDirectionSet_Table.getProperty(name);
  }
}
