// Stands in for DBFlow's IntProperty.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

import java.util.ArrayList;
import java.util.List;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String name) {
        super(table, name, null, false);
    }

    private IntProperty(Class<?> table, String name, boolean withTable) {
        super(table, name, null, withTable);
    }

    public Condition eq(int value) {
        return operation("=", value);
    }

    public Condition is(int value) {
        return operation("=", value);
    }

    public Condition in(int firstValue, int... values) {
        List<Integer> list = new ArrayList<>();
        list.add(firstValue);
        for (int value : values) {
            list.add(value);
        }
        return operation(" IN ", list);
    }

    public IntProperty withTable() {
        return new IntProperty(table, name, true);
    }
}
