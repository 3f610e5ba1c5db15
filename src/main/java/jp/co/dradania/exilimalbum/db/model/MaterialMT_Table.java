/*
 * Holds one typed DBFlow column property for each column of the MaterialMT table, used to build
 * type-checked queries and to bind values for that table. getAllColumnProperties lists every
 * column in a fixed order, and getProperty turns a column name back into its property object.
 * PROPERTY_CONVERTER exposes that same name lookup to a content provider. All members are static
 * constants, so callers share the same property instances.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class MaterialMT_Table {

    /**
     * Lets a content provider turn a column name string into its property; it delegates to
     * getProperty, so an unknown name throws IllegalArgumentException instead of returning null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return jp.co.dradania.exilimalbum.db.model.MaterialMT_Table.getProperty(name);
        }
    };

    /**
     * Each property is tied to the MaterialMT model class and holds the unquoted column name; the
     * generic type, such as Integer here, decides which value types its comparison methods accept.
     */
    public static final Property<Integer> id = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "id");

    public static final Property<Integer> material_id = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "material_id");

    public static final Property<Integer> assetId = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "assetId");

    public static final Property<Integer> trail_id = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "trail_id");

    public static final Property<Integer> trail_type = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "trail_type");

    public static final Property<Integer> section_id = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "section_id");

    public static final Property<Integer> sequence_number = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "sequence_number");

    /**
     * Typed as Date, unlike create_date and update_date further down, which are plain String
     * columns.
     */
    public static final Property<Date> timestamp = new Property<Date>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "timestamp");

    public static final Property<Integer> elapsed_time = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "elapsed_time");

    public static final Property<Integer> total_distance = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "total_distance");

    /**
     * DoubleProperty is the primitive-double form of a property, used for this and the other
     * fractional measurement columns such as elevation, temperature, speed, cadence and slope.
     */
    public static final DoubleProperty latitude = new DoubleProperty(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "latitude");

    public static final DoubleProperty longitude = new DoubleProperty(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "longitude");

    public static final Property<Integer> movement_distance = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "movement_distance");

    public static final Property<Integer> location_flag = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "location_flag");

    public static final DoubleProperty elevation = new DoubleProperty(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "elevation");

    public static final Property<Integer> elevation_flag = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "elevation_flag");

    public static final DoubleProperty temperature = new DoubleProperty(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "temperature");

    public static final DoubleProperty speed = new DoubleProperty(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "speed");

    public static final Property<Integer> bha = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "bha");

    public static final Property<Integer> total_run_time = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "total_run_time");

    public static final DoubleProperty cadence = new DoubleProperty(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "cadence");

    public static final DoubleProperty slope = new DoubleProperty(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "slope");

    public static final DoubleProperty forward_tile = new DoubleProperty(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "forward_tile");

    public static final DoubleProperty side_tile = new DoubleProperty(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "side_tile");

    public static final Property<Integer> traveling_direction = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "traveling_direction");

    public static final Property<Integer> total_walk_time = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "total_walk_time");

    public static final Property<Integer> total_steps = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "total_steps");

    public static final Property<Integer> body_direction = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "body_direction");

    public static final Property<String> create_date = new Property<String>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "create_date");

    public static final Property<String> update_date = new Property<String>(jp.co.dradania.exilimalbum.db.model.MaterialMT.class, "update_date");

    /**
     * Builds a new array on every call holding all 30 columns in declaration order, from id
     * through update_date, so a caller may change the returned array without affecting other
     * callers.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[] {id, material_id, assetId, trail_id, trail_type, section_id, sequence_number, timestamp, elapsed_time, total_distance, latitude, longitude, movement_distance, location_flag, elevation, elevation_flag, temperature, speed, bha, total_run_time, cadence, slope, forward_tile, side_tile, traveling_direction, total_walk_time, total_steps, body_direction, create_date, update_date};
    }

    public static BaseProperty getProperty(String columnName) {
        // Wraps the name in backticks unless it is already quoted, so both "latitude" and
        // "`latitude`" become "`latitude`" and reach the same case below.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        // The string switch is case-sensitive and matches exact column spellings; "assetId"
        // matches, but "assetid" or "asset_id" falls through to the default.
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`material_id`": {
                return material_id;
            }
            case "`assetId`": {
                return assetId;
            }
            case "`trail_id`": {
                return trail_id;
            }
            case "`trail_type`": {
                return trail_type;
            }
            case "`section_id`": {
                return section_id;
            }
            case "`sequence_number`": {
                return sequence_number;
            }
            case "`timestamp`": {
                return timestamp;
            }
            case "`elapsed_time`": {
                return elapsed_time;
            }
            case "`total_distance`": {
                return total_distance;
            }
            case "`latitude`": {
                return latitude;
            }
            case "`longitude`": {
                return longitude;
            }
            case "`movement_distance`": {
                return movement_distance;
            }
            case "`location_flag`": {
                return location_flag;
            }
            case "`elevation`": {
                return elevation;
            }
            case "`elevation_flag`": {
                return elevation_flag;
            }
            case "`temperature`": {
                return temperature;
            }
            case "`speed`": {
                return speed;
            }
            case "`bha`": {
                return bha;
            }
            case "`total_run_time`": {
                return total_run_time;
            }
            case "`cadence`": {
                return cadence;
            }
            case "`slope`": {
                return slope;
            }
            case "`forward_tile`": {
                return forward_tile;
            }
            case "`side_tile`": {
                return side_tile;
            }
            case "`traveling_direction`": {
                return traveling_direction;
            }
            case "`total_walk_time`": {
                return total_walk_time;
            }
            case "`total_steps`": {
                return total_steps;
            }
            case "`body_direction`": {
                return body_direction;
            }
            case "`create_date`": {
                return create_date;
            }
            case "`update_date`": {
                return update_date;
            }
            // Reached for any name that is not one of the 30 columns above, including a valid
            // column of a different table.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
