// Stands in for DBFlow's IProperty.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Something that can be selected, grouped or ordered by: a column or a function of columns.
 */
public interface IProperty {

    /**
     * The SQL naming it, with its alias if it has one.
     */
    String getQuery();
}
