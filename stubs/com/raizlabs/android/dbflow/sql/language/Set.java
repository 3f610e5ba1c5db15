// Stands in for DBFlow's Set.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

/**
 * UPDATE table SET column=value, ...; without a where() every row is updated.
 */
public class Set<T> {

    private final Class<T> table;
    private final SQLCondition[] assignments;

    Set(Class<T> table, SQLCondition... assignments) {
        this.table = table;
        this.assignments = assignments;
    }

    public Where<T> where(SQLCondition... conditions) {
        Where<T> where = new Where<>(this, table);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public void execute(DatabaseWrapper databaseWrapper) {
        where().execute(databaseWrapper);
    }

    void appendTo(StringBuilder sql, List<Object> args) {
        sql.append("UPDATE ").append(FlowManager.getTableName(table)).append(" SET ");
        for (int i = 0; i < assignments.length; i++) {
            sql.append(i > 0 ? "," : "");
            assignments[i].appendTo(sql, args);
        }
    }
}
