// Stands in for DBFlow's Method.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * An SQL function over columns, usable as a selected column.
 */
public class Method implements IProperty {

    private final String function;
    private final IProperty[] arguments;
    private final String alias;

    private Method(String function, String alias, IProperty... arguments) {
        this.function = function;
        this.arguments = arguments;
        this.alias = alias;
    }

    /**
     * COUNT(*) when no column is given.
     */
    public static Method count(IProperty... properties) {
        return new Method("COUNT", null, properties);
    }

    public static Method max(IProperty property) {
        return new Method("MAX", null, property);
    }

    public Method as(String alias) {
        return new Method(function, alias, arguments);
    }

    @Override
    public String getQuery() {
        StringBuilder sql = new StringBuilder(function).append('(');
        for (int i = 0; i < arguments.length; i++) {
            sql.append(i > 0 ? "," : "").append(arguments[i].getQuery());
        }
        sql.append(arguments.length == 0 ? "*)" : ")");
        return alias == null ? sql.toString() : sql + " AS " + QueryBuilder.quoteIfNeeded(alias);
    }
}
