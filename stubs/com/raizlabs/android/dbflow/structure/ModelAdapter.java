// Stands in for DBFlow's ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The adapter of a table: the generated hooks say how a model maps to its row; save, insert and
 * update write it with them.
 */
public abstract class ModelAdapter<T> extends RetrievalAdapter<T> {

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract BaseProperty getProperty(String columnName);

    /**
     * Tables with an autoincrement key take the new row id here.
     */
    public void updateAutoIncrement(T model, Number id) {
    }

    /**
     * Gives null for every model in this stub, where DBFlow's adapter throws
     * InvalidDBConfiguration unless the generated adapter of a table with an autoincrement key
     * overrides it.
     */
    public Number getAutoIncrementingId(T model) {
        return null;
    }

    /**
     * Gives null here, where DBFlow's adapter throws InvalidDBConfiguration unless the generated
     * adapter names an autoincrement column.
     */
    public String getAutoIncrementingColumnName() {
        return null;
    }

    public void save(T model, DatabaseWrapper wrapper) {
        if (exists(model, wrapper)) {
            update(model, wrapper);
        } else {
            insert(model, wrapper);
        }
    }

    public void insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            updateAutoIncrement(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    private void update(T model, DatabaseWrapper wrapper) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> value : values.valueSet()) {
            sql.append(args.isEmpty() ? "" : ",").append(value.getKey()).append("=?");
            args.add(value.getValue());
        }
        sql.append(" WHERE ");
        getPrimaryConditionClause(model).appendTo(sql, args);
        wrapper.execSQL(sql.toString(), args);
    }
}
