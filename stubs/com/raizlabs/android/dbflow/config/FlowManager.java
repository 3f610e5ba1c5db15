// Stands in for DBFlow's FlowManager.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.ModelViewAdapter;
import com.raizlabs.android.dbflow.structure.RetrievalAdapter;

/**
 * Entry point: init loads the app's GeneratedDatabaseHolder; the rest looks databases, table names
 * and type converters up in it.
 */
public class FlowManager {

    private static Context sContext;
    private static DatabaseHolder sHolder;

    public static void init(Context context) {
        sContext = context;
        try {
            sHolder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedDatabaseHolder could not be loaded", e);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static DatabaseDefinition getDatabase(String databaseName) {
        return found(sHolder.getDatabase(databaseName), databaseName);
    }

    /**
     * Takes the database class or any table, view or query model class bound to a database.
     */
    public static DatabaseDefinition getDatabase(Class<?> cls) {
        return found(sHolder.getDatabase(cls), cls);
    }

    public static String getTableName(Class<?> table) {
        RetrievalAdapter<?> adapter = getDatabase(table).getAdapter(table);
        if (adapter instanceof ModelAdapter) {
            return ((ModelAdapter<?>) adapter).getTableName();
        }
        return QueryBuilder.quoteIfNeeded(((ModelViewAdapter<?, ?>) adapter).getViewName());
    }

    public static TypeConverter getTypeConverterForClass(Class<?> cls) {
        return sHolder.getTypeConverterForClass(cls);
    }

    private static DatabaseDefinition found(DatabaseDefinition database, Object key) {
        if (database == null) {
            throw new IllegalArgumentException("No database for " + key + "; was FlowManager.init called?");
        }
        return database;
    }
}
