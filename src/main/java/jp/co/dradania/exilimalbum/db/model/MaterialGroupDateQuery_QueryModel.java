/*
 * Typed references to the count and date result columns of MaterialGroupDateQuery; count is an
 * IntProperty because the field is a primitive int.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class MaterialGroupDateQuery_QueryModel {

  public static final IntProperty count = new IntProperty(MaterialGroupDateQuery.class, "count");

  public static final Property<String> date = new Property<>(MaterialGroupDateQuery.class, "date");
}
