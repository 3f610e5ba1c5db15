/*
 * Holds the column constants for `zenten_direction_set`, used by the adapter for cursor keys and
 * key conditions. getProperty resolves a column name to its constant, and PROPERTY_CONVERTER
 * exposes that lookup to content provider code.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ZentenDirectionSet_Table {

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return ZentenDirectionSet_Table.getProperty(name);
    }
  };

  public static final Property<Integer> material_id = new Property<Integer>(ZentenDirectionSet.class, "material_id");

  public static final Property<Integer> zenten_direction_id = new Property<Integer>(ZentenDirectionSet.class, "zenten_direction_id");

  public static final IProperty[] getAllColumnProperties() {
    // Same order as the adapter's INSERT column list.
    return new IProperty[]{material_id, zenten_direction_id};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting makes material_id with or without backticks match the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`material_id`":
        return material_id;
      case "`zenten_direction_id`":
        return zenten_direction_id;
      default:
        // Names other than the two columns throw instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
