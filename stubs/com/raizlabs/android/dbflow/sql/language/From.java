// Stands in for DBFlow's From.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of a SELECT or DELETE with its joins. Names are looked up only when the SQL is
 * written, so a query may be built before FlowManager.init.
 */
public class From<T> {

    private final Select select;
    private final Class<T> table;
    private final List<Join<?, T>> joins = new ArrayList<>();

    /**
     * A null select makes this a DELETE.
     */
    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(SQLCondition... conditions) {
        Where<T> where = new Where<>(this, table);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public <J> Join<J, T> leftOuterJoin(Class<J> table) {
        return addJoin(new Join<>(this, "LEFT OUTER", table));
    }

    public <J> Join<J, T> join(Class<J> table, Join.JoinType type) {
        return addJoin(new Join<>(this, type.name(), table));
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<T> groupBy(IProperty... properties) {
        return where().groupBy(properties);
    }

    public <Q> List<Q> queryCustomList(Class<Q> queryModel) {
        return where().queryCustomList(queryModel);
    }

    public Cursor query() {
        return where().query();
    }

    private <J> Join<J, T> addJoin(Join<J, T> join) {
        joins.add(join);
        return join;
    }

    void appendTo(StringBuilder sql, List<Object> args) {
        if (select == null) {
            sql.append("DELETE");
        } else {
            select.appendTo(sql);
        }
        sql.append(" FROM ").append(FlowManager.getTableName(table));
        for (Join<?, T> join : joins) {
            join.appendTo(sql, args);
        }
    }
}
