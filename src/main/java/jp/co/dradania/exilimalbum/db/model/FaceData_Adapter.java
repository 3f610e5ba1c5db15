/*
 * Maps FaceData objects to and from rows of the face_data table. For writing, bindToInsertValues
 * fills ContentValues and bindToInsertStatement binds the eleven placeholders of the insert query,
 * in the same column order. For reading, loadFromCursor copies each column back into the model and
 * resolves material_id into a Material with a separate query. exists and getPrimaryConditionClause
 * find a row by its composite key of material_id and face_id. Column names and properties come
 * from FaceData_Table.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FaceData_Adapter extends ModelAdapter<FaceData> {
  /**
   * Creates an instance of an adapter for the data model given
   *
   * @param databaseHolder The database holder that this adapter is associated with
   * @param databaseDefinition The database that this adapter is associated with and accesses
   */
  public FaceData_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * @return The model class that this adapter is managing
   */
  @Override
  public final Class<FaceData> getModelClass() {
    return FaceData.class;
  }

  /**
   * Return the table name that this is associated with
   *
   * @return The table name associated with this adapter
   */
  @Override
  public final String getTableName() {
    return "`face_data`";
  }

  /**
   * @return The array of {@link IProperty} that represent the columns in this table.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return FaceData_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, FaceData model) {
    // Only the id of the referenced Material is stored, so a null reference and a Material whose
    // id is null both produce a NULL material_id.
    if (model.materialId != null) {
      if (model.materialId.id != null) {
        values.put(FaceData_Table.material_id.getCursorKey(), model.materialId.id);
      } else {values.putNull(FaceData_Table.material_id.getCursorKey());}
    } else {values.putNull("`material_id`");}
    values.put(FaceData_Table.face_id.getCursorKey(), model.faceId);
    // The boolean is stored as 1 or 0 because the column is a NOT NULL INTEGER.
    values.put(FaceData_Table.is_smile.getCursorKey(), model.isSmile? 1 : 0);
    values.put(FaceData_Table.phi.getCursorKey(), model.phi);
    values.put(FaceData_Table.theta.getCursorKey(), model.theta);
    values.put(FaceData_Table.fov.getCursorKey(), model.fov);
    values.put(FaceData_Table.distance.getCursorKey(), model.distance);
    values.put(FaceData_Table.origin_x.getCursorKey(), model.originX);
    values.put(FaceData_Table.origin_y.getCursorKey(), model.originY);
    values.put(FaceData_Table.width.getCursorKey(), model.width);
    values.put(FaceData_Table.height.getCursorKey(), model.height);
  }

  @Override
  public final void bindToContentValues(ContentValues values, FaceData model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FaceData model,
                          int start) {
    // Placeholder positions are offset by start and must follow the column order of
    // getInsertStatementQuery; with start 0, material_id binds to 1 and height to 11.
    if (model.materialId != null) {
      if (model.materialId.id != null) {
        statement.bindLong(1 + start, model.materialId.id);
      } else {statement.bindNull(1 + start);}
    } else {statement.bindNull(1 + start);}
    statement.bindLong(2 + start, model.faceId);
    statement.bindLong(3 + start, model.isSmile? 1L:0L);
    statement.bindDouble(4 + start, model.phi);
    statement.bindDouble(5 + start, model.theta);
    statement.bindDouble(6 + start, model.fov);
    statement.bindDouble(7 + start, model.distance);
    statement.bindLong(8 + start, model.originX);
    statement.bindLong(9 + start, model.originY);
    statement.bindLong(10 + start, model.width);
    statement.bindLong(11 + start, model.height);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, FaceData model) {
    // A start of 0 makes the first column bind to placeholder 1, the first index a statement
    // accepts.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column list here fixes the placeholder order that both bind methods rely on.
    return "INSERT INTO `face_data`(`material_id`,`face_id`,`is_smile`,`phi`,`theta`,`fov`,`distance`,`origin_x`,`origin_y`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `face_data`(`material_id`,`face_id`,`is_smile`,`phi`,`theta`,`fov`,`distance`,`origin_x`,`origin_y`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The key spans material_id and face_id, so one material can hold many faces as long as each
    // face_id is distinct. The Material table name is looked up at run time when the query is
    // built.
    return "CREATE TABLE IF NOT EXISTS `face_data`(`material_id` INTEGER,`face_id` INTEGER,`is_smile` INTEGER NOT NULL,`phi` REAL,`theta` REAL,`fov` REAL,`distance` REAL,`origin_x` INTEGER,`origin_y` INTEGER,`width` INTEGER,`height` INTEGER, PRIMARY KEY(`material_id`,`face_id`), FOREIGN KEY(`material_id`) REFERENCES "
           + FlowManager.getTableName(Material.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, FaceData model) {
    // getColumnIndex returns -1 when the cursor lacks the column, so a projection without it skips
    // this field.
    int index_materialId = cursor.getColumnIndex("material_id");
    if (index_materialId != -1 && !cursor.isNull(index_materialId)) {
      // Each row with a material_id runs a further single-row query against Material; querySingle
      // yields null when no Material has that id. When the column is missing or NULL, materialId
      // keeps whatever value the model already had, unlike the fields below.
      model.materialId = new Select().from(Material.class).where()
      .and(Material_Table.id.eq(cursor.getInt(index_materialId))).querySingle();
    }
    int index_faceId = cursor.getColumnIndex("face_id");
    if (index_faceId != -1 && !cursor.isNull(index_faceId)) {
      model.faceId = cursor.getInt(index_faceId);
    } else {
      // A missing or NULL column resets the field to 0, so a model loaded more than once carries
      // no value from an earlier row.
      model.faceId = 0;
    }
    int index_isSmile = cursor.getColumnIndex("is_smile");
    if (index_isSmile != -1 && !cursor.isNull(index_isSmile)) {
      // Only the value 1 reads as true, so a stored 2 would load as false.
      model.isSmile = cursor.getInt(index_isSmile) == 1;
    } else {
      model.isSmile = false;
    }
    int index_phi = cursor.getColumnIndex("phi");
    if (index_phi != -1 && !cursor.isNull(index_phi)) {
      // The REAL value is read with getFloat, so it comes back at float precision even though
      // bindDouble wrote it.
      model.phi = cursor.getFloat(index_phi);
    } else {
      model.phi = 0;
    }
    int index_theta = cursor.getColumnIndex("theta");
    if (index_theta != -1 && !cursor.isNull(index_theta)) {
      model.theta = cursor.getFloat(index_theta);
    } else {
      model.theta = 0;
    }
    int index_fov = cursor.getColumnIndex("fov");
    if (index_fov != -1 && !cursor.isNull(index_fov)) {
      model.fov = cursor.getFloat(index_fov);
    } else {
      model.fov = 0;
    }
    int index_distance = cursor.getColumnIndex("distance");
    if (index_distance != -1 && !cursor.isNull(index_distance)) {
      model.distance = cursor.getFloat(index_distance);
    } else {
      model.distance = 0;
    }
    int index_originX = cursor.getColumnIndex("origin_x");
    if (index_originX != -1 && !cursor.isNull(index_originX)) {
      model.originX = cursor.getInt(index_originX);
    } else {
      model.originX = 0;
    }
    int index_originY = cursor.getColumnIndex("origin_y");
    if (index_originY != -1 && !cursor.isNull(index_originY)) {
      model.originY = cursor.getInt(index_originY);
    } else {
      model.originY = 0;
    }
    int index_width = cursor.getColumnIndex("width");
    if (index_width != -1 && !cursor.isNull(index_width)) {
      model.width = cursor.getInt(index_width);
    } else {
      model.width = 0;
    }
    int index_height = cursor.getColumnIndex("height");
    if (index_height != -1 && !cursor.isNull(index_height)) {
      model.height = cursor.getInt(index_height);
    } else {
      model.height = 0;
    }
  }

  @Override
  public final boolean exists(FaceData model, DatabaseWrapper wrapper) {
    // The row exists when a COUNT over the primary-key clause is above zero.
    return new Select(Method.count()).from(FaceData.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(FaceData model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Both key columns are ANDed into the clause. A null Material compares material_id with a null
    // Integer, and a Material whose id is null passes that null as well.
    if(model.materialId != null) clause.and(FaceData_Table.material_id.eq(model.materialId.id));
    else {clause.and(FaceData_Table.material_id.eq((Integer)null)); }
    clause.and(FaceData_Table.face_id.eq(model.faceId));
    return clause;
  }

  @Override
  public final FaceData newInstance() {
    return new FaceData();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return FaceData_Table.getProperty(columnName);
  }
}
