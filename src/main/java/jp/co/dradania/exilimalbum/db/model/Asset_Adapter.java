/*
 * Maps Asset objects to and from the asset table, whose asset_type_id column is a foreign key into
 * asset_type. Writing stores only the id of the attached AssetType. Reading runs an extra query to
 * load that AssetType in full. The start time lives in a REAL column and is read back as a float.
 * Statements bind id, asset type id and start time in that order, and existence is checked by
 * counting rows with the model's id.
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

@SuppressWarnings("ALL")
public final class Asset_Adapter extends ModelAdapter<Asset> {
  public Asset_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Asset> getModelClass() {
    return Asset.class;
  }

  @Override
  public final String getTableName() {
    return "`asset`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return Asset_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Asset model) {
    if (model.id != null) {
      values.put(Asset_Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(Asset_Table.id.getCursorKey());
    }

    // A missing AssetType and an AssetType without an id both end up as a NULL foreign key.
    if (model.assetTypeId != null) {
      if (model.assetTypeId.id != null) {
        values.put(Asset_Table.asset_type_id.getCursorKey(), model.assetTypeId.id);
      } else {
        values.putNull(Asset_Table.asset_type_id.getCursorKey());
      }
    } else {
      values.putNull("`asset_type_id`");
    }

    // Written without a null check, unlike the two id columns above.
    values.put(Asset_Table.movie_start_time.getCursorKey(), model.movieStartTime);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Asset model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Asset model, int start) {
    if (model.id != null) {
      statement.bindLong(start + 1, model.id);
    } else {
      statement.bindNull(start + 1);
    }

    // With start 0, the id binds to ? 1, the AssetType's id to ? 2 and the start time to ? 3,
    // following the column list of the INSERT text.
    if (model.assetTypeId != null) {
      if (model.assetTypeId.id != null) {
        statement.bindLong(start + 2, model.assetTypeId.id);
      } else {
        statement.bindNull(start + 2);
      }
    } else {
      statement.bindNull(start + 2);
    }

    // The float is widened to a double for binding, which the REAL column accepts.
    statement.bindDouble(start + 3, model.movieStartTime);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Asset model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `asset`(`id`,`asset_type_id`,`movie_start_time`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `asset`(`id`,`asset_type_id`,`movie_start_time`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table name is looked up through FlowManager each time this text is built, so
    // the foreign key follows the name the AssetType adapter reports. Neither update nor delete
    // cascades.
    return "CREATE TABLE IF NOT EXISTS `asset`(`id` INTEGER,`asset_type_id` INTEGER,`movie_start_time` REAL, PRIMARY KEY(`id`), FOREIGN KEY(`asset_type_id`) REFERENCES " + FlowManager.getTableName(AssetType.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Asset model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = null;
    }

    int index_AssetTypeId = cursor.getColumnIndex("asset_type_id");
    // A non-null asset_type_id triggers a separate select on asset_type by that id. Loading many
    // assets therefore costs one extra query per asset that has a type.
    if (index_AssetTypeId != -1 && !cursor.isNull(index_AssetTypeId)) {
      model.assetTypeId = new Select().from(AssetType.class).where()
          .and(AssetType_Table.id.eq(Integer.valueOf(cursor.getInt(index_AssetTypeId))))
          .querySingle();
    }

    int index_movie_start_time = cursor.getColumnIndex("movie_start_time");
    if (index_movie_start_time != -1 && !cursor.isNull(index_movie_start_time)) {
      // An absent or NULL start time reads as 0f.
      model.movieStartTime = cursor.getFloat(index_movie_start_time);
    } else {
      model.movieStartTime = 0f;
    }
  }

  @Override
  public final boolean exists(Asset model, DatabaseWrapper wrapper) {
    // Counts rows by primary key; a count above zero means the asset is present.
    return new Select(Method.count()).from(Asset.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(Asset model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Asset_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final Asset newInstance() {
    return new Asset();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return Asset_Table.getProperty(name);
  }
}
