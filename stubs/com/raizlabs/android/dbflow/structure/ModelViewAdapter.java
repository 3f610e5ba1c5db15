// Stands in for DBFlow's ModelViewAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * The adapter of a view: its name and its SELECT, from which the database creates it.
 */
public abstract class ModelViewAdapter<M, V> extends RetrievalAdapter<V> {

    public ModelViewAdapter(DatabaseDefinition databaseDefinition) {
    }

    public abstract boolean exists(V model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(V model);

    public abstract Class<V> getModelClass();

    public abstract String getCreationQuery();

    public abstract String getViewName();
}
