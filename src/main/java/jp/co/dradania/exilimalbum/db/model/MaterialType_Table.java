/*
 * Holds the DBFlow column properties for the material_type table and maps a column name back to
 * its property. getAllColumnProperties returns both columns in order, and PROPERTY_CONVERTER gives
 * a content provider the same lookup as getProperty.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class MaterialType_Table {

    /**
     * Delegates to getProperty, so an unknown name throws instead of returning null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return jp.co.dradania.exilimalbum.db.model.MaterialType_Table.getProperty(name);
        }
    };

    public static final Property<Integer> id = new Property<Integer>(jp.co.dradania.exilimalbum.db.model.MaterialType.class, "id");

    public static final Property<String> name = new Property<String>(jp.co.dradania.exilimalbum.db.model.MaterialType.class, "name");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[] {id, name};
    }

    public static BaseProperty getProperty(String columnName) {
        // Adds backticks unless they are already present, so "name" and "`name`" both match the
        // second case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`name`": {
                return name;
            }
            // Thrown for any name other than id or name; matching is case-sensitive, so "Name"
            // also ends here.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
