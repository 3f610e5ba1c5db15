/*
 * Translates MapPanelSetting objects to and from the `map_panel_setting` table for DBFlow. On
 * write, each referenced Album, Asset and Material is reduced to its id, so the table stores
 * foreign keys while the model holds objects. On read, loadFromCursor turns each non-null key back
 * into an object with a separate single-row select. Rows are identified by the composite key id,
 * album_id and panel_no, which getPrimaryConditionClause rebuilds for exists. Statement binding
 * and ContentValues both follow the seven-column order of the insert query.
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

public final class MapPanelSetting_Adapter extends ModelAdapter<MapPanelSetting> {
    public MapPanelSetting_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<MapPanelSetting> getModelClass() {
        return MapPanelSetting.class;
    }

    @Override
    public final String getTableName() {
        return "`map_panel_setting`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return MapPanelSetting_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, MapPanelSetting model) {
        // Offset 0 lines placeholders 1 through 7 up with id, album_id, panel_no, asset_id,
        // material_id, is_auto and is_use, as in getInsertStatementQuery.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, MapPanelSetting model, int start) {
        if (model.id != null) {
            statement.bindLong(start + 1, model.id);
        } else {
            statement.bindNull(start + 1);
        }
        // A missing object and an object whose id is null both bind NULL, so later positions never
        // shift.
        if (model.albumId != null) {
            if (model.albumId.id != null) {
                statement.bindLong(start + 2, model.albumId.id);
            } else {
                statement.bindNull(start + 2);
            }
        } else {
            statement.bindNull(start + 2);
        }
        // panelNo is a primitive and is always bound; a panel that was never set is stored as 0.
        statement.bindLong(start + 3, model.panelNo);
        if (model.assetId != null) {
            if (model.assetId.id != null) {
                statement.bindLong(start + 4, model.assetId.id);
            } else {
                statement.bindNull(start + 4);
            }
        } else {
            statement.bindNull(start + 4);
        }
        if (model.materialId != null) {
            if (model.materialId.id != null) {
                statement.bindLong(start + 5, model.materialId.id);
            } else {
                statement.bindNull(start + 5);
            }
        } else {
            statement.bindNull(start + 5);
        }
        // The booleans are stored as 1 or 0, so the INTEGER NOT NULL columns always receive a
        // value.
        statement.bindLong(start + 6, model.isAuto ? 1L : 0L);
        statement.bindLong(start + 7, model.isUse ? 1L : 0L);
    }

    @Override
    public final void bindToContentValues(ContentValues values, MapPanelSetting model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, MapPanelSetting model) {
        if (model.id != null) {
            values.put(MapPanelSetting_Table.id.getCursorKey(), model.id);
        } else {
            values.putNull(MapPanelSetting_Table.id.getCursorKey());
        }
        // Like the statement path, only the referenced object's id is written; a null object or a
        // null id both produce a NULL key.
        if (model.albumId != null) {
            if (model.albumId.id != null) {
                values.put(MapPanelSetting_Table.album_id.getCursorKey(), model.albumId.id);
            } else {
                values.putNull(MapPanelSetting_Table.album_id.getCursorKey());
            }
        } else {
            values.putNull("`album_id`");
        }
        values.put(MapPanelSetting_Table.panel_no.getCursorKey(), model.panelNo);
        if (model.assetId != null) {
            if (model.assetId.id != null) {
                values.put(MapPanelSetting_Table.asset_id.getCursorKey(), model.assetId.id);
            } else {
                values.putNull(MapPanelSetting_Table.asset_id.getCursorKey());
            }
        } else {
            values.putNull("`asset_id`");
        }
        if (model.materialId != null) {
            if (model.materialId.id != null) {
                values.put(MapPanelSetting_Table.material_id.getCursorKey(), model.materialId.id);
            } else {
                values.putNull(MapPanelSetting_Table.material_id.getCursorKey());
            }
        } else {
            values.putNull("`material_id`");
        }
        // Flags become 1 or 0 so the NOT NULL columns always get a value.
        values.put(MapPanelSetting_Table.is_auto.getCursorKey(), model.isAuto ? 1 : 0);
        values.put(MapPanelSetting_Table.is_use.getCursorKey(), model.isUse ? 1 : 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `map_panel_setting`(`id`,`album_id`,`panel_no`,`asset_id`,`material_id`,`is_auto`,`is_use`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `map_panel_setting`(`id`,`album_id`,`panel_no`,`asset_id`,`material_id`,`is_auto`,`is_use`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The primary key spans id, album_id and panel_no. The foreign keys take the referenced
        // table names from FlowManager each time this query is built, and NO ACTION means that
        // deleting an album, asset or material does not cascade to these rows.
        return "CREATE TABLE IF NOT EXISTS `map_panel_setting`(`id` INTEGER,`album_id` INTEGER,`panel_no` INTEGER,`asset_id` INTEGER,`material_id` INTEGER,`is_auto` INTEGER NOT NULL,`is_use` INTEGER NOT NULL, PRIMARY KEY(`id`,`album_id`,`panel_no`), FOREIGN KEY(`album_id`) REFERENCES " + FlowManager.getTableName(Album.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`asset_id`) REFERENCES " + FlowManager.getTableName(Asset.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`material_id`) REFERENCES " + FlowManager.getTableName(Material.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, MapPanelSetting model) {
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getInt(index_id);
        } else {
            model.id = null;
        }
        int index_album_id = cursor.getColumnIndex("album_id");
        if (index_album_id != -1 && !cursor.isNull(index_album_id)) {
            // Each foreign key runs its own select, so loading one row can issue up to three extra
            // queries. When the column is absent or NULL, the reference field is left as it was,
            // unlike id, panelNo and the flags, which are reset.
            model.albumId = new Select().from(Album.class).where().and(Album_Table.id.eq(cursor.getInt(index_album_id))).querySingle();
        }
        int index_panel_no = cursor.getColumnIndex("panel_no");
        if (index_panel_no != -1 && !cursor.isNull(index_panel_no)) {
            model.panelNo = cursor.getInt(index_panel_no);
        } else {
            model.panelNo = 0;
        }
        int index_asset_id = cursor.getColumnIndex("asset_id");
        if (index_asset_id != -1 && !cursor.isNull(index_asset_id)) {
            model.assetId = new Select().from(Asset.class).where().and(Asset_Table.id.eq(cursor.getInt(index_asset_id))).querySingle();
        }
        int index_material_id = cursor.getColumnIndex("material_id");
        if (index_material_id != -1 && !cursor.isNull(index_material_id)) {
            model.materialId = new Select().from(Material.class).where().and(Material_Table.id.eq(cursor.getInt(index_material_id))).querySingle();
        }
        int index_is_auto = cursor.getColumnIndex("is_auto");
        if (index_is_auto != -1 && !cursor.isNull(index_is_auto)) {
            // Only a stored value of exactly 1 reads as true; 0, or any other integer such as 2,
            // reads as false.
            model.isAuto = cursor.getInt(index_is_auto) == 1;
        } else {
            model.isAuto = false;
        }
        int index_is_use = cursor.getColumnIndex("is_use");
        if (index_is_use != -1 && !cursor.isNull(index_is_use)) {
            model.isUse = cursor.getInt(index_is_use) == 1;
        } else {
            model.isUse = false;
        }
    }

    @Override
    public final boolean exists(MapPanelSetting model, DatabaseWrapper wrapper) {
        // Counts the rows that match the composite key; a count above zero means the row exists.
        return new Select(Method.count()).from(MapPanelSetting.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(MapPanelSetting model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(MapPanelSetting_Table.id.eq(model.id));
        // A null album reference adds an album_id condition with a null value instead of dropping
        // it, so all three key parts always appear in the clause.
        if (model.albumId != null) {
            clause.and(MapPanelSetting_Table.album_id.eq(model.albumId.id));
        } else {
            clause.and(MapPanelSetting_Table.album_id.eq((Integer)null));
        }
        // panel_no is an IntProperty, so the primitive panelNo is compared as an int.
        clause.and(MapPanelSetting_Table.panel_no.eq(model.panelNo));
        return clause;
    }

    @Override
    public final MapPanelSetting newInstance() {
        return new MapPanelSetting();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Delegates to the table class, which throws IllegalArgumentException for a column this
        // table does not have.
        return MapPanelSetting_Table.getProperty(name);
    }
}
