/*
 * Adapts query results into MaterialGroupDateQuery objects. DBFlow creates each object with
 * newInstance and fills it with loadFromCursor, which reads the count and date columns by name.
 * isCheck is never read from the cursor, so it keeps its default.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;

public final class MaterialGroupDateQuery_QueryModelAdapter extends QueryModelAdapter<MaterialGroupDateQuery> {
  /**
   * The holder argument is unused; only the definition reaches the base adapter.
   */
  public MaterialGroupDateQuery_QueryModelAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * @return The {@link Class} that this class adapts.
   */
  @Override
  public final Class<MaterialGroupDateQuery> getModelClass() {
    return MaterialGroupDateQuery.class;
  }

  /**
   * Loads a cursor item into a created MaterialGroupDateQuery
   */
  @Override
  public final void loadFromCursor(Cursor cursor, MaterialGroupDateQuery model) {
    final int index_count = cursor.getColumnIndex("count");
    if (index_count != -1 && !cursor.isNull(index_count)) {
      model.count = cursor.getInt(index_count);
    } else {
      // count is a primitive int, so a count column that is missing or NULL loads as 0 and cannot
      // be told apart from a real count of zero.
      model.count = 0;
    }
    final int index_date = cursor.getColumnIndex("date");
    if (index_date != -1 && !cursor.isNull(index_date)) {
      model.date = cursor.getString(index_date);
    } else {
      model.date = null;
    }
  }

  /**
   * Creates a MaterialGroupDateQuery object.
   */
  @Override
  public final MaterialGroupDateQuery newInstance() {
    return new MaterialGroupDateQuery();
  }
}
