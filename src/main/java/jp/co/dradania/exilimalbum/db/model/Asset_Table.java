/*
 * Declares the three column properties of the asset table and maps a column name back to its
 * property. The start time uses FloatProperty, while the two id columns use a generic Integer
 * Property.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

@SuppressWarnings("ALL")
public final class Asset_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return Asset_Table.getProperty(propertyName);
    }
  };

  public static final Property<Integer> id = new Property<>(Asset.class, "id");

  /**
   * Holds the raw foreign-key value, that is, the referenced asset_type id rather than an
   * AssetType object.
   */
  public static final Property<Integer> asset_type_id = new Property<>(Asset.class, "asset_type_id");

  public static final FloatProperty movie_start_time = new FloatProperty(Asset.class, "movie_start_time");

  public static final IProperty[] getAllColumnProperties() {
    // The order matches the adapter's binding order: id, asset_type_id, movie_start_time.
    return new IProperty[]{id,asset_type_id,movie_start_time};}

  public static final BaseProperty getProperty(String columnName) {
    // Unquoted and backtick-quoted names resolve alike; an unknown name throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`asset_type_id`": {
        return asset_type_id;
      }
      case "`movie_start_time`": {
        return movie_start_time;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
