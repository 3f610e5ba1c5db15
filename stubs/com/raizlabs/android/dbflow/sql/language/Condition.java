// Stands in for DBFlow's Condition.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.Collection;
import java.util.List;

/**
 * A column, an operator and what it is compared with: a value (turned into its database form by
 * the type converter registered for its class; null compares as NULL), another column, a list of
 * values or a sub-query.
 */
public class Condition implements SQLCondition {

    private final IProperty column;
    private final String operator;
    private final Object value;
    private final boolean hasValue;

    public Condition(IProperty column, String operator) {
        this(column, operator, null, false);
    }

    public Condition(IProperty column, String operator, Object value) {
        this(column, operator, value, true);
    }

    private Condition(IProperty column, String operator, Object value, boolean hasValue) {
        this.column = column;
        this.operator = operator;
        this.value = value;
        this.hasValue = hasValue;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column.getQuery()).append(operator);
        if (!hasValue) {
            return;
        }
        if (value instanceof IProperty) {
            sql.append(((IProperty) value).getQuery());
        } else if (value instanceof Where) {
            sql.append('(');
            ((Where<?>) value).appendTo(sql, args);
            sql.append(')');
        } else if (value instanceof Collection) {
            sql.append('(');
            String separator = "";
            for (Object item : (Collection<?>) value) {
                sql.append(separator);
                appendValue(sql, args, item);
                separator = ",";
            }
            sql.append(')');
        } else {
            appendValue(sql, args, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static void appendValue(StringBuilder sql, List<Object> args, Object value) {
        TypeConverter converter = value == null ? null : FlowManager.getTypeConverterForClass(value.getClass());
        if (converter != null) {
            value = converter.getDBValue(value);
        }
        // When args is given, each value becomes a bound ? here; DBFlow's own Condition writes
        // every value into the SQL text, as the two branches below do.
        if (args != null) {
            args.add(value);
            sql.append('?');
        } else if (value == null || value instanceof Number) {
            sql.append(value == null ? "NULL" : value);
        } else {
            sql.append(DatabaseUtils.sqlEscapeString(value.toString()));
        }
    }
}
