// Stands in for DBFlow's NameAlias.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /**
     * The name in backticks.
     */
    public String name() {
        return QueryBuilder.quoteIfNeeded(name);
    }
}
