// Stands in for DBFlow's Migration.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A change run when the database reaches the version it is listed under.
 */
public interface Migration {

    void onPreMigrate();

    void migrate(DatabaseWrapper database);
}
