/*
 * Maps MaterialMT objects to and from rows of the SQLite table material_mt for the DBFlow library,
 * which calls it through the ModelAdapter overrides. Writes take one of two forms:
 * bindToInsertValues fills ContentValues by column key, and bindToInsertStatement fills the thirty
 * placeholders of the INSERT text by position. Both forms write every one of the thirty columns,
 * putting SQL NULL where a boxed field is null. Reads go through loadFromCursor, which finds each
 * column by name. The Date timestamp is the only field passed through a type converter, held from
 * construction and used by both write forms and the read path.
 */
package jp.co.dradania.exilimalbum.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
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

/**
 * Every override works on the public fields of MaterialMT directly, so renaming or retyping a
 * field there means changing each read and write here.
 */
public final class MaterialMT_Adapter extends ModelAdapter<MaterialMT> {
  /**
   * Converter for java.util.Date, used only for the timestamp column: it turns a Date into a Long
   * for storage and a Long back into a Date on load.
   */
  private final DateConverter global_typeConverterDateConverter;

  public MaterialMT_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder hands out converters by class, and this cast requires the one registered for Date
    // to be a DateConverter; any other type makes construction throw ClassCastException.
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<MaterialMT> getModelClass() {
    return MaterialMT.class;
  }

  @Override
  public final String getTableName() {
    // The name is backtick-quoted so it can be spliced as is into SQL text, the same form the
    // query strings below use.
    return "`material_mt`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Delegates to MaterialMT_Table, which also answers getProperty below, so both views of the
    // columns come from one place.
    return MaterialMT_Table.getAllColumnProperties();
  }

