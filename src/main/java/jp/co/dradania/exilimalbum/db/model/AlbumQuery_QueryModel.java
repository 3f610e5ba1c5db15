/*
 * Declares typed properties for the column labels a select into AlbumQuery can use, each bound to
 * the AlbumQuery class and created once in the static block when the class is first used. Three
 * labels are camelCase (albumId, assetId, materialId) and equal the constants in AlbumQuery; the
 * rest are snake_case, and some differ in wording from the AlbumQuery fields beside them, such as
 * is_mt next to mtAvailable and theme_type_id next to themeId. The property type fixes how a
 * comparison value is typed: IntProperty, FloatProperty and DoubleProperty for numbers, Property
 * of Date, String or Integer otherwise.
 */
package jp.co.dradania.exilimalbum.db.model;

import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

/**
 * Description: This is used internally by dbflow to generate code, perform inserts, updates, and deletion with the {@link
 * AlbumQuery}. It is not intended to be referenced directly in code.
 */
public final class AlbumQuery_QueryModel {
  /**
   * Label albumId equals AlbumQuery.ALBUM_ID.
   */
  public final static IntProperty albumId;

  public final static Property<String> name;

  public final static IntProperty no;

  /**
   * Date-typed, like the albumDate, createDate and updateDate fields of AlbumQuery.
   */
  public final static Property<Date> album_date;

  public final static Property<Date> create_date;

  public final static Property<Date> update_date;

  public final static IntProperty bgm_id;

  public final static IntProperty assetId;

  public final static IntProperty group_no;

  public final static IntProperty asset_type_id;

  /**
   * FloatProperty matches the float movieStartTime field.
   */
  public final static FloatProperty movie_start_time;

  public final static IntProperty materialId;

  public final static IntProperty material_type_id;

  public final static Property<String> path;

  public final static IntProperty score;

  public final static Property<String> maker;

  public final static Property<String> model;

  public final static Property<Date> shooting_time;

  public final static IntProperty zenten_direction_id;

  public final static IntProperty category_id;

  public final static IntProperty priority;

  public final static IntProperty face_smiling_count;

  /**
   * Boxed Property<Integer> rather than IntProperty, as with the Integer themeId and transformerId
   * fields.
   */
  public final static Property<Integer> theme_type_id;

  public final static Property<Integer> transformer_icon_id;

  /**
   * Double properties match the double gpsLat and gpsLng fields.
   */
  public final static DoubleProperty gps_lat;

  public final static DoubleProperty gps_lng;

  /**
   * An int property, like the int mtAvailable field of AlbumQuery.
   */
  public final static IntProperty is_mt;

  public final static IntProperty width;

  public final static IntProperty height;

  static {
    // Each static final field must be assigned exactly once in this block, or the class does not
    // compile.
    albumId = new IntProperty(AlbumQuery.class, "albumId");

    name = new Property<String>(AlbumQuery.class, "name");

    no = new IntProperty(AlbumQuery.class, "no");

    album_date = new Property<Date>(AlbumQuery.class, "album_date");

    create_date = new Property<Date>(AlbumQuery.class, "create_date");

    update_date = new Property<Date>(AlbumQuery.class, "update_date");

    bgm_id = new IntProperty(AlbumQuery.class, "bgm_id");

    assetId = new IntProperty(AlbumQuery.class, "assetId");

    group_no = new IntProperty(AlbumQuery.class, "group_no");

    asset_type_id = new IntProperty(AlbumQuery.class, "asset_type_id");

    movie_start_time = new FloatProperty(AlbumQuery.class, "movie_start_time");

    materialId = new IntProperty(AlbumQuery.class, "materialId");

    material_type_id = new IntProperty(AlbumQuery.class, "material_type_id");

    path = new Property<String>(AlbumQuery.class, "path");

    score = new IntProperty(AlbumQuery.class, "score");

    maker = new Property<String>(AlbumQuery.class, "maker");

    model = new Property<String>(AlbumQuery.class, "model");

    shooting_time = new Property<Date>(AlbumQuery.class, "shooting_time");

    zenten_direction_id = new IntProperty(AlbumQuery.class, "zenten_direction_id");

    category_id = new IntProperty(AlbumQuery.class, "category_id");

    priority = new IntProperty(AlbumQuery.class, "priority");

    face_smiling_count = new IntProperty(AlbumQuery.class, "face_smiling_count");

    theme_type_id = new Property<Integer>(AlbumQuery.class, "theme_type_id");

    transformer_icon_id = new Property<Integer>(AlbumQuery.class, "transformer_icon_id");

    gps_lat = new DoubleProperty(AlbumQuery.class, "gps_lat");

    gps_lng = new DoubleProperty(AlbumQuery.class, "gps_lng");

    is_mt = new IntProperty(AlbumQuery.class, "is_mt");

    width = new IntProperty(AlbumQuery.class, "width");

    height = new IntProperty(AlbumQuery.class, "height");

  }
}
