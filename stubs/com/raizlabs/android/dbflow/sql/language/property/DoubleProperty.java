// Stands in for DBFlow's DoubleProperty.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class DoubleProperty extends BaseProperty {

    public DoubleProperty(Class<?> table, String name) {
        super(table, name, null, false);
    }

    public Condition eq(double value) {
        return operation("=", value);
    }

    public Condition is(double value) {
        return operation("=", value);
    }

    public Condition isNot(double value) {
        return operation("!=", value);
    }
}
