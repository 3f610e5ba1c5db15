/*
 * Declares the typed column properties of album_asset_relation and resolves column names to them,
 * both for queries and for DBFlow's content-provider name conversion. getProperty quotes the name
 * first, so album_id and `album_id` resolve to the same property, while any other name throws
 * IllegalArgumentException.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Description: Used for easy {@link ContentProvider} creation as well as direct access to the columns in the {@link
 * AlbumAssetRelation}.
 */
public final class AlbumAssetRelation_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };
  public final static Property<Integer> album_id = new Property<Integer>(AlbumAssetRelation.class, "album_id");

  public final static Property<Integer> asset_id = new Property<Integer>(AlbumAssetRelation.class, "asset_id");

  public final static Property<Integer> group_no = new Property<Integer>(AlbumAssetRelation.class, "group_no");

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, which is why every case label is backticked.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`album_id`":
        return album_id;
      case "`asset_id`":
        return asset_id;
      case "`group_no`":
        return group_no;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, in the same order the adapter binds columns, so callers
    // may change it without affecting others.
    return new IProperty[]{album_id, asset_id, group_no};
  }
}
