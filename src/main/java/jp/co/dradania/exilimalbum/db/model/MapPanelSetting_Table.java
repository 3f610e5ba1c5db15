/*
 * Defines the seven column handles of the map panel setting table for building DBFlow queries. It
 * also resolves a raw or backtick-quoted column name back to its handle. The adapter uses these
 * handles' cursor keys when filling ContentValues, and the id, album_id and panel_no handles when
 * building its primary-key clause. PROPERTY_CONVERTER gives a content provider the same name
 * lookup.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class MapPanelSetting_Table {
    public static final Property<Integer> id = new Property<>(MapPanelSetting.class, "id");

    public static final Property<Integer> album_id = new Property<>(MapPanelSetting.class, "album_id");

    /**
     * Only panel_no is an IntProperty, matching the primitive panelNo field. Columns that stand
     * for object references use Property<Integer> and hold the referenced row's id.
     */
    public static final IntProperty panel_no = new IntProperty(MapPanelSetting.class, "panel_no");

    public static final Property<Integer> asset_id = new Property<>(MapPanelSetting.class, "asset_id");

    public static final Property<Integer> material_id = new Property<>(MapPanelSetting.class, "material_id");

    public static final Property<Boolean> is_auto = new Property<>(MapPanelSetting.class, "is_auto");

    public static final Property<Boolean> is_use = new Property<>(MapPanelSetting.class, "is_use");

    /**
     * The array order must match the column order of the adapter's insert statement and bindings.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id,album_id,panel_no,asset_id,material_id,is_auto,is_use};
    }

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return MapPanelSetting_Table.getProperty(name);
        }
    };

    /**
     * Example: "is_use" is quoted to "`is_use`" and returns is_use. "description" is not a column
     * here, so it throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`album_id`": {
                return album_id;
            }
            case "`panel_no`": {
                return panel_no;
            }
            case "`asset_id`": {
                return asset_id;
            }
            case "`material_id`": {
                return material_id;
            }
            case "`is_auto`": {
                return is_auto;
            }
            case "`is_use`": {
                return is_use;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
