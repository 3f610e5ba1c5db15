/*
 * Maps AlbumAssetRelation objects to and from the album_asset_relation table for DBFlow. The bind
 * methods copy the three nullable fields into ContentValues or statement parameters,
 * loadFromCursor copies them back, and getPrimaryConditionClause builds the album_id plus asset_id
 * condition that exists uses to look a row up. Columns are always handled in the order album_id,
 * asset_id, group_no, matching the INSERT text and the array from AlbumAssetRelation_Table. A null
 * field becomes SQL NULL on the way in and a NULL or absent column becomes null on the way out.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Description: This is used internally by dbflow to perform inserts, updates, and deletion with the {@link
 * AlbumAssetRelation}. It is not intended to be referenced directly in code.
 */
public final class AlbumAssetRelation_Adapter extends ModelAdapter<AlbumAssetRelation> {
  public AlbumAssetRelation_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AlbumAssetRelation> getModelClass() {
    return AlbumAssetRelation.class;
  }

  @Override
  public final String getTableName() {
    return "`album_asset_relation`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return AlbumAssetRelation_Table.getAllColumnProperties();
  }

  /**
   * Null fields are put as explicit NULLs rather than skipped, so every column key is present in
   * the ContentValues.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, AlbumAssetRelation model) {
    if (model.albumId != null) {
      contentValues.put(AlbumAssetRelation_Table.album_id.getCursorKey(), model.albumId);
    } else {
      contentValues.putNull(AlbumAssetRelation_Table.album_id.getCursorKey());
    }
    if (model.assetId != null) {
      contentValues.put(AlbumAssetRelation_Table.asset_id.getCursorKey(), model.assetId);
    } else {
      contentValues.putNull(AlbumAssetRelation_Table.asset_id.getCursorKey());
    }
    if (model.groupNo != null) {
      contentValues.put(AlbumAssetRelation_Table.group_no.getCursorKey(), model.groupNo);
    } else {
      contentValues.putNull(AlbumAssetRelation_Table.group_no.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, AlbumAssetRelation model) {
    // Updates through ContentValues reuse the insert binding, so all three columns, key columns
    // included, are written.
    bindToInsertValues(contentValues,model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AlbumAssetRelation model,
      int start) {
    // Statement parameters are 1-based and offset by start: with start 0, album_id binds to 1,
    // asset_id to 2 and group_no to 3, which must match the column order in the INSERT text.
    if (model.albumId != null) {
      statement.bindLong(start + 1, model.albumId);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.assetId != null) {
      statement.bindLong(start + 2, model.assetId);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.groupNo != null) {
      statement.bindLong(start + 3, model.groupNo);
    } else {
      statement.bindNull(start + 3);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AlbumAssetRelation model) {
    // Passing 0 binds the first column at parameter 1 of the compiled INSERT.
    bindToInsertStatement(statement,model,0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `album_asset_relation`(`album_id`,`asset_id`,`group_no`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `album_asset_relation`(`album_id`,`asset_id`,`group_no`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The key is the album_id and asset_id pair, so an asset can sit in one album only once;
    // group_no is a plain value outside the key.
    return "CREATE TABLE IF NOT EXISTS `album_asset_relation`(`album_id` INTEGER,`asset_id` INTEGER,`group_no` INTEGER, PRIMARY KEY(`album_id`,`asset_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, AlbumAssetRelation model) {
    // getColumnIndex returns -1 when the cursor lacks the column; that case and a SQL NULL both
    // set the field to null, so a narrower projection clears fields instead of keeping earlier
    // values.
    int index_album_id = cursor.getColumnIndex("album_id");
    if (index_album_id != -1 && !cursor.isNull(index_album_id)) {
      model.albumId = cursor.getInt(index_album_id);
    } else {
      model.albumId = null;
    }
    int index_asset_id = cursor.getColumnIndex("asset_id");
    if (index_asset_id != -1 && !cursor.isNull(index_asset_id)) {
      model.assetId = cursor.getInt(index_asset_id);
    } else {
      model.assetId = null;
    }
    int index_group_no = cursor.getColumnIndex("group_no");
    if (index_group_no != -1 && !cursor.isNull(index_group_no)) {
      model.groupNo = cursor.getInt(index_group_no);
    } else {
      model.groupNo = null;
    }
  }

  @Override
  public final boolean exists(AlbumAssetRelation model, DatabaseWrapper wrapper) {
    // Counts rows whose key matches the model; any count above zero means the pair is stored,
    // whatever its group_no.
    return new Select(Method.count()).from(AlbumAssetRelation.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(AlbumAssetRelation model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(AlbumAssetRelation_Table.album_id.eq(model.albumId));
    clause.and(AlbumAssetRelation_Table.asset_id.eq(model.assetId));
    return clause;
  }

  @Override
  public final AlbumAssetRelation newInstance() {
    return new AlbumAssetRelation();
  }

  @Override
  public final BaseProperty getProperty(String key) {
    return AlbumAssetRelation_Table.getProperty(key);
  }
}
