/*
 * Holds the view name and typed column references for MaterialGroupAseetView, which
 * MaterialGroupAseetView_View uses to build its key match.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class MaterialGroupAseetView_ViewTable {

  public static final String VIEW_NAME = "MaterialGroupAseetView";
  public static final Property<Integer> id = new Property<>(MaterialGroupAseetView.class, "id");

  public static final Property<String> date = new Property<>(MaterialGroupAseetView.class, "date");

  public static final Property<Integer> asset_id = new Property<>(MaterialGroupAseetView.class, "asset_id");
}
