// Stands in for DBFlow's DatabaseHolder.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the type converters and the databases, found by name, by database class or by the classes
 * bound to them.
 */
public abstract class DatabaseHolder {

    final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseByClass = new HashMap<>();
    private final Map<String, DatabaseDefinition> databaseByName = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> cls) {
        return typeConverters.get(cls);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition database) {
        databaseByClass.put(table, database);
        databaseByClass.put(database.getAssociatedDatabaseClassFile(), database);
        databaseByName.put(database.getDatabaseName(), database);
    }

    DatabaseDefinition getDatabase(Class<?> cls) {
        return databaseByClass.get(cls);
    }

    DatabaseDefinition getDatabase(String name) {
        return databaseByName.get(name);
    }
}
