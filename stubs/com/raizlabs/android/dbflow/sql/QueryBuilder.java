// Stands in for DBFlow's QueryBuilder.
package com.raizlabs.android.dbflow.sql;

/**
 * Name quoting: names are written in backticks.
 */
public class QueryBuilder {

    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }

    public static String stripQuotes(String name) {
        return name.startsWith("`") ? name.substring(1, name.length() - 1) : name;
    }
}
