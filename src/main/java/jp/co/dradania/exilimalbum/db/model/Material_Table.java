/*
 * Declares one typed DBFlow property for each column of the `material` table, used to build query
 * conditions and to look columns up by name. The twenty properties follow the same order as the
 * adapter's insert SQL, and getAllColumnProperties returns them in that order. getProperty turns a
 * column name into its property, and PROPERTY_CONVERTER exposes that lookup to DBFlow's
 * content-provider support.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class Material_Table {
    /**
     * Maps a column name to its property.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return Material_Table.getProperty(columnName);
        }
    };

    /**
     * Primary Key
     */
    public static final Property<Integer> id = new Property<Integer>(Material.class, "id");

    /**
     * Holds the id of the related Asset row; the adapter loads the Asset object from this value.
     */
    public static final Property<Integer> asset_id = new Property<Integer>(Material.class, "asset_id");

    public static final Property<Integer> material_type_id = new Property<Integer>(Material.class, "material_type_id");

    public static final Property<String> path = new Property<String>(Material.class, "path");

    public static final IntProperty score = new IntProperty(Material.class, "score");

    public static final Property<String> maker = new Property<String>(Material.class, "maker");

    public static final Property<String> model = new Property<String>(Material.class, "model");

    /**
     * Typed as Date, though the column stores a long that the adapter converts with its
     * DateConverter.
     */
    public static final Property<Date> shooting_time = new Property<Date>(Material.class, "shooting_time");

    public static final Property<Integer> zenten_direction_id = new Property<Integer>(Material.class, "zenten_direction_id");

    public static final IntProperty category_id = new IntProperty(Material.class, "category_id");

    public static final IntProperty multi_capture_id = new IntProperty(Material.class, "multi_capture_id");

    public static final Property<String> date = new Property<String>(Material.class, "date");

    public static final IntProperty priority = new IntProperty(Material.class, "priority");

    public static final IntProperty face_smiling_count = new IntProperty(Material.class, "face_smiling_count");

    public static final IntProperty is_del = new IntProperty(Material.class, "is_del");

    public static final DoubleProperty gps_lat = new DoubleProperty(Material.class, "gps_lat");

    public static final DoubleProperty gps_lng = new DoubleProperty(Material.class, "gps_lng");

    /**
     * Column for the model field mtAvailable.
     */
    public static final IntProperty is_mt = new IntProperty(Material.class, "is_mt");

    public static final IntProperty width = new IntProperty(Material.class, "width");

    public static final IntProperty height = new IntProperty(Material.class, "height");

    /**
     * Builds a new array on each call, so no caller can change the array another caller gets. The
     * order matches the column list in the adapter's insert SQL, with id first and height last.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id,asset_id,material_type_id,path,score,maker,model,shooting_time,zenten_direction_id,category_id,multi_capture_id,date,priority,face_smiling_count,is_del,gps_lat,gps_lng,is_mt,width,height};
    }

    /**
     * Adds backticks when the name is not already quoted, then matches the result exactly. So
     * "score" and "`score`" both return score, while a name in another letter case or from another
     * table throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`asset_id`": {
                return asset_id;
            }
            case "`material_type_id`": {
                return material_type_id;
            }
            case "`path`": {
                return path;
            }
            case "`score`": {
                return score;
            }
            case "`maker`": {
                return maker;
            }
            case "`model`": {
                return model;
            }
            case "`shooting_time`": {
                return shooting_time;
            }
            case "`zenten_direction_id`": {
                return zenten_direction_id;
            }
            case "`category_id`": {
                return category_id;
            }
            case "`multi_capture_id`": {
                return multi_capture_id;
            }
            case "`date`": {
                return date;
            }
            case "`priority`": {
                return priority;
            }
            case "`face_smiling_count`": {
                return face_smiling_count;
            }
            case "`is_del`": {
                return is_del;
            }
            case "`gps_lat`": {
                return gps_lat;
            }
            case "`gps_lng`": {
                return gps_lng;
            }
            case "`is_mt`": {
                return is_mt;
            }
            case "`width`": {
                return width;
            }
            case "`height`": {
                return height;
            }
            // Reached for any name other than the twenty columns above.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
