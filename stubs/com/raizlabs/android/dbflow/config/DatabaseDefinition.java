// Stands in for DBFlow's DatabaseDefinition.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.ModelViewAdapter;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;
import com.raizlabs.android.dbflow.structure.RetrievalAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * One SQLite database, "<name>.db": its tables, view and query models, and its migrations. The
 * file is opened on first use. Creating it makes every table and view and then runs the
 * migrations from version -1; upgrading re-runs the table creations (IF NOT EXISTS) and runs the
 * migrations above the old version. For each version, the asset files
 * migrations/<name>/<version>.sql run first, then the migration classes.
 */
public abstract class DatabaseDefinition {

    final Map<Integer, List<Migration>> migrationMap = new HashMap<>();
    final List<Class<?>> models = new ArrayList<>();
    final Map<String, Class<?>> modelTableNames = new HashMap<>();
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();
    final List<Class<?>> modelViews = new ArrayList<>();
    final Map<Class<?>, ModelViewAdapter<?, ?>> modelViewAdapterMap = new HashMap<>();
    final Map<Class<?>, QueryModelAdapter<?>> queryModelAdapterMap = new HashMap<>();

    private OpenHelper helper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public synchronized OpenHelper getHelper() {
        if (helper == null) {
            // This stub never reads isInMemory, isForeignKeysSupported, backupEnabled or
            // areConsistencyChecksEnabled, so it always opens the named file and never turns
            // foreign keys on, unlike DBFlow, whose helper honours these settings.
            helper = new OpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    DatabaseWrapper wrapper = new DatabaseWrapper(db);
                    createAll(wrapper);
                    migrate(wrapper, -1, getDatabaseVersion());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper wrapper = new DatabaseWrapper(db);
                    createAll(wrapper);
                    migrate(wrapper, oldVersion, newVersion);
                }
            };
        }
        return helper;
    }

    /**
     * Runs the transaction on the calling thread, inside one database transaction.
     */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getHelper().getDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /**
     * The adapter of a table, view or query model class of this database, or null.
     */
    public RetrievalAdapter<?> getAdapter(Class<?> cls) {
        RetrievalAdapter<?> adapter = modelAdapters.get(cls);
        if (adapter == null) {
            adapter = modelViewAdapterMap.get(cls);
        }
        return adapter != null ? adapter : queryModelAdapterMap.get(cls);
    }

    private void createAll(DatabaseWrapper database) {
        for (Class<?> model : models) {
            database.execSQL(modelAdapters.get(model).getCreationQuery());
        }
        for (Class<?> view : modelViews) {
            ModelViewAdapter<?, ?> adapter = modelViewAdapterMap.get(view);
            database.execSQL("CREATE VIEW IF NOT EXISTS " + QueryBuilder.quoteIfNeeded(adapter.getViewName())
                    + " AS " + adapter.getCreationQuery());
        }
    }

    private void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
        String folder = "migrations/" + getDatabaseName();
        try {
            List<String> files = Arrays.asList(FlowManager.getContext().getAssets().list(folder));
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                if (files.contains(version + ".sql")) {
                    executeSqlFile(database, folder + "/" + version + ".sql");
                }
                List<Migration> migrations = migrationMap.get(version);
                if (migrations != null) {
                    for (Migration migration : migrations) {
                        migration.onPreMigrate();
                        // Each migration gets only onPreMigrate and migrate here; DBFlow also
                        // calls onPostMigrate after migrate, which this stub skips.
                        migration.migrate(database);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Migration files of " + getDatabaseName() + " could not be read", e);
        }
    }

    private static void executeSqlFile(DatabaseWrapper database, String path) throws IOException {
        InputStream in = FlowManager.getContext().getAssets().open(path);
        try {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                if (!statement.isEmpty()) {
                    database.execSQL(statement);
                }
            }
        } finally {
            in.close();
        }
    }
}
