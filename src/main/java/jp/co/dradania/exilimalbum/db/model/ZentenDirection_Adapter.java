/*
 * Maps ZentenDirection objects to and from rows of the zenten_direction table for DBFlow. It
 * supplies the table's creation and insert SQL, and binds the id and description fields into
 * ContentValues or compiled statements. It reads those fields back from a Cursor and builds the
 * id-equality condition used for existence checks. The insert-only variants leave out id so
 * SQLite's AUTOINCREMENT assigns it, and updateAutoIncrement stores a generated key into the
 * model. Column metadata is delegated to ZentenDirection_Table.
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
 * This is generated code. Please do not modify
 */
public final class ZentenDirection_Adapter extends ModelAdapter<ZentenDirection> {
    public ZentenDirection_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ZentenDirection> getModelClass() {
        return ZentenDirection.class;
    }

    @Override
    public final String getTableName() {
        return "`zenten_direction`";
    }

    @Override
    public final void updateAutoIncrement(ZentenDirection model, Number id) {
        // Narrows the Number to int, so a row id of 5L becomes 5; values outside int range do not
        // survive this conversion unchanged.
        model.id =  id.intValue();
    }

    @Override
    public final Number getAutoIncrementingId(ZentenDirection model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ZentenDirection_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ZentenDirection model) {
        // Only description is written here, leaving id out so the database generates it; a null
        // description is stored as an explicit SQL NULL.
        if (model.description != null) {
            values.put(ZentenDirection_Table.description.getCursorKey(), model.description);
        } else {
            values.putNull(ZentenDirection_Table.description.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, ZentenDirection model) {
        if (model.id != null) {
            values.put(ZentenDirection_Table.id.getCursorKey(), model.id);
        } else {
            values.putNull(ZentenDirection_Table.id.getCursorKey());
        }

        // The id is put first and the shared description binding is reused, so the result covers
        // both columns.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ZentenDirection model, int start) {
        if (model.description != null) {
            // start counts the parameters already bound. With start 0, description fills
            // placeholder 1 of getInsertStatementQuery; with start 1 from bindToStatement, it
            // fills placeholder 2 of getCompiledStatementQuery.
            statement.bindString(start + 1, model.description);
        } else {
            statement.bindNull(start + 1);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ZentenDirection model) {
        if (model.id != null) {
            statement.bindLong(1, model.id);
        } else {
            statement.bindNull(1);
        }
        // Passing 1 places description at index 2, after id at index 1, matching the
        // (`id`,`description`) order of the compiled query.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `zenten_direction`(`description`) VALUES (?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `zenten_direction`(`id`,`description`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `zenten_direction`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`description` TEXT);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ZentenDirection model) {
        // getColumnIndex gives -1 when the cursor lacks the column. Both that case and SQL NULL
        // leave the field null rather than a default value.
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getInt(indexid);
        } else {
            model.id = null;
        }

        int indexdescription = cursor.getColumnIndex("description");
        if (indexdescription != -1 && !cursor.isNull(indexdescription)) {
            model.description = cursor.getString(indexdescription);
        } else {
            model.description = null;
        }
    }

    @Override
    public final boolean exists(ZentenDirection model, DatabaseWrapper wrapper) {
        // The id test fails only for a zero or negative id, which returns false without touching
        // the database. A null or positive id falls through to a COUNT query filtered by the
        // primary-key clause.
        return ((model.id != null && model.id > 0) || model.id == null) && new Select(Method.count()).from(ZentenDirection.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ZentenDirection model) {
        ConditionGroup clause = ConditionGroup.clause();
        // id is the table's only key column, so this single equality identifies the row.
        clause.and(ZentenDirection_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final ZentenDirection newInstance() {
        return new ZentenDirection();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return ZentenDirection_Table.getProperty(name);
    }
}
