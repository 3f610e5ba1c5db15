// Stands in for DBFlow's OpenHelper.
package com.raizlabs.android.dbflow.structure.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database file; its DatabaseDefinition says what creating and upgrading it do.
 */
public abstract class OpenHelper extends SQLiteOpenHelper {

    public OpenHelper(Context context, String fileName, int version) {
        super(context, fileName, null, version);
    }

    public DatabaseWrapper getDatabase() {
        return new DatabaseWrapper(getWritableDatabase());
    }
}
