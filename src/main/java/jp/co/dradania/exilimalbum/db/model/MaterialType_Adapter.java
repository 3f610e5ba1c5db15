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
 * Maps MaterialType to the material_type table, which has two columns: id (autoincrement key) and
 * name (NOT NULL).
 */
public final class MaterialType_Adapter extends ModelAdapter<MaterialType> {

    public MaterialType_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * @return The model class this adapter handles.
     */
    @Override
    public final Class<MaterialType> getModelClass() {
        return MaterialType.class;
    }

    /**
     * @return The primary conditional clause of the model for method: {@link #exists}.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(MaterialType model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The row is identified by id alone; name plays no part in exists or in update and delete
        // matching.
        clause.and(MaterialType_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return MaterialType_Table.getProperty(columnName);
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted, the same form used in the SQL strings below.
        return "`material_type`";
    }

    @Override
    public final void updateAutoIncrement(MaterialType model, Number id) {
        // Stores the id the database assigned on insert. intValue narrows it to int, so a value
        // above Integer.MAX_VALUE would wrap.
        model.id = id.intValue();
    }

    /**
     * @return The autoincrementing value of the model, possibly null.
     */
    @Override
    public final Number getAutoIncrementingId(MaterialType model) {
        // Null until an id is assigned or loaded.
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return MaterialType_Table.getAllColumnProperties();
    }

    /**
     * Binds the model's non-key values from the {@param model} into the {@param values}, null where unset.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, MaterialType model) {
        // A null name is bound as NULL, which the NOT NULL column rejects when the row is written.
        if (model.name != null) {
            values.put(MaterialType_Table.name.getCursorKey(), model.name);
        } else {
            values.putNull(MaterialType_Table.name.getCursorKey());
        }
    }

    /**
     * Binds all of the model's values, including the primary key, from the {@param model} into the
     * {@param values}, null where unset.
     */
    @Override
    public final void bindToContentValues(ContentValues values, MaterialType model) {
        if (model.id != null) {
            values.put(MaterialType_Table.id.getCursorKey(), model.id);
        } else {
            values.putNull(MaterialType_Table.id.getCursorKey());
        }
        // The key is put first, then the non-key values, matching the column order of the compiled
        // insert.
        bindToInsertValues(values, model);
    }

    /**
     * Binds the model's non-key values from the {@param model} into the {@param statement}, starting
     * after the given offset.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, MaterialType model, int start) {
        // Position 1 + start: with start 0 this fills the single ? of getInsertStatementQuery.
        // With start 1 it fills the second ?, after id, in getCompiledStatementQuery.
        if (model.name != null) {
            statement.bindString(1 + start, model.name);
        } else {
            statement.bindNull(1 + start);
        }
    }

    /**
     * Binds all of the model's values, including the primary key, from the {@param model} into the
     * {@param statement}.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, MaterialType model) {
        if (model.id != null) {
            // id takes position 1. The offset of 1 then puts name at position 2, matching
            // (`id`,`name`).
            statement.bindLong(1, model.id);
        } else {
            statement.bindNull(1);
        }
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so the database assigns it. The placeholder order must match
        // bindToInsertStatement with start 0.
        return "INSERT INTO `material_type`(`name`) VALUES (?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `material_type`(`id`,`name`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // With AUTOINCREMENT, SQLite does not reuse the ids of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `material_type`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT NOT NULL);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, MaterialType model) {
        // getColumnIndex returns -1 when the cursor lacks the column. The field is then set to
        // null rather than keeping an earlier value.
        final int id_index = cursor.getColumnIndex("id");
        if (id_index != -1 && !cursor.isNull(id_index)) {
            model.id = cursor.getInt(id_index);
        } else {
            model.id = null;
        }

        final int name_index = cursor.getColumnIndex("name");
        if (name_index != -1 && !cursor.isNull(name_index)) {
            model.name = cursor.getString(name_index);
        } else {
            model.name = null;
        }

    }

    @Override
    public final boolean exists(MaterialType model, DatabaseWrapper wrapper) {
        // The id test passes for null or any positive id. Only an id of zero or below skips the
        // count query and returns false. For example, id 0 gives false and id 5 runs the query.
        return ((model.id != null && model.id > 0) || model.id == null) && new Select(Method.count()).from(MaterialType.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    /**
     * @return A new instance of the same model type
     */
    @Override
    public final MaterialType newInstance() {
        return new MaterialType();
    }
}