  /**
   * A null boxed field is stored as an explicit NULL rather than left out, so values built here
   * for an update clear that column instead of keeping its old content.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MaterialMT model) {
    // id is written like any other column, so a non-null id set by the caller goes into the row as
    // its key.
    if (model.id != null) {
      values.put(MaterialMT_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(MaterialMT_Table.id.getCursorKey());
    }
    if (model.material_id != null) {
      values.put(MaterialMT_Table.material_id.getCursorKey(), model.material_id);
    } else {
      values.putNull(MaterialMT_Table.material_id.getCursorKey());
    }
    if (model.assetId != null) {
      values.put(MaterialMT_Table.assetId.getCursorKey(), model.assetId);
    } else {
      values.putNull(MaterialMT_Table.assetId.getCursorKey());
    }
    if (model.trail_id != null) {
      values.put(MaterialMT_Table.trail_id.getCursorKey(), model.trail_id);
    } else {
      values.putNull(MaterialMT_Table.trail_id.getCursorKey());
    }
    if (model.trail_type != null) {
      values.put(MaterialMT_Table.trail_type.getCursorKey(), model.trail_type);
    } else {
      values.putNull(MaterialMT_Table.trail_type.getCursorKey());
    }
    if (model.section_id != null) {
      values.put(MaterialMT_Table.section_id.getCursorKey(), model.section_id);
    } else {
      values.putNull(MaterialMT_Table.section_id.getCursorKey());
    }
    if (model.sequence_number != null) {
      values.put(MaterialMT_Table.sequence_number.getCursorKey(), model.sequence_number);
    } else {
      values.putNull(MaterialMT_Table.sequence_number.getCursorKey());
    }
    // The converter runs only for a non-null Date; otherwise refTimestamp stays null and the
    // column gets NULL.
    Long refTimestamp = null;
    if (model.timestamp != null) {
      refTimestamp = global_typeConverterDateConverter.getDBValue(model.timestamp);
    }
    if (refTimestamp != null) {
      values.put(MaterialMT_Table.timestamp.getCursorKey(), refTimestamp);
    } else {
      values.putNull(MaterialMT_Table.timestamp.getCursorKey());
    }
    if (model.elapsed_time != null) {
      values.put(MaterialMT_Table.elapsed_time.getCursorKey(), model.elapsed_time);
    } else {
      values.putNull(MaterialMT_Table.elapsed_time.getCursorKey());
    }
    if (model.total_distance != null) {
      values.put(MaterialMT_Table.total_distance.getCursorKey(), model.total_distance);
    } else {
      values.putNull(MaterialMT_Table.total_distance.getCursorKey());
    }
    // latitude and longitude are written with no null check, so they always go in as numbers; an
    // unset value is stored as 0.0, never NULL.
    values.put(MaterialMT_Table.latitude.getCursorKey(), model.latitude);
    values.put(MaterialMT_Table.longitude.getCursorKey(), model.longitude);
    if (model.movement_distance != null) {
      values.put(MaterialMT_Table.movement_distance.getCursorKey(), model.movement_distance);
    } else {
      values.putNull(MaterialMT_Table.movement_distance.getCursorKey());
    }
    if (model.location_flag != null) {
      values.put(MaterialMT_Table.location_flag.getCursorKey(), model.location_flag);
    } else {
      values.putNull(MaterialMT_Table.location_flag.getCursorKey());
    }
    // elevation is written the same way as latitude, with no NULL branch.
    values.put(MaterialMT_Table.elevation.getCursorKey(), model.elevation);
    if (model.elevation_flag != null) {
      values.put(MaterialMT_Table.elevation_flag.getCursorKey(), model.elevation_flag);
    } else {
      values.putNull(MaterialMT_Table.elevation_flag.getCursorKey());
    }
    // temperature and speed are also written unconditionally, so 0.0 in storage may mean either a
    // real reading or a value that was never set.
    values.put(MaterialMT_Table.temperature.getCursorKey(), model.temperature);
    values.put(MaterialMT_Table.speed.getCursorKey(), model.speed);
    if (model.bha != null) {
      values.put(MaterialMT_Table.bha.getCursorKey(), model.bha);
    } else {
      values.putNull(MaterialMT_Table.bha.getCursorKey());
    }
    if (model.total_run_time != null) {
      values.put(MaterialMT_Table.total_run_time.getCursorKey(), model.total_run_time);
    } else {
      values.putNull(MaterialMT_Table.total_run_time.getCursorKey());
    }
    // The four columns from cadence through side_tile are written unconditionally like the other
    // REAL columns.
    values.put(MaterialMT_Table.cadence.getCursorKey(), model.cadence);
    values.put(MaterialMT_Table.slope.getCursorKey(), model.slope);
    values.put(MaterialMT_Table.forward_tile.getCursorKey(), model.forward_tile);
    values.put(MaterialMT_Table.side_tile.getCursorKey(), model.side_tile);
    if (model.traveling_direction != null) {
      values.put(MaterialMT_Table.traveling_direction.getCursorKey(), model.traveling_direction);
    } else {
      values.putNull(MaterialMT_Table.traveling_direction.getCursorKey());
    }
    if (model.total_walk_time != null) {
      values.put(MaterialMT_Table.total_walk_time.getCursorKey(), model.total_walk_time);
    } else {
      values.putNull(MaterialMT_Table.total_walk_time.getCursorKey());
    }
    if (model.total_steps != null) {
      values.put(MaterialMT_Table.total_steps.getCursorKey(), model.total_steps);
    } else {
      values.putNull(MaterialMT_Table.total_steps.getCursorKey());
    }
    if (model.body_direction != null) {
      values.put(MaterialMT_Table.body_direction.getCursorKey(), model.body_direction);
    } else {
      values.putNull(MaterialMT_Table.body_direction.getCursorKey());
    }
    // create_date and update_date are stored as strings in TEXT columns exactly as the model holds
    // them; unlike timestamp, no converter or formatting is applied.
    if (model.create_date != null) {
      values.put(MaterialMT_Table.create_date.getCursorKey(), model.create_date);
    } else {
      values.putNull(MaterialMT_Table.create_date.getCursorKey());
    }
    if (model.update_date != null) {
      values.put(MaterialMT_Table.update_date.getCursorKey(), model.update_date);
    } else {
      values.putNull(MaterialMT_Table.update_date.getCursorKey());
    }
  }

  /**
   * Uses the same full set of values as inserts, id included; there is no separate update form.
   */
  @Override
  public final void bindToContentValues(ContentValues values, MaterialMT model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds by position. SQLite indices start at 1, so column n goes to start + n. For example, with
   * start 0, latitude (the eleventh column of the INSERT text) lands at index 11. A caller passing
   * another start must shift its statement's placeholders by the same amount.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MaterialMT model,
      int start) {
    // Integer fields are widened to long for bindLong, which the INTEGER columns accept unchanged.
    if (model.id != null) {
      statement.bindLong(start + 1, model.id);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.material_id != null) {
      statement.bindLong(start + 2, model.material_id);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.assetId != null) {
      statement.bindLong(start + 3, model.assetId);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.trail_id != null) {
      statement.bindLong(start + 4, model.trail_id);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.trail_type != null) {
      statement.bindLong(start + 5, model.trail_type);
    } else {
      statement.bindNull(start + 5);
    }
    if (model.section_id != null) {
      statement.bindLong(start + 6, model.section_id);
    } else {
      statement.bindNull(start + 6);
    }
    if (model.sequence_number != null) {
      statement.bindLong(start + 7, model.sequence_number);
    } else {
      statement.bindNull(start + 7);
    }
    // Uses the same Date-to-Long conversion as bindToInsertValues, so both write forms store the
    // timestamp identically.
    Long refTimestamp = null;
    if (model.timestamp != null) {
      refTimestamp = global_typeConverterDateConverter.getDBValue(model.timestamp);
    }
    // A null refTimestamp binds NULL at position 8, matching the putNull branch of the
    // ContentValues form.
    if (refTimestamp != null) {
      statement.bindLong(start + 8, refTimestamp);
    } else {
      statement.bindNull(start + 8);
    }
    if (model.elapsed_time != null) {
      statement.bindLong(start + 9, model.elapsed_time);
    } else {
      statement.bindNull(start + 9);
    }
    if (model.total_distance != null) {
      statement.bindLong(start + 10, model.total_distance);
    } else {
      statement.bindNull(start + 10);
    }
    // Primitive doubles are bound without a null branch; unset values bind as 0.0.
    statement.bindDouble(start + 11, model.latitude);
    statement.bindDouble(start + 12, model.longitude);
    if (model.movement_distance != null) {
      statement.bindLong(start + 13, model.movement_distance);
    } else {
      statement.bindNull(start + 13);
    }
    if (model.location_flag != null) {
      statement.bindLong(start + 14, model.location_flag);
    } else {
      statement.bindNull(start + 14);
    }
    statement.bindDouble(start + 15, model.elevation);
    if (model.elevation_flag != null) {
      statement.bindLong(start + 16, model.elevation_flag);
    } else {
      statement.bindNull(start + 16);
    }
    statement.bindDouble(start + 17, model.temperature);
    statement.bindDouble(start + 18, model.speed);
    if (model.bha != null) {
      statement.bindLong(start + 19, model.bha);
    } else {
      statement.bindNull(start + 19);
    }
    if (model.total_run_time != null) {
      statement.bindLong(start + 20, model.total_run_time);
    } else {
      statement.bindNull(start + 20);
    }
    statement.bindDouble(start + 21, model.cadence);
    statement.bindDouble(start + 22, model.slope);
    statement.bindDouble(start + 23, model.forward_tile);
    statement.bindDouble(start + 24, model.side_tile);
    if (model.traveling_direction != null) {
      statement.bindLong(start + 25, model.traveling_direction);
    } else {
      statement.bindNull(start + 25);
    }
    if (model.total_walk_time != null) {
      statement.bindLong(start + 26, model.total_walk_time);
    } else {
      statement.bindNull(start + 26);
    }
    if (model.total_steps != null) {
      statement.bindLong(start + 27, model.total_steps);
    } else {
      statement.bindNull(start + 27);
    }
    if (model.body_direction != null) {
      statement.bindLong(start + 28, model.body_direction);
    } else {
      statement.bindNull(start + 28);
    }
    // The two date strings bind with bindString at positions 29 and 30, the last placeholders.
    // Adding a column means extending the INSERT text, the CREATE text and this index sequence
    // together, or later values bind to the wrong columns.
    if (model.create_date != null) {
      statement.bindString(start + 29, model.create_date);
    } else {
      statement.bindNull(start + 29);
    }
    if (model.update_date != null) {
      statement.bindString(start + 30, model.update_date);
    } else {
      statement.bindNull(start + 30);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, MaterialMT model) {
    // An offset of 0 makes the binds run from index 1 through 30, matching getInsertStatementQuery
    // exactly.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Thirty columns and thirty placeholders, in the same order as the bind indices. The list
    // includes id, so inserts carry the model's own key.
    return "INSERT INTO `material_mt`(`id`,`material_id`,`assetId`,`trail_id`,`trail_type`,`section_id`,`sequence_number`,`timestamp`,`elapsed_time`,`total_distance`,`latitude`,`longitude`,`movement_distance`,`location_flag`,`elevation`,`elevation_flag`,`temperature`,`speed`,`bha`,`total_run_time`,`cadence`,`slope`,`forward_tile`,`side_tile`,`traveling_direction`,`total_walk_time`,`total_steps`,`body_direction`,`create_date`,`update_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The text is identical to the insert query, so the compiled statement uses the same thirty
    // positions.
    return "INSERT INTO `material_mt`(`id`,`material_id`,`assetId`,`trail_id`,`trail_type`,`section_id`,`sequence_number`,`timestamp`,`elapsed_time`,`total_distance`,`latitude`,`longitude`,`movement_distance`,`location_flag`,`elevation`,`elevation_flag`,`temperature`,`speed`,`bha`,`total_run_time`,`cadence`,`slope`,`forward_tile`,`side_tile`,`traveling_direction`,`total_walk_time`,`total_steps`,`body_direction`,`create_date`,`update_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is the single primary key, which getPrimaryConditionClause relies on. No column carries
    // NOT NULL or DEFAULT. The declared types (INTEGER, REAL, TEXT) line up with bindLong,
    // bindDouble and bindString above.
    return "CREATE TABLE IF NOT EXISTS `material_mt`(`id` INTEGER,`material_id` INTEGER,`assetId` INTEGER,`trail_id` INTEGER,`trail_type` INTEGER,`section_id` INTEGER,`sequence_number` INTEGER,`timestamp` INTEGER,`elapsed_time` INTEGER,`total_distance` INTEGER,`latitude` REAL,`longitude` REAL,`movement_distance` INTEGER,`location_flag` INTEGER,`elevation` REAL,`elevation_flag` INTEGER,`temperature` REAL,`speed` REAL,`bha` INTEGER,`total_run_time` INTEGER,`cadence` REAL,`slope` REAL,`forward_tile` REAL,`side_tile` REAL,`traveling_direction` INTEGER,`total_walk_time` INTEGER,`total_steps` INTEGER,`body_direction` INTEGER,`create_date` TEXT,`update_date` TEXT, PRIMARY KEY(`id`));";
  }

  /**
   * Fills an existing model in place from the cursor's current row without moving the cursor.
   * Every field is reassigned, so no value from an earlier row is kept.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, MaterialMT model) {
    // getColumnIndex returns -1 for a column the cursor lacks. That case and SQL NULL are treated
    // alike, so a query selecting only some columns still loads, with the rest cleared.
    int indexid = cursor.getColumnIndex("id");
    if(indexid != -1 && !cursor.isNull(indexid)) {
      model.id = cursor.getInt(indexid);
    } else {
      model.id = null;
    }
    int indexmaterial_id = cursor.getColumnIndex("material_id");
    if(indexmaterial_id != -1 && !cursor.isNull(indexmaterial_id)) {
      model.material_id = cursor.getInt(indexmaterial_id);
    } else {
      model.material_id = null;
    }
    int indexassetId = cursor.getColumnIndex("assetId");
    if(indexassetId != -1 && !cursor.isNull(indexassetId)) {
      model.assetId = cursor.getInt(indexassetId);
    } else {
      model.assetId = null;
    }
    int indextrail_id = cursor.getColumnIndex("trail_id");
    if(indextrail_id != -1 && !cursor.isNull(indextrail_id)) {
      model.trail_id = cursor.getInt(indextrail_id);
    } else {
      model.trail_id = null;
    }
    int indextrail_type = cursor.getColumnIndex("trail_type");
    if(indextrail_type != -1 && !cursor.isNull(indextrail_type)) {
      model.trail_type = cursor.getInt(indextrail_type);
    } else {
      model.trail_type = null;
    }
    int indexsection_id = cursor.getColumnIndex("section_id");
    if(indexsection_id != -1 && !cursor.isNull(indexsection_id)) {
      model.section_id = cursor.getInt(indexsection_id);
    } else {
      model.section_id = null;
    }
    int indexsequence_number = cursor.getColumnIndex("sequence_number");
    if(indexsequence_number != -1 && !cursor.isNull(indexsequence_number)) {
      model.sequence_number = cursor.getInt(indexsequence_number);
    } else {
      model.sequence_number = null;
    }
    int indextimestamp = cursor.getColumnIndex("timestamp");
    if(indextimestamp != -1 && !cursor.isNull(indextimestamp)) {
      // The stored Long goes back through the converter that wrote it, giving a Date again.
      model.timestamp = global_typeConverterDateConverter.getModelValue(cursor.getLong(indextimestamp));
    } else {
      model.timestamp = null;
    }
    int indexelapsed_time = cursor.getColumnIndex("elapsed_time");
    if(indexelapsed_time != -1 && !cursor.isNull(indexelapsed_time)) {
      model.elapsed_time = cursor.getInt(indexelapsed_time);
    } else {
      model.elapsed_time = null;
    }
    int indextotal_distance = cursor.getColumnIndex("total_distance");
    if(indextotal_distance != -1 && !cursor.isNull(indextotal_distance)) {
      model.total_distance = cursor.getInt(indextotal_distance);
    } else {
      model.total_distance = null;
    }
    int indexlatitude = cursor.getColumnIndex("latitude");
    if(indexlatitude != -1 && !cursor.isNull(indexlatitude)) {
      model.latitude = cursor.getDouble(indexlatitude);
    } else {
      // A primitive field cannot hold null, so a missing or NULL latitude reads as 0. For example,
      // a row with NULL latitude loads as 0, and saving that model writes 0.0.
      model.latitude = 0;
    }
    int indexlongitude = cursor.getColumnIndex("longitude");
    if(indexlongitude != -1 && !cursor.isNull(indexlongitude)) {
      model.longitude = cursor.getDouble(indexlongitude);
    } else {
      model.longitude = 0;
    }
    int indexmovement_distance = cursor.getColumnIndex("movement_distance");
    if(indexmovement_distance != -1 && !cursor.isNull(indexmovement_distance)) {
      model.movement_distance = cursor.getInt(indexmovement_distance);
    } else {
      model.movement_distance = null;
    }
    int indexlocation_flag = cursor.getColumnIndex("location_flag");
    if(indexlocation_flag != -1 && !cursor.isNull(indexlocation_flag)) {
      model.location_flag = cursor.getInt(indexlocation_flag);
    } else {
      model.location_flag = null;
    }
    int indexelevation = cursor.getColumnIndex("elevation");
    if(indexelevation != -1 && !cursor.isNull(indexelevation)) {
      model.elevation = cursor.getDouble(indexelevation);
    } else {
      // elevation, temperature, speed, cadence, slope, forward_tile and side_tile follow the same
      // rule: absent or NULL becomes 0.
      model.elevation = 0;
    }
    int indexelevation_flag = cursor.getColumnIndex("elevation_flag");
    if(indexelevation_flag != -1 && !cursor.isNull(indexelevation_flag)) {
      model.elevation_flag = cursor.getInt(indexelevation_flag);
    } else {
      model.elevation_flag = null;
    }
    int indextemperature = cursor.getColumnIndex("temperature");
    if(indextemperature != -1 && !cursor.isNull(indextemperature)) {
      model.temperature = cursor.getDouble(indextemperature);
    } else {
      model.temperature = 0;
    }
    int indexspeed = cursor.getColumnIndex("speed");
    if(indexspeed != -1 && !cursor.isNull(indexspeed)) {
      model.speed = cursor.getDouble(indexspeed);
    } else {
      model.speed = 0;
    }
    int indexbha = cursor.getColumnIndex("bha");
    if(indexbha != -1 && !cursor.isNull(indexbha)) {
      model.bha = cursor.getInt(indexbha);
    } else {
      model.bha = null;
    }
    int indextotal_run_time = cursor.getColumnIndex("total_run_time");
    if(indextotal_run_time != -1 && !cursor.isNull(indextotal_run_time)) {
      model.total_run_time = cursor.getInt(indextotal_run_time);
    } else {
      model.total_run_time = null;
    }
    int indexcadence = cursor.getColumnIndex("cadence");
    if(indexcadence != -1 && !cursor.isNull(indexcadence)) {
      model.cadence = cursor.getDouble(indexcadence);
    } else {
      model.cadence = 0;
    }
    int indexslope = cursor.getColumnIndex("slope");
    if(indexslope != -1 && !cursor.isNull(indexslope)) {
      model.slope = cursor.getDouble(indexslope);
    } else {
      model.slope = 0;
    }
    int indexforward_tile = cursor.getColumnIndex("forward_tile");
    if(indexforward_tile != -1 && !cursor.isNull(indexforward_tile)) {
      model.forward_tile = cursor.getDouble(indexforward_tile);
    } else {
      model.forward_tile = 0;
    }
    int indexside_tile = cursor.getColumnIndex("side_tile");
    if(indexside_tile != -1 && !cursor.isNull(indexside_tile)) {
      model.side_tile = cursor.getDouble(indexside_tile);
    } else {
      model.side_tile = 0;
    }
    int indextraveling_direction = cursor.getColumnIndex("traveling_direction");
    if(indextraveling_direction != -1 && !cursor.isNull(indextraveling_direction)) {
      model.traveling_direction = cursor.getInt(indextraveling_direction);
    } else {
      model.traveling_direction = null;
    }
    int indextotal_walk_time = cursor.getColumnIndex("total_walk_time");
    if(indextotal_walk_time != -1 && !cursor.isNull(indextotal_walk_time)) {
      model.total_walk_time = cursor.getInt(indextotal_walk_time);
    } else {
      model.total_walk_time = null;
    }
    int indextotal_steps = cursor.getColumnIndex("total_steps");
    if(indextotal_steps != -1 && !cursor.isNull(indextotal_steps)) {
      model.total_steps = cursor.getInt(indextotal_steps);
    } else {
      model.total_steps = null;
    }
    int indexbody_direction = cursor.getColumnIndex("body_direction");
    if(indexbody_direction != -1 && !cursor.isNull(indexbody_direction)) {
      model.body_direction = cursor.getInt(indexbody_direction);
    } else {
      model.body_direction = null;
    }
    int indexcreate_date = cursor.getColumnIndex("create_date");
    if(indexcreate_date != -1 && !cursor.isNull(indexcreate_date)) {
      // The date strings come back exactly as stored, with no parsing.
      model.create_date = cursor.getString(indexcreate_date);
    } else {
      model.create_date = null;
    }
    int indexupdate_date = cursor.getColumnIndex("update_date");
    if(indexupdate_date != -1 && !cursor.isNull(indexupdate_date)) {
      model.update_date = cursor.getString(indexupdate_date);
    } else {
      model.update_date = null;
    }
  }

  @Override
  public final boolean exists(MaterialMT model, DatabaseWrapper wrapper) {
    // Counts the rows matching the key clause through the given wrapper and returns true for any
    // count above zero; each call runs a query.
    return new Select(Method.count()).from(MaterialMT.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(MaterialMT model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only id forms the match, so rows are identified by id alone wherever this clause is used,
    // and other fields play no part.
    clause.and(MaterialMT_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final MaterialMT newInstance() {
    // Returns an empty model for loadFromCursor to fill in place.
    return new MaterialMT();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Resolves a column property by name through MaterialMT_Table, the same source used by
    // getAllColumnProperties.
    return MaterialMT_Table.getProperty(name);
  }
}
