/*
 * Holds the static column descriptors for the split_panel_setting table, used by its adapter for
 * keys, conditions and column lists. The three reference columns are Integer-typed properties,
 * which lets asset_id be compared with a null Integer; panel_no is an int property.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class SplitPanelSetting_Table {
  /**
   * Delegates name-to-property lookup to getProperty for DBFlow's content provider support.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final Property<Integer> asset_id = new Property<>(SplitPanelSetting.class, "asset_id");

  public static final IntProperty panel_no = new IntProperty(SplitPanelSetting.class, "panel_no");

  public static final Property<Integer> material_id = new Property<>(SplitPanelSetting.class, "material_id");

  public static final Property<Integer> panel_setting_id = new Property<>(SplitPanelSetting.class, "panel_setting_id");

  /**
   * Builds a new array on each call, in the same order as the INSERT column list and the statement
   * bindings.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{asset_id,panel_no,material_id,panel_setting_id};
  }

  /**
   * Quotes the name before matching, so panel_no with or without backticks returns panel_no. Any
   * name outside these four columns throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`asset_id`" :  {
        return asset_id;
      }
      case "`panel_no`" :  {
        return panel_no;
      }
      case "`material_id`" :  {
        return material_id;
      }
      case "`panel_setting_id`" :  {
        return panel_setting_id;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
