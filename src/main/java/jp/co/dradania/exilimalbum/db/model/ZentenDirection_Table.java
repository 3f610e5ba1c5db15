/*
 * Declares typed column properties for the zenten_direction table and resolves a column name to
 * its property. These serve the adapter and, through PROPERTY_CONVERTER, content provider name
 * lookups.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class ZentenDirection_Table {
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return ZentenDirection_Table.getProperty(name);
        }
    };

    public static final Property<Integer> id = new Property<Integer>(ZentenDirection.class, "id");

    public static final Property<String> description = new Property<String>(ZentenDirection.class, "description");

    public static final IProperty[] getAllColumnProperties() {
        // A new array is built on each call, so a caller changing it cannot affect others. The
        // order matches the column order of the creation query.
        return new IProperty[]{id, description};
    }

    public static BaseProperty getProperty(String columnName) {
        // Quoting first lets both "id" and "`id`" reach the backticked cases. Any name not
        // belonging to this table throws IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`description`": {
                return description;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
