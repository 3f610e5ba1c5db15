// Stands in for DBFlow's FloatProperty.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class FloatProperty extends BaseProperty {

    public FloatProperty(Class<?> table, String name) {
        super(table, name, null, false);
    }

    public Condition eq(float value) {
        return operation("=", value);
    }
}
