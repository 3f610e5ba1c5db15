// Stands in for DBFlow's BaseModelView.
package com.raizlabs.android.dbflow.structure;

/**
 * A row of a view over the table of M, read through its ModelViewAdapter.
 */
public abstract class BaseModelView<M> {
}
