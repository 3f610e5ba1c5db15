// Stands in for DBFlow's Query.
package com.raizlabs.android.dbflow.sql;

public interface Query {

    /**
     * The SQL of this query, values written in.
     */
    String getQuery();
}
