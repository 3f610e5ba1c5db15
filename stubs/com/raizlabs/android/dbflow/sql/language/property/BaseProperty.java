// Stands in for DBFlow's BaseProperty.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.NameAlias;

/**
 * A column of a table or view: "`name`", with withTable() "`table`.`name`", with as() followed by
 * " AS `alias`". The table name is looked up only when the SQL is written.
 */
public abstract class BaseProperty implements IProperty {

    final Class<?> table;
    final String name;
    final String alias;
    final boolean withTable;

    BaseProperty(Class<?> table, String name, String alias, boolean withTable) {
        this.table = table;
        this.name = name;
        this.alias = alias;
        this.withTable = withTable;
    }

    /**
     * The column name in backticks, as ContentValues keys are written.
     */
    public String getCursorKey() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    /**
     * The bare column name, as cursors name their columns.
     */
    public String getContainerKey() {
        return name;
    }

    public NameAlias getNameAlias() {
        return new NameAlias(name);
    }

    @Override
    public String getQuery() {
        String query = (withTable ? FlowManager.getTableName(table) + "." : "") + getCursorKey();
        return alias == null ? query : query + " AS " + QueryBuilder.quoteIfNeeded(alias);
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public Condition eq(IProperty property) {
        return new Condition(this, "=", property);
    }

    Condition operation(String operator, Object value) {
        return new Condition(this, operator, value);
    }
}
