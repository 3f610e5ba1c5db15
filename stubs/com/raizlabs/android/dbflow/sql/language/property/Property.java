// Stands in for DBFlow's Property.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String name) {
        super(table, name, null, false);
    }

    private Property(Class<?> table, String name, String alias, boolean withTable) {
        super(table, name, alias, withTable);
    }

    public Condition eq(T value) {
        return operation("=", value);
    }

    public Condition in(Collection<T> values) {
        return operation(" IN ", values);
    }

    @SafeVarargs
    public final Condition in(T firstValue, T... values) {
        List<T> list = new ArrayList<>(Arrays.asList(values));
        list.add(0, firstValue);
        return in(list);
    }

    public Condition in(Where<?> subQuery) {
        return operation(" IN ", subQuery);
    }

    public Condition notIn(Where<?> subQuery) {
        return operation(" NOT IN ", subQuery);
    }

    public Condition isNotNull() {
        return new Condition(this, " IS NOT NULL");
    }

    public Property<T> as(String alias) {
        return new Property<>(table, name, alias, withTable);
    }

    public Property<T> withTable() {
        return new Property<>(table, name, alias, true);
    }
}
