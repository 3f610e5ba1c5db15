/*
 * Holds the typed column constants for `timeline_panel_setting`. The adapter uses them for cursor
 * keys and key conditions, and getProperty maps a column name back to its constant.
 * PROPERTY_CONVERTER exposes that same lookup to DBFlow's content provider support.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TimelinePanelSetting_Table {

  /**
   * The converter delegates to getProperty, so an unknown name throws here as well.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return TimelinePanelSetting_Table.getProperty(name);
    }
  };

  /**
   * The three Integer-typed foreign key columns hold the referenced row's id, not the object
   * itself. panel_no uses IntProperty because the field is a primitive int.
   */
  public static final Property<Integer> album_id = new Property<Integer>(TimelinePanelSetting.class, "album_id");

  public static final IntProperty panel_no = new IntProperty(TimelinePanelSetting.class, "panel_no");

  public static final Property<Integer> asset_id = new Property<Integer>(TimelinePanelSetting.class, "asset_id");

  public static final Property<Integer> material_id = new Property<Integer>(TimelinePanelSetting.class, "material_id");

  public static final Property<Integer> panel_setting_id = new Property<Integer>(TimelinePanelSetting.class, "panel_setting_id");

  /**
   * is_auto and is_use are declared as Boolean but are stored as 1/0 integers by the adapter.
   */
  public static final Property<Boolean> is_auto = new Property<Boolean>(TimelinePanelSetting.class, "is_auto");

  public static final Property<Boolean> is_use = new Property<Boolean>(TimelinePanelSetting.class, "is_use");

  public static final IProperty[] getAllColumnProperties() {
    // The order matches the column order of the adapter's INSERT query.
    return new IProperty[]{album_id, panel_no, asset_id, material_id, panel_setting_id, is_auto, is_use};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both `album_id` and album_id with backticks reach the same case label.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`album_id`":
        return album_id;
      case "`panel_no`":
        return panel_no;
      case "`asset_id`":
        return asset_id;
      case "`material_id`":
        return material_id;
      case "`panel_setting_id`":
        return panel_setting_id;
      case "`is_auto`":
        return is_auto;
      case "`is_use`":
        return is_use;
      default:
        // Any name that is not one of the seven columns is rejected instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
