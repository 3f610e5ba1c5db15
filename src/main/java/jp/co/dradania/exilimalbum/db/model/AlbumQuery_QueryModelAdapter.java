/*
 * Fills an AlbumQuery result object from one Cursor row by looking up each column by name. It
 * therefore works with any query whose result columns carry these exact names, whether it selects
 * all of them or only some. newInstance supplies the empty object that loadFromCursor then fills.
 * Date columns are read as longs and turned into Date through the one DateConverter the
 * constructor takes from the holder.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;

import java.util.Date;

public final class AlbumQuery_QueryModelAdapter extends QueryModelAdapter<AlbumQuery> {
  /**
   * Fetched from the holder once in the constructor and shared by the four date columns:
   * album_date, create_date, update_date and shooting_time.
   */
  private final DateConverter global_typeConverterDateConverter;

  public AlbumQuery_QueryModelAdapter(DatabaseHolder holder, DatabaseDefinition associatedDatabaseDefinition) {
    super(associatedDatabaseDefinition);
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
    }

  @Override
  public final Class<AlbumQuery> getModelClass() {
    return AlbumQuery.class;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, AlbumQuery model) {
    // Every field is assigned on one branch or the other, so a reused model never keeps a value
    // from an earlier row. A column the query did not select gives index -1 and is handled exactly
    // like SQL NULL.
    int index_albumId = cursor.getColumnIndex("albumId");
    if(index_albumId != -1 && !cursor.isNull(index_albumId)) {
      model.albumId = cursor.getInt(index_albumId);
    } else {
      // Numeric fields fall back to 0. For example, a cursor that selects only name leaves
      // albumId, no, score and the other numbers at 0, and leaves every date null.
      model.albumId = 0;
    }
    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_no = cursor.getColumnIndex("no");
    if(index_no != -1 && !cursor.isNull(index_no)) {
      model.no = cursor.getInt(index_no);
    } else {
      model.no = 0;
    }
    // A stored long is turned into a Date only when present; a NULL or absent date column gives a
    // null Date, never a Date built from 0.
    int index_album_date = cursor.getColumnIndex("album_date");
    if(index_album_date != -1 && !cursor.isNull(index_album_date)) {
      model.albumDate = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_album_date));
    } else {
      model.albumDate = null;
    }
    int index_create_date = cursor.getColumnIndex("create_date");
    if(index_create_date != -1 && !cursor.isNull(index_create_date)) {
      model.createDate = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_create_date));
    } else {
      model.createDate = null;
    }
    int index_update_date = cursor.getColumnIndex("update_date");
    if(index_update_date != -1 && !cursor.isNull(index_update_date)) {
      model.updateDate = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_update_date));
    } else {
      model.updateDate = null;
    }
    int index_bgm_id = cursor.getColumnIndex("bgm_id");
    if(index_bgm_id != -1 && !cursor.isNull(index_bgm_id)) {
      model.bgmId = cursor.getInt(index_bgm_id);
    } else {
      model.bgmId = 0;
    }
    int index_assetId = cursor.getColumnIndex("assetId");
    if(index_assetId != -1 && !cursor.isNull(index_assetId)) {
      model.assetId = cursor.getInt(index_assetId);
    } else {
      model.assetId = 0;
    }
    int index_group_no = cursor.getColumnIndex("group_no");
    if(index_group_no != -1 && !cursor.isNull(index_group_no)) {
      model.groupNo = cursor.getInt(index_group_no);
    } else {
      model.groupNo = 0;
    }
    // Field names do not always match column names: asset_type_id feeds assettypeId, theme_type_id
    // feeds themeId, transformer_icon_id feeds transformerId, and is_mt feeds mtAvailable. A query
    // must alias its columns to the names passed to getColumnIndex, or the field silently takes
    // its default.
    int index_asset_type_id = cursor.getColumnIndex("asset_type_id");
    if(index_asset_type_id != -1 && !cursor.isNull(index_asset_type_id)) {
      model.assettypeId = cursor.getInt(index_asset_type_id);
    } else {
      model.assettypeId = 0;
    }
    int index_movie_start_time = cursor.getColumnIndex("movie_start_time");
    if(index_movie_start_time != -1 && !cursor.isNull(index_movie_start_time)) {
      // movie_start_time is the one float column here; it is read with getFloat and defaults to 0.
      model.movieStartTime = cursor.getFloat(index_movie_start_time);
    } else {
      model.movieStartTime = 0;
    }
    int index_materialId = cursor.getColumnIndex("materialId");
    if(index_materialId != -1 && !cursor.isNull(index_materialId)) {
      model.materialId = cursor.getInt(index_materialId);
    } else {
      model.materialId = 0;
    }
    int index_material_type_id = cursor.getColumnIndex("material_type_id");
    if(index_material_type_id != -1 && !cursor.isNull(index_material_type_id)) {
      model.materialTypeId = cursor.getInt(index_material_type_id);
    } else {
      model.materialTypeId = 0;
    }
    int index_path = cursor.getColumnIndex("path");
    if(index_path != -1 && !cursor.isNull(index_path)) {
      model.path = cursor.getString(index_path);
    } else {
      model.path = null;
    }
    int index_score = cursor.getColumnIndex("score");
    if(index_score != -1 && !cursor.isNull(index_score)) {
      model.score = cursor.getInt(index_score);
    } else {
      model.score = 0;
    }
    int index_maker = cursor.getColumnIndex("maker");
    if(index_maker != -1 && !cursor.isNull(index_maker)) {
      model.maker = cursor.getString(index_maker);
    } else {
      model.maker = null;
    }
    int index_model = cursor.getColumnIndex("model");
    if(index_model != -1 && !cursor.isNull(index_model)) {
      model.model = cursor.getString(index_model);
    } else {
      model.model = null;
    }
    int index_shooting_time = cursor.getColumnIndex("shooting_time");
    if(index_shooting_time != -1 && !cursor.isNull(index_shooting_time)) {
      model.shootingTime = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_shooting_time));
    } else {
      model.shootingTime = null;
    }
    int index_zenten_direction_id = cursor.getColumnIndex("zenten_direction_id");
    if(index_zenten_direction_id != -1 && !cursor.isNull(index_zenten_direction_id)) {
      model.zentenDirectionId = cursor.getInt(index_zenten_direction_id);
    } else {
      model.zentenDirectionId = 0;
    }
    int index_category_id = cursor.getColumnIndex("category_id");
    if(index_category_id != -1 && !cursor.isNull(index_category_id)) {
      model.categoryId = cursor.getInt(index_category_id);
    } else {
      model.categoryId = 0;
    }
    int index_priority = cursor.getColumnIndex("priority");
    if(index_priority != -1 && !cursor.isNull(index_priority)) {
      model.priority = cursor.getInt(index_priority);
    } else {
      model.priority = 0;
    }
    int index_face_smiling_count = cursor.getColumnIndex("face_smiling_count");
    if(index_face_smiling_count != -1 && !cursor.isNull(index_face_smiling_count)) {
      model.faceSmilingCount = cursor.getInt(index_face_smiling_count);
    } else {
      model.faceSmilingCount = 0;
    }
    int index_theme_type_id = cursor.getColumnIndex("theme_type_id");
    if(index_theme_type_id != -1 && !cursor.isNull(index_theme_type_id)) {
      model.themeId = cursor.getInt(index_theme_type_id);
    } else {
      // theme_type_id and transformer_icon_id are the only numeric columns reset to null rather
      // than 0. Album_Adapter stores a null themeId as -1 and a null transformerId as 0, so rows
      // written through it reach this method as those numbers rather than null.
      model.themeId = null;
    }
    int index_transformer_icon_id = cursor.getColumnIndex("transformer_icon_id");
    if(index_transformer_icon_id != -1 && !cursor.isNull(index_transformer_icon_id)) {
      model.transformerId = cursor.getInt(index_transformer_icon_id);
    } else {
      model.transformerId = null;
    }
    int index_gps_lat = cursor.getColumnIndex("gps_lat");
    if(index_gps_lat != -1 && !cursor.isNull(index_gps_lat)) {
      // GPS coordinates default to 0D, so a missing location reads the same as a stored position
      // of 0,0.
      model.gpsLat = cursor.getDouble(index_gps_lat);
    } else {
      model.gpsLat = 0D;
    }
    int index_gps_lng = cursor.getColumnIndex("gps_lng");
    if(index_gps_lng != -1 && !cursor.isNull(index_gps_lng)) {
      model.gpsLng = cursor.getDouble(index_gps_lng);
    } else {
      model.gpsLng = 0D;
    }
    int index_is_mt = cursor.getColumnIndex("is_mt");
    if(index_is_mt != -1 && !cursor.isNull(index_is_mt)) {
      model.mtAvailable = cursor.getInt(index_is_mt);
    } else {
      model.mtAvailable = 0;
    }
    int index_width = cursor.getColumnIndex("width");
    if(index_width != -1 && !cursor.isNull(index_width)) {
      model.width = cursor.getInt(index_width);
    } else {
      model.width = 0;
    }
    int index_height = cursor.getColumnIndex("height");
    if(index_height != -1 && !cursor.isNull(index_height)) {
      model.height = cursor.getInt(index_height);
    } else {
      model.height = 0;
    }
  }

  @Override
  public final AlbumQuery newInstance() {
    // Returns a fresh, unfilled object for the caller to pass into loadFromCursor.
    return new AlbumQuery();
  }
}
