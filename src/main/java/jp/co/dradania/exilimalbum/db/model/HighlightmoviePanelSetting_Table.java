/*
 * Declares typed column handles for the highlight-movie panel setting table and maps a column name
 * back to its handle. DBFlow query builders use these handles to refer to columns.
 * getAllColumnProperties lists the seven columns in table order. getProperty backtick-quotes the
 * incoming name when needed before matching, so "panel_no" and "`panel_no`" resolve to the same
 * handle. PROPERTY_CONVERTER exposes that same lookup to a content provider.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class HighlightmoviePanelSetting_Table {
    public static final Property<Integer> album_id = new Property<>(HighlightmoviePanelSetting.class, "album_id");

    /**
     * panel_no is the only IntProperty here, so conditions on it take a primitive int; every other
     * column uses a generic Property.
     */
    public static final IntProperty panel_no = new IntProperty(HighlightmoviePanelSetting.class, "panel_no");

    public static final Property<Integer> asset_id = new Property<>(HighlightmoviePanelSetting.class, "asset_id");

    public static final Property<Integer> material_id = new Property<>(HighlightmoviePanelSetting.class, "material_id");

    public static final Property<Integer> panel_setting_id = new Property<>(HighlightmoviePanelSetting.class, "panel_setting_id");

    public static final Property<Integer> highlightmovie_transition_id = new Property<>(HighlightmoviePanelSetting.class, "highlightmovie_transition_id");

    public static final Property<Boolean> is_auto = new Property<>(HighlightmoviePanelSetting.class, "is_auto");

    /**
     * Builds a new array on every call, in the same order as the table's columns.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{album_id,panel_no,asset_id,material_id,panel_setting_id,highlightmovie_transition_id,is_auto};
    }

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return HighlightmoviePanelSetting_Table.getProperty(name);
        }
    };

    /**
     * Example: "is_auto" becomes "`is_auto`" and returns is_auto. A name that is not one of these
     * seven, such as "id", throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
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
            case "`panel_setting_id`": {
                return panel_setting_id;
            }
            case "`highlightmovie_transition_id`": {
                return highlightmovie_transition_id;
            }
            case "`is_auto`": {
                return is_auto;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
