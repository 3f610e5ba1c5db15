/*
 * Holds one static property object for each column of the face_data table, and lets callers look
 * those properties up by column name. getAllColumnProperties lists them in the same order as the
 * adapter's insert query. getProperty turns a plain or quoted column name into its property, and
 * PROPERTY_CONVERTER exposes that lookup through a content-provider interface.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class FaceData_Table {
  /**
   * Any name lookup through the converter behaves exactly like getProperty, including its
   * exception for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    @SuppressWarnings("unchecked")
    public IProperty fromName(String name) {
      return FaceData_Table.getProperty(name);    }
  };

  /**
   * Primary Key
   */
  public static final Property<Integer> material_id = new Property(FaceData.class, "material_id");

  /**
   * Primary Key
   */
  public static final IntProperty face_id = new IntProperty(FaceData.class, "face_id");

  /**
   * Declared as Boolean, although the adapter writes it as 1 or 0.
   */
  public static final Property<Boolean> is_smile = new Property(FaceData.class, "is_smile");

  public static final FloatProperty phi = new FloatProperty(FaceData.class, "phi");

  public static final FloatProperty theta = new FloatProperty(FaceData.class, "theta");

  public static final FloatProperty fov = new FloatProperty(FaceData.class, "fov");

  public static final FloatProperty distance = new FloatProperty(FaceData.class, "distance");

  public static final IntProperty origin_x = new IntProperty(FaceData.class, "origin_x");

  public static final IntProperty origin_y = new IntProperty(FaceData.class, "origin_y");

  public static final IntProperty width = new IntProperty(FaceData.class, "width");

  public static final IntProperty height = new IntProperty(FaceData.class, "height");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, in the insert query's column order, so a caller can
    // change the returned array without affecting later calls.
    return new IProperty[]{material_id,face_id,is_smile,phi,theta,fov,distance,origin_x,origin_y,width,height};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting the name first lets both "phi" and "`phi`" reach the same case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`material_id`": {
        return material_id;
      }
      case "`face_id`": {
        return face_id;
      }
      case "`is_smile`": {
        return is_smile;
      }
      case "`phi`": {
        return phi;
      }
      case "`theta`": {
        return theta;
      }
      case "`fov`": {
        return fov;
      }
      case "`distance`": {
        return distance;
      }
      case "`origin_x`": {
        return origin_x;
      }
      case "`origin_y`": {
        return origin_y;
      }
      case "`width`": {
        return width;
      }
      case "`height`": {
        return height;
      }
      default: {
        // Any name that is not one of the eleven columns ends in this exception rather than a null
        // return.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
