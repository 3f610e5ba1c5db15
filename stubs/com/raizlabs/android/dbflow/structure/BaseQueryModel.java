// Stands in for DBFlow's BaseQueryModel.
package com.raizlabs.android.dbflow.structure;

/**
 * A row of a custom query, read through its QueryModelAdapter.
 */
public abstract class BaseQueryModel {
}
