/*
 * Holds the static column descriptors for the panel_setting table, which the adapter uses for
 * ContentValues keys, conditions and column lists. Name lookup resolves a bare or quoted column
 * name to its descriptor and throws for any other name.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class PanelSetting_Table {
  /**
   * Lets DBFlow's content provider support turn column names into properties by delegating to
   * getProperty, so unknown names throw here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  /**
   * Typed as Integer so that a model's nullable id can be compared against it, as the adapter's
   * primary-key clause does.
   */
  public static final Property<Integer> id = new Property<>(PanelSetting.class, "id");

  public static final FloatProperty phi = new FloatProperty(PanelSetting.class, "phi");

  public static final FloatProperty theta = new FloatProperty(PanelSetting.class, "theta");

  public static final FloatProperty fov = new FloatProperty(PanelSetting.class, "fov");

  public static final FloatProperty distance = new FloatProperty(PanelSetting.class, "distance");

  public static final IntProperty origin_x = new IntProperty(PanelSetting.class, "origin_x");

  public static final IntProperty origin_y = new IntProperty(PanelSetting.class, "origin_y");

  public static final FloatProperty scale = new FloatProperty(PanelSetting.class, "scale");

  /**
   * Builds a new array on each call, with id first and then the data columns, the same order as
   * the compiled INSERT.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,phi,theta,fov,distance,origin_x,origin_y,scale};
  }

  /**
   * The name is quoted first, so phi with or without backticks reaches the same case; for example,
   * scale becomes its quoted form and returns the scale property. A name not listed here, such as
   * one from another table, falls to the default and throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`" :  {
        return id;
      }
      case "`phi`" :  {
        return phi;
      }
      case "`theta`" :  {
        return theta;
      }
      case "`fov`" :  {
        return fov;
      }
      case "`distance`" :  {
        return distance;
      }
      case "`origin_x`" :  {
        return origin_x;
      }
      case "`origin_y`" :  {
        return origin_y;
      }
      case "`scale`" :  {
        return scale;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
