/*
 * Holds the two column handles of the transition table and resolves a column name back to its
 * handle, quoting it with backticks first if needed. Both the adapter and PROPERTY_CONVERTER
 * delegate to getProperty.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class HighlightmovieTransition_Table {
    public static final Property<Integer> id = new Property<>(HighlightmovieTransition.class, "id");

    public static final Property<String> description = new Property<>(HighlightmovieTransition.class, "description");

    /**
     * The order id, description matches the column order of the adapter's insert statement.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id,description};
    }

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return HighlightmovieTransition_Table.getProperty(name);
        }
    };

    /**
     * Example: "description" is quoted to "`description`" and returns description; an unknown name
     * throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`description`": {
                return description;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
