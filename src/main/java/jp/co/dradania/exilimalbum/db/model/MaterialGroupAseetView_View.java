/*
 * Maps rows of the MaterialGroupAseetView database view onto MaterialGroupAseetView objects for
 * DBFlow. loadFromCursor fills id, date and asset_id from a cursor, and getPrimaryConditionClause
 * builds a match on those three columns, which exists then uses to count rows. The view's SQL
 * comes from MaterialGroupAseetView.QUERY, and the column references come from
 * MaterialGroupAseetView_ViewTable.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelViewAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class MaterialGroupAseetView_View extends ModelViewAdapter<Material, MaterialGroupAseetView> {
  public MaterialGroupAseetView_View(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    // The holder argument is not used; only the database definition is passed to the base adapter.
    super(databaseDefinition);
  }

  /**
   * Loads a cursor item into a created MaterialGroupAseetView
   */
  @Override
  public final void loadFromCursor(Cursor cursor, MaterialGroupAseetView object) {
    final int index_id = cursor.getColumnIndex("id");
    // A column that is missing from the cursor (index -1) or holds SQL NULL leaves the field null
    // instead of throwing, and the date and asset_id reads below follow the same rule.
    if (index_id != -1 && !cursor.isNull(index_id)) {
      object.id = cursor.getInt(index_id);
    } else {
      object.id = null;
    }
    final int index_date = cursor.getColumnIndex("date");
    if (index_date != -1 && !cursor.isNull(index_date)) {
      object.date = cursor.getString(index_date);
    } else {
      object.date = null;
    }
    final int index_asset_id = cursor.getColumnIndex("asset_id");
    if (index_asset_id != -1 && !cursor.isNull(index_asset_id)) {
      object.asset_id = cursor.getInt(index_asset_id);
    } else {
      object.asset_id = null;
    }
  }

  @Override
  public final boolean exists(MaterialGroupAseetView model, DatabaseWrapper wrapper) {
    // Counts the view rows that equal the model on all three columns, so any count above zero
    // means the model exists.
    return new Select(Method.count()).from(MaterialGroupAseetView.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(MaterialGroupAseetView model) {
    final ConditionGroup clause = ConditionGroup.clause();
    // All three columns together act as the key, joined with AND, so a row matches only when id,
    // date and asset_id are all equal.
    clause.and(MaterialGroupAseetView_ViewTable.id.eq(model.id));
    clause.and(MaterialGroupAseetView_ViewTable.date.eq(model.date));
    clause.and(MaterialGroupAseetView_ViewTable.asset_id.eq(model.asset_id));
    return clause;
  }

  @Override
  public final Class<MaterialGroupAseetView> getModelClass() {
    return MaterialGroupAseetView.class;
  }

  @Override
  public final String getCreationQuery() {
    return MaterialGroupAseetView.QUERY.getQuery();
  }

  @Override
  public final String getViewName() {
    return "MaterialGroupAseetView";
  }

  @Override
  public final MaterialGroupAseetView newInstance() {
    return new MaterialGroupAseetView();
  }
}
