/*
 * Maps Album objects to and from the `album` table. For writes it turns each field into
 * ContentValues or positional statement parameters, for reads it rebuilds fields from a Cursor,
 * and it supplies the insert and create SQL. Dates pass through one DateConverter fetched from the
 * holder in the constructor, and column keys come from Album_Table's properties. The insert column
 * list, Album_Table's property list and the bind positions share one order, so changing a column
 * means touching all three. bgm_id is a foreign key to Bgm, and loading it runs a follow-up query.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

public final class Album_Adapter extends ModelAdapter<Album> {
  /**
   * Taken from the holder once at construction and used by all three date columns on both the
   * write and the read path.
   */
  private final DateConverter global_typeConverterDateConverter;

  public Album_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Album> getModelClass() {
    return Album.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned already back-quoted and is used as-is wherever this adapter's SQL needs
    // the table.
    return "`album`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return Album_Table.getAllColumnProperties();
  }

  /**
   * Writes all nine columns, including the primary key, so a null id is stored as an explicit NULL
   * rather than left out.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, Album model) {
    if (model.id != null) {
      contentValues.put(Album_Table.id.getCursorKey(), model.id);
    } else {
      contentValues.putNull(Album_Table.id.getCursorKey());
    }

    if (model.name != null) {
      contentValues.put(Album_Table.name.getCursorKey(), model.name);
    } else {
      contentValues.putNull(Album_Table.name.getCursorKey());
    }

    if (model.no != null) {
      contentValues.put(Album_Table.no.getCursorKey(), model.no);
    } else {
      contentValues.putNull(Album_Table.no.getCursorKey());
    }

    // A date is converted only when it is non-null; a null Date and a null converter result both
    // end up as NULL in the column.
    Long refalbumDate = null;
    if (model.albumDate != null) {
      refalbumDate = global_typeConverterDateConverter.getDBValue(model.albumDate);
    }
    if (refalbumDate != null) {
      contentValues.put(Album_Table.album_date.getCursorKey(), refalbumDate);
    } else {
      contentValues.putNull(Album_Table.album_date.getCursorKey());
    }

    Long refcreateDate = null;
    if (model.createDate != null) {
      refcreateDate = global_typeConverterDateConverter.getDBValue(model.createDate);
    }
    if (refcreateDate != null) {
      contentValues.put(Album_Table.create_date.getCursorKey(), refcreateDate);
    } else {
      contentValues.putNull(Album_Table.create_date.getCursorKey());
    }

    Long refupdateDate = null;
    if (model.updateDate != null) {
      refupdateDate = global_typeConverterDateConverter.getDBValue(model.updateDate);
    }
    if (refupdateDate != null) {
      contentValues.put(Album_Table.update_date.getCursorKey(), refupdateDate);
    } else {
      contentValues.putNull(Album_Table.update_date.getCursorKey());
    }

    // Only the related Bgm's id is stored. A missing Bgm and a Bgm whose id is null both give
    // NULL.
    if (model.bgmId != null) {
      if (model.bgmId.id != null) {
        contentValues.put(Album_Table.bgm_id.getCursorKey(), model.bgmId.id);
      } else {
        contentValues.putNull(Album_Table.bgm_id.getCursorKey());
      }
    } else {
      contentValues.putNull("`bgm_id`");
    }

    // A null themeId is written as -1, not NULL. Because loadFromCursor reads -1 as a real value,
    // an album saved with a null themeId comes back with themeId -1.
    if (model.themeId != null) {
      contentValues.put(Album_Table.theme_type_id.getCursorKey(), model.themeId);
    } else {
      contentValues.put(Album_Table.theme_type_id.getCursorKey(), -1);
    }

    // A null transformerId is written as 0, so it reloads as 0 rather than null.
    if (model.transformerId != null) {
      contentValues.put(Album_Table.transformer_icon_id.getCursorKey(), model.transformerId);
    } else {
      contentValues.put(Album_Table.transformer_icon_id.getCursorKey(), 0);
    }

  }

  /**
   * Reuses the insert mapping, so ContentValues built for an update also carry the id column.
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues, Album model) {
    bindToInsertValues(contentValues, model);
  }

  /**
   * Binds parameters at start+1 through start+9; statement parameters are 1-based, and start lets
   * a caller shift the block. bindToStatement passes 0, giving positions 1 to 9, which match the
   * nine placeholders of getInsertStatementQuery in order.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Album model, int start) {
    if (model.id != null) {
      statement.bindLong(start + 1, model.id);
    } else {
      statement.bindNull(start + 1);
    }

    if (model.name != null) {
      statement.bindString(start + 2, model.name);
    } else {
      statement.bindNull(start + 2);
    }

    if (model.no != null) {
      statement.bindLong(start + 3, model.no);
    } else {
      statement.bindNull(start + 3);
    }

    Long refalbumDate = null;
    if (model.albumDate != null) {
      refalbumDate = global_typeConverterDateConverter.getDBValue(model.albumDate);
    }
    if (refalbumDate != null) {
      statement.bindLong(start + 4, refalbumDate);
    } else {
      statement.bindNull(start + 4);
    }

    Long refcreateDate = null;
    if (model.createDate != null) {
      refcreateDate = global_typeConverterDateConverter.getDBValue(model.createDate);
    }
    if (refcreateDate != null) {
      statement.bindLong(start + 5, refcreateDate);
    } else {
      statement.bindNull(start + 5);
    }

    Long refupdateDate = null;
    if (model.updateDate != null) {
      refupdateDate = global_typeConverterDateConverter.getDBValue(model.updateDate);
    }
    if (refupdateDate != null) {
      statement.bindLong(start + 6, refupdateDate);
    } else {
      statement.bindNull(start + 6);
    }

    if (model.bgmId != null) {
      if (model.bgmId.id != null) {
        statement.bindLong(start + 7, model.bgmId.id);
      } else {
        statement.bindNull(start + 7);
      }
    } else {
      statement.bindNull(start + 7);
    }

    // Uses the same null defaults as bindToInsertValues: -1 for themeId and 0 for transformerId,
    // so both write paths store identical rows.
    if (model.themeId != null) {
      statement.bindLong(start + 8, model.themeId);
    } else {
      statement.bindLong(start + 8, -1);
    }

    if (model.transformerId != null) {
      statement.bindLong(start + 9, model.transformerId);
    } else {
      statement.bindLong(start + 9, 0);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Album model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order here fixes the meaning of each bind position in bindToInsertStatement.
    return "INSERT INTO `album`(`id`,`name`,`no`,`album_date`,`create_date`,`update_date`,`bgm_id`,`theme_type_id`,`transformer_icon_id`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `album`(`id`,`name`,`no`,`album_date`,`create_date`,`update_date`,`bgm_id`,`theme_type_id`,`transformer_icon_id`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The Bgm table name is resolved at run time through FlowManager. ON DELETE NO ACTION means
    // that deleting a Bgm neither cascades to album rows nor sets their bgm_id to null.
    return "CREATE TABLE IF NOT EXISTS `album`(`id` INTEGER,`name` TEXT,`no` INTEGER,`album_date` INTEGER,`create_date` INTEGER,`update_date` INTEGER,`bgm_id` INTEGER,`theme_type_id` INTEGER,`transformer_icon_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`bgm_id`) REFERENCES " + FlowManager.getTableName(Bgm.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  /**
   * Columns are found by name. An absent column (index -1) and SQL NULL both set the field to
   * null, with bgm_id as the exception.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, Album model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = null;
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
      model.no = null;
    }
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
      // Each non-null bgm_id runs its own select on Bgm for that row. There is no else branch, so
      // a NULL or absent bgm_id leaves whatever bgmId the model already held.
      model.bgmId = new Select().from(Bgm.class).where().and(Bgm_Table.id.eq(cursor.getInt(index_bgm_id))).querySingle();
    }
    int index_theme_type_id = cursor.getColumnIndex("theme_type_id");
    if(index_theme_type_id != -1 && !cursor.isNull(index_theme_type_id)) {
      model.themeId = cursor.getInt(index_theme_type_id);
    } else {
      model.themeId = null;
    }
    int index_transformer_icon_id = cursor.getColumnIndex("transformer_icon_id");
    if(index_transformer_icon_id != -1 && !cursor.isNull(index_transformer_icon_id)) {
      model.transformerId = cursor.getInt(index_transformer_icon_id);
    } else {
      model.transformerId = null;
    }
  }

  @Override
  public final boolean exists(Album model, DatabaseWrapper wrapper) {
    // Counts the rows that match the primary-key clause; any count above zero means the album
    // exists.
    return new Select(Method.count()).from(Album.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(Album model) {
    // The key is id alone, so it is the only field that decides which row exists, is updated or is
    // deleted.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Album_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final Album newInstance() {
    return new Album();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Delegates to Album_Table, which throws for any name outside the nine album columns.
    return Album_Table.getProperty(columnName);
  }

}
