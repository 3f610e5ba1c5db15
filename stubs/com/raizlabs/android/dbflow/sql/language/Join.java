// Stands in for DBFlow's Join.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class Join<J, T> {

    /**
     * Only INNER is defined in this stub; DBFlow's JoinType also has LEFT_OUTER and CROSS.
     */
    public enum JoinType {
        INNER
    }

    private final From<T> from;
    private final String type;
    private final Class<J> table;
    private final ConditionGroup on = ConditionGroup.clause();

    Join(From<T> from, String type, Class<J> table) {
        this.from = from;
        this.type = type;
        this.table = table;
    }

    public From<T> on(SQLCondition... conditions) {
        for (SQLCondition condition : conditions) {
            on.and(condition);
        }
        return from;
    }

    void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(' ').append(type).append(" JOIN ").append(FlowManager.getTableName(table)).append(" ON ");
        on.appendTo(sql, args);
    }
}
