// Stands in for DBFlow's SQLCondition.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A part of a WHERE, ON or SET clause.
 */
public interface SQLCondition {

    /**
     * Appends the SQL; each value becomes a ? added to args, or is written in when args is null.
     */
    void appendTo(StringBuilder sql, List<Object> args);
}
