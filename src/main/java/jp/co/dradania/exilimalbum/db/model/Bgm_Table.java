/*
 * Defines the id and name column properties of the bgm table and resolves a column name to one of
 * them.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

@SuppressWarnings("ALL")
public final class Bgm_Table {
  /**
   * Gives a content provider the same name-to-property lookup as getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return Bgm_Table.getProperty(propertyName);
    }
  };

  public static final Property<Integer> id = new Property<>(Bgm.class, "id");

  public static final Property<String> name = new Property<>(Bgm.class, "name");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,name};}

  public static final BaseProperty getProperty(String columnName) {
    // Names are quoted before matching, so id and `id` both resolve; anything else throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
