/*
 * Maps Material objects to and from rows of the `material` table for DBFlow. It fills
 * ContentValues or binds a prepared insert statement from a model, reads a model back from a
 * Cursor, and supplies the table's CREATE and INSERT SQL. The twenty columns keep one fixed order,
 * shared by the insert SQL, the statement bind indices and Material_Table.getAllColumnProperties.
 * The single converter field turns shootingTime between Date and a long on both the write and read
 * paths. Three columns hold the ids of related Asset, MaterialType and ZentenDirection rows, and
 * loading a row fetches those related objects with extra queries.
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

public final class Material_Adapter extends ModelAdapter<Material> {
    /**
     * Converts shootingTime between a Date and the long held in the INTEGER shooting_time column;
     * the bind methods and loadFromCursor share it.
     */
    private final DateConverter dateConverter;

    public Material_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The holder's converter registered for Date is cast here, so it must be a DateConverter
        // or the constructor throws ClassCastException.
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<Material> getModelClass() {
        return Material.class;
    }

    @Override
    public final String getTableName() {
        return "`material`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return Material_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Material model) {
        if (model.id != null) {
            values.put(Material_Table.id.getCursorKey(), model.id);
        } else {
            values.putNull(Material_Table.id.getCursorKey());
        }

        // Related objects are stored by their id only: a missing object and an object whose id is
        // null both give NULL in asset_id, and the same holds for the other two related columns.
        if (model.assetId != null) {
            if (model.assetId.id != null) {
                values.put(Material_Table.asset_id.getCursorKey(), model.assetId.id);
            } else {
                values.putNull(Material_Table.asset_id.getCursorKey());
            }
        } else {
            values.putNull("`asset_id`");
        }

        if (model.materialTypeId != null) {
            if (model.materialTypeId.id != null) {
                values.put(Material_Table.material_type_id.getCursorKey(), model.materialTypeId.id);
            } else {
                values.putNull(Material_Table.material_type_id.getCursorKey());
            }
        } else {
            values.putNull("`material_type_id`");
        }

        if (model.path != null) {
            values.put(Material_Table.path.getCursorKey(), model.path);
        } else {
            values.putNull(Material_Table.path.getCursorKey());
        }

        // Written without a null check, as are the other numeric fields further down.
        values.put(Material_Table.score.getCursorKey(), model.score);

        if (model.maker != null) {
            values.put(Material_Table.maker.getCursorKey(), model.maker);
        } else {
            values.putNull(Material_Table.maker.getCursorKey());
        }

        if (model.model != null) {
            values.put(Material_Table.model.getCursorKey(), model.model);
        } else {
            values.putNull(Material_Table.model.getCursorKey());
        }

        // A null shootingTime leaves the converted value null and writes NULL, which the NOT NULL
        // shooting_time column declared in getCreationQuery rejects when the row is stored.
        Long shootingTimeValue = null;
        if (model.shootingTime != null) {
            shootingTimeValue = dateConverter.getDBValue(model.shootingTime);
        }
        if (shootingTimeValue != null) {
            values.put(Material_Table.shooting_time.getCursorKey(), shootingTimeValue);
        } else {
            values.putNull(Material_Table.shooting_time.getCursorKey());
        }

        if (model.zentenDirectionId != null) {
            if (model.zentenDirectionId.id != null) {
                values.put(Material_Table.zenten_direction_id.getCursorKey(), model.zentenDirectionId.id);
            } else {
                values.putNull(Material_Table.zenten_direction_id.getCursorKey());
            }
        } else {
            values.putNull("`zenten_direction_id`");
        }

        values.put(Material_Table.category_id.getCursorKey(), model.categoryId);

        values.put(Material_Table.multi_capture_id.getCursorKey(), model.multiCaptureId);

        if (model.date != null) {
            values.put(Material_Table.date.getCursorKey(), model.date);
        } else {
            values.putNull(Material_Table.date.getCursorKey());
        }

        values.put(Material_Table.priority.getCursorKey(), model.priority);

        values.put(Material_Table.face_smiling_count.getCursorKey(), model.faceSmilingCount);

        values.put(Material_Table.is_del.getCursorKey(), model.isDel);

        values.put(Material_Table.gps_lat.getCursorKey(), model.gpsLat);

        values.put(Material_Table.gps_lng.getCursorKey(), model.gpsLng);

        // The model field mtAvailable goes to the is_mt column, the same pairing loadFromCursor
        // reads back.
        values.put(Material_Table.is_mt.getCursorKey(), model.mtAvailable);

        values.put(Material_Table.width.getCursorKey(), model.width);

        values.put(Material_Table.height.getCursorKey(), model.height);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Material model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Material model, int start) {
        if (model.id != null) {
            statement.bindLong(1 + start, model.id);
        } else {
            statement.bindNull(1 + start);
        }

        // As in bindToInsertValues, a missing related object or a null id binds NULL.
        if (model.assetId != null) {
            if (model.assetId.id != null) {
                statement.bindLong(2 + start, model.assetId.id);
            } else {
                statement.bindNull(2 + start);
            }
        } else {
            statement.bindNull(2 + start);
        }

        if (model.materialTypeId != null) {
            if (model.materialTypeId.id != null) {
                statement.bindLong(3 + start, model.materialTypeId.id);
            } else {
                statement.bindNull(3 + start);
            }
        } else {
            statement.bindNull(3 + start);
        }

        if (model.path != null) {
            statement.bindString(4 + start, model.path);
        } else {
            statement.bindNull(4 + start);
        }

        statement.bindLong(5 + start, model.score);

        if (model.maker != null) {
            statement.bindString(6 + start, model.maker);
        } else {
            statement.bindNull(6 + start);
        }

        if (model.model != null) {
            statement.bindString(7 + start, model.model);
        } else {
            statement.bindNull(7 + start);
        }

        // Same Date-to-long conversion as bindToInsertValues; a null shootingTime binds NULL at
        // position start+8.
        Long shootingTimeValue = null;
        if (model.shootingTime != null) {
            shootingTimeValue = dateConverter.getDBValue(model.shootingTime);
        }
        if (shootingTimeValue != null) {
            statement.bindLong(8 + start, shootingTimeValue);
        } else {
            statement.bindNull(8 + start);
        }

        if (model.zentenDirectionId != null) {
            if (model.zentenDirectionId.id != null) {
                statement.bindLong(9 + start, model.zentenDirectionId.id);
            } else {
                statement.bindNull(9 + start);
            }
        } else {
            statement.bindNull(9 + start);
        }

        statement.bindLong(10 + start, model.categoryId);

        statement.bindLong(11 + start, model.multiCaptureId);

        if (model.date != null) {
            statement.bindString(12 + start, model.date);
        } else {
            statement.bindNull(12 + start);
        }

        statement.bindLong(13 + start, model.priority);

        statement.bindLong(14 + start, model.faceSmilingCount);

        statement.bindLong(15 + start, model.isDel);

        // The two coordinates bind as doubles to match the REAL columns; the other numeric fields
        // bind as longs.
        statement.bindDouble(16 + start, model.gpsLat);

        statement.bindDouble(17 + start, model.gpsLng);

        statement.bindLong(18 + start, model.mtAvailable);

        statement.bindLong(19 + start, model.width);

        statement.bindLong(20 + start, model.height);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Material model) {
        // Offset 0 makes the indices run from 1, where SQLite statement binding starts.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Twenty placeholders, one per column, in the order bindToInsertStatement fills them;
        // getCompiledStatementQuery returns the same text.
        return "INSERT INTO `material`(`id`,`asset_id`,`material_type_id`,`path`,`score`,`maker`,`model`,`shooting_time`,`zenten_direction_id`,`category_id`,`multi_capture_id`,`date`,`priority`,`face_smiling_count`,`is_del`,`gps_lat`,`gps_lng`,`is_mt`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `material`(`id`,`asset_id`,`material_type_id`,`path`,`score`,`maker`,`model`,`shooting_time`,`zenten_direction_id`,`category_id`,`multi_capture_id`,`date`,`priority`,`face_smiling_count`,`is_del`,`gps_lat`,`gps_lng`,`is_mt`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is the INTEGER primary key, and shooting_time, category_id and is_del are NOT NULL.
        // The three foreign keys point at the id column of the tables that FlowManager names for
        // Asset, MaterialType and ZentenDirection when this string is built. NO ACTION means an
        // update or delete of a referenced row does not cascade to this table.
        return "CREATE TABLE IF NOT EXISTS `material`(`id` INTEGER,`asset_id` INTEGER,`material_type_id` INTEGER,`path` TEXT,`score` INTEGER,`maker` TEXT,`model` TEXT,`shooting_time` INTEGER NOT NULL,`zenten_direction_id` INTEGER,`category_id` INTEGER NOT NULL,`multi_capture_id` INTEGER,`date` TEXT,`priority` INTEGER,`face_smiling_count` INTEGER,`is_del` INTEGER NOT NULL,`gps_lat` REAL,`gps_lng` REAL,`is_mt` INTEGER,`width` INTEGER,`height` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`asset_id`) REFERENCES " + FlowManager.getTableName(Asset.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`material_type_id`) REFERENCES " + FlowManager.getTableName(MaterialType.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`zenten_direction_id`) REFERENCES " + FlowManager.getTableName(ZentenDirection.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Material model) {
        int index_id = cursor.getColumnIndex("id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getInt(index_id);
        } else {
            model.id = null;
        }

        // A present asset_id runs a separate query for the Asset with that id, and querySingle
        // gives null when none matches. With no else branch, a missing or NULL column leaves
        // model.assetId as it was, unlike the plain fields.
        int index_assetId = cursor.getColumnIndex("asset_id");
        if(index_assetId != -1 && !cursor.isNull(index_assetId)) {
            model.assetId = new Select().from(Asset.class).where()
                .and(Asset_Table.id.eq(cursor.getInt(index_assetId))).querySingle();
        }

        // Same lookup as asset_id, against MaterialType.
        int index_materialTypeId = cursor.getColumnIndex("material_type_id");
        if(index_materialTypeId != -1 && !cursor.isNull(index_materialTypeId)) {
            model.materialTypeId = new Select().from(MaterialType.class).where()
                .and(MaterialType_Table.id.eq(cursor.getInt(index_materialTypeId))).querySingle();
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

        int index_shootingTime = cursor.getColumnIndex("shooting_time");
        if(index_shootingTime != -1 && !cursor.isNull(index_shootingTime)) {
            // The stored long is turned back into a Date by the same converter used on writes.
            model.shootingTime = dateConverter.getModelValue(cursor.getLong(index_shootingTime));
        } else {
            model.shootingTime = null;
        }

        // Same lookup again, so loading one row can issue up to three extra queries.
        int index_zentenDirectionId = cursor.getColumnIndex("zenten_direction_id");
        if(index_zentenDirectionId != -1 && !cursor.isNull(index_zentenDirectionId)) {
            model.zentenDirectionId = new Select().from(ZentenDirection.class).where()
                .and(ZentenDirection_Table.id.eq(cursor.getInt(index_zentenDirectionId))).querySingle();
        }

        int index_categoryId = cursor.getColumnIndex("category_id");
        if(index_categoryId != -1 && !cursor.isNull(index_categoryId)) {
            model.categoryId = cursor.getInt(index_categoryId);
        } else {
            model.categoryId = 0;
        }

        int index_multiCaptureId = cursor.getColumnIndex("multi_capture_id");
        if(index_multiCaptureId != -1 && !cursor.isNull(index_multiCaptureId)) {
            model.multiCaptureId = cursor.getInt(index_multiCaptureId);
        } else {
            model.multiCaptureId = 0;
        }

        int index_date = cursor.getColumnIndex("date");
        if(index_date != -1 && !cursor.isNull(index_date)) {
            model.date = cursor.getString(index_date);
        } else {
            model.date = null;
        }

        int index_priority = cursor.getColumnIndex("priority");
        if(index_priority != -1 && !cursor.isNull(index_priority)) {
            model.priority = cursor.getInt(index_priority);
        } else {
            model.priority = 0;
        }

        int index_faceSmilingCount = cursor.getColumnIndex("face_smiling_count");
        if(index_faceSmilingCount != -1 && !cursor.isNull(index_faceSmilingCount)) {
            model.faceSmilingCount = cursor.getInt(index_faceSmilingCount);
        } else {
            model.faceSmilingCount = 0;
        }

        int index_isDel = cursor.getColumnIndex("is_del");
        if(index_isDel != -1 && !cursor.isNull(index_isDel)) {
            model.isDel = cursor.getInt(index_isDel);
        } else {
            model.isDel = 0;
        }

        int index_gpsLat = cursor.getColumnIndex("gps_lat");
        if(index_gpsLat != -1 && !cursor.isNull(index_gpsLat)) {
            model.gpsLat = cursor.getDouble(index_gpsLat);
        } else {
            model.gpsLat = 0.0;
        }

        int index_gpsLng = cursor.getColumnIndex("gps_lng");
        if(index_gpsLng != -1 && !cursor.isNull(index_gpsLng)) {
            model.gpsLng = cursor.getDouble(index_gpsLng);
        } else {
            model.gpsLng = 0.0;
        }

        int index_mtAvailable = cursor.getColumnIndex("is_mt");
        if(index_mtAvailable != -1 && !cursor.isNull(index_mtAvailable)) {
            model.mtAvailable = cursor.getInt(index_mtAvailable);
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
    public final boolean exists(Material model, DatabaseWrapper wrapper) {
        return new Select(Method.count()).from(Material.class)
            .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Material model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(Material_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final Material newInstance() {
        return new Material();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return Material_Table.getProperty(columnName);
    }
}
