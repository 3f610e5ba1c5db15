// Stands in for DBFlow's Where.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.RetrievalAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The end of every statement. Conditions are joined by AND, groupBy and orderBy add up over
 * calls, and the SQL always reads WHERE, GROUP BY, ORDER BY whatever order they were called in.
 * Without a DatabaseWrapper, the database of the statement's table is used. Also serves as the
 * sub-query of in() and notIn().
 */
public class Where<T> implements Query {

    private final Object head;
    private final Class<T> table;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private final List<IProperty> groupBy = new ArrayList<>();
    private final List<IProperty> orderBy = new ArrayList<>();
    private final List<Boolean> ascending = new ArrayList<>();

    /**
     * head is the From of a SELECT or DELETE, or the Set of an UPDATE.
     */
    Where(Object head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    public Where<T> and(SQLCondition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> groupBy(IProperty... properties) {
        Collections.addAll(groupBy, properties);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property);
        this.ascending.add(ascending);
        return this;
    }

    public <Q> List<Q> queryCustomList(Class<Q> queryModel) {
        return load(database(), queryModel, "");
    }

    public List<T> queryList() {
        return queryList(database());
    }

    public List<T> queryList(DatabaseWrapper databaseWrapper) {
        return load(databaseWrapper, table, "");
    }

    public T querySingle() {
        return querySingle(database());
    }

    public T querySingle(DatabaseWrapper databaseWrapper) {
        List<T> list = load(databaseWrapper, table, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public Cursor query() {
        return query(database());
    }

    public Cursor query(DatabaseWrapper databaseWrapper) {
        return run(databaseWrapper, "");
    }

    /**
     * The first column of the first row, e.g. of a COUNT select; 0 without rows.
     */
    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper databaseWrapper) {
        Cursor cursor = query(databaseWrapper);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void execute() {
        execute(database());
    }

    public void execute(DatabaseWrapper databaseWrapper) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        appendTo(sql, args);
        databaseWrapper.execSQL(sql.toString(), args);
    }

    @Override
    public String getQuery() {
        StringBuilder sql = new StringBuilder();
        appendTo(sql, null);
        return sql.toString();
    }

    void appendTo(StringBuilder sql, List<Object> args) {
        if (head instanceof From) {
            ((From<?>) head).appendTo(sql, args);
        } else {
            ((Set<?>) head).appendTo(sql, args);
        }
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        for (int i = 0; i < groupBy.size(); i++) {
            sql.append(i == 0 ? " GROUP BY " : ",").append(groupBy.get(i).getQuery());
        }
        for (int i = 0; i < orderBy.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ",").append(orderBy.get(i).getQuery())
                    .append(ascending.get(i) ? " ASC" : " DESC");
        }
    }

    private Cursor run(DatabaseWrapper databaseWrapper, String suffix) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        appendTo(sql, args);
        return databaseWrapper.query(sql.append(suffix).toString(), args);
    }

    /**
     * Reads every row through the adapter of cls; adapters may run queries of their own meanwhile.
     */
    @SuppressWarnings("unchecked")
    private <M> List<M> load(DatabaseWrapper databaseWrapper, Class<M> cls, String suffix) {
        RetrievalAdapter<M> adapter = (RetrievalAdapter<M>) FlowManager.getDatabase(cls).getAdapter(cls);
        List<M> list = new ArrayList<>();
        Cursor cursor = run(databaseWrapper, suffix);
        try {
            while (cursor.moveToNext()) {
                M model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabase(table).getHelper().getDatabase();
    }
}
