/*
 * Declares one typed Property per `album` column for building queries, and maps a column name back
 * to its Property. getAllColumnProperties lists the nine columns in the same order as
 * Album_Adapter's insert statement. getProperty serves both Album_Adapter.getProperty and the
 * content-provider converter below.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class Album_Table {
  /**
   * Primary key: id.
   */
  public static final Property<Integer> id = new Property<Integer>(Album.class, "id");

  /**
   * name.
   */
  public static final Property<String> name = new Property<String>(Album.class, "name");

  /**
   * no.
   */
  public static final Property<Integer> no = new Property<Integer>(Album.class, "no");

  /**
   * album date.
   */
  public static final Property<Date> album_date = new Property<Date>(Album.class, "album_date");

  /**
   * create date.
   */
  public static final Property<Date> create_date = new Property<Date>(Album.class, "create_date");

  /**
   * update date.
   */
  public static final Property<Date> update_date = new Property<Date>(Album.class, "update_date");

  /**
   * bgm id.
   */
  public static final Property<Integer> bgm_id = new Property<Integer>(Album.class, "bgm_id");

  /**
   * theme type id.
   */
  public static final Property<Integer> theme_type_id = new Property<Integer>(Album.class, "theme_type_id");

  /**
   * transformer icon id.
   */
  public static final Property<Integer> transformer_icon_id = new Property<Integer>(Album.class, "transformer_icon_id");

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on each call, so a caller may change it without affecting later callers.
    return new IProperty[]{id,name,no,album_date,create_date,update_date,bgm_id,theme_type_id,transformer_icon_id};
  }

  public final static BaseProperty getProperty(String columnName) {
    // Quoting first lets both id and `id` match the back-quoted case labels.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`no`": {
        return no;
      }
      case "`album_date`": {
        return album_date;
      }
      case "`create_date`": {
        return create_date;
      }
      case "`update_date`": {
        return update_date;
      }
      case "`bgm_id`": {
        return bgm_id;
      }
      case "`theme_type_id`": {
        return theme_type_id;
      }
      case "`transformer_icon_id`": {
        return transformer_icon_id;
      }
      default: {
        // Unknown names, including columns that belong to other tables, throw instead of returning
        // null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      // Delegates to getProperty, so the same quoting and exception rules apply to
      // content-provider lookups.
      return getProperty(name);
    }
  };
}
