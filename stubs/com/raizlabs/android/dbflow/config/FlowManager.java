// Stands in for DBFlow's FlowManager.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.ModelViewAdapter;
import com.raizlabs.android.dbflow.structure.RetrievalAdapter;

/**
 * Entry point: after init, the app's GeneratedDatabaseHolder is loaded on first use and databases,
 * table names and type converters are looked up in it. Each init starts with a new holder.
 */
public class FlowManager {

    private static Context sContext;
    private static DatabaseHolder sHolder;

    public static synchronized void init(Context context) {
        sContext = context;
        sHolder = null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static DatabaseDefinition getDatabase(String databaseName) {
        return found(holder().getDatabase(databaseName), databaseName);
    }

    /**
     * Takes the database class or any table, view or query model class bound to a database.
     */
    public static DatabaseDefinition getDatabase(Class<?> cls) {
        return found(holder().getDatabase(cls), cls);
    }

    public static String getTableName(Class<?> table) {
        RetrievalAdapter<?> adapter = getDatabase(table).getAdapter(table);
        if (adapter instanceof ModelAdapter) {
            return ((ModelAdapter<?>) adapter).getTableName();
        }
        return QueryBuilder.quoteIfNeeded(((ModelViewAdapter<?, ?>) adapter).getViewName());
    }

    public static TypeConverter getTypeConverterForClass(Class<?> cls) {
        return holder().getTypeConverterForClass(cls);
    }

    private static synchronized DatabaseHolder holder() {
        if (sHolder == null) {
            try {
                sHolder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("GeneratedDatabaseHolder could not be loaded", e);
            }
        }
        return sHolder;
    }

    private static DatabaseDefinition found(DatabaseDefinition database, Object key) {
        if (database == null) {
            throw new IllegalArgumentException("No database for " + key + "; was FlowManager.init called?");
        }
        return database;
    }
}
