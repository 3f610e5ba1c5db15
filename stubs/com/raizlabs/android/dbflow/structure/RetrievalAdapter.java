// Stands in for DBFlow's RetrievalAdapter.
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;

/**
 * Makes objects of T from the rows of a cursor.
 */
public abstract class RetrievalAdapter<T> {

    public abstract T newInstance();

    public abstract void loadFromCursor(Cursor cursor, T model);
}
