/*
 * Maps HighlightmovieTransition objects to and from the `highlightmovie_transition` table for
 * DBFlow. A write goes one of two ways: through a prepared statement, binding id and then
 * description after an offset, or through ContentValues keyed by the column handles in
 * HighlightmovieTransition_Table. A read copies cursor columns back into a model instance. Both
 * exists and the primary-key clause identify a row by id alone. The binding order must match the
 * column list in the insert query.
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

public final class HighlightmovieTransition_Adapter extends ModelAdapter<HighlightmovieTransition> {
    public HighlightmovieTransition_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<HighlightmovieTransition> getModelClass() {
        return HighlightmovieTransition.class;
    }

    @Override
    public final String getTableName() {
        return "`highlightmovie_transition`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return HighlightmovieTransition_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, HighlightmovieTransition model) {
        // Offset 0 binds id to placeholder 1 and description to placeholder 2, the order used in
        // getInsertStatementQuery.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, HighlightmovieTransition model, int start) {
        // A null field is bound as SQL NULL instead of being skipped, so positions never shift;
        // with start 3, id goes to placeholder 4 and description to 5.
        if (model.id != null) {
            statement.bindLong(start + 1, model.id);
        } else {
            statement.bindNull(start + 1);
        }
        if (model.description != null) {
            statement.bindString(start + 2, model.description);
        } else {
            statement.bindNull(start + 2);
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, HighlightmovieTransition model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, HighlightmovieTransition model) {
        // Keys come from the table handles' cursor keys, so the column names stay in one place.
        if (model.id != null) {
            values.put(HighlightmovieTransition_Table.id.getCursorKey(), model.id);
        } else {
            values.putNull(HighlightmovieTransition_Table.id.getCursorKey());
        }
        if (model.description != null) {
            values.put(HighlightmovieTransition_Table.description.getCursorKey(), model.description);
        } else {
            values.putNull(HighlightmovieTransition_Table.description.getCursorKey());
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `highlightmovie_transition`(`id`,`description`) VALUES (?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `highlightmovie_transition`(`id`,`description`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is the single-column primary key. description has no NOT NULL constraint, so a null
        // description is stored as NULL.
        return "CREATE TABLE IF NOT EXISTS `highlightmovie_transition`(`id` INTEGER,`description` TEXT, PRIMARY KEY(`id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, HighlightmovieTransition model) {
        // If a column is absent from the cursor (index -1) or holds NULL, the field is set to
        // null. A projection that omits description therefore still loads id.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getInt(index_id);
        } else {
            model.id = null;
        }
        int index_description = cursor.getColumnIndex("description");
        if (index_description != -1 && !cursor.isNull(index_description)) {
            model.description = cursor.getString(index_description);
        } else {
            model.description = null;
        }
    }

    @Override
    public final boolean exists(HighlightmovieTransition model, DatabaseWrapper wrapper) {
        // Counts the rows that match the id clause; any count above zero means the model is
        // already stored.
        return new Select(Method.count()).from(HighlightmovieTransition.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(HighlightmovieTransition model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Only id identifies a row; when id is null, the condition is built with a null value.
        clause.and(HighlightmovieTransition_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final HighlightmovieTransition newInstance() {
        return new HighlightmovieTransition();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Delegates to the table class, which throws IllegalArgumentException for any name other
        // than id or description.
        return HighlightmovieTransition_Table.getProperty(name);
    }
}
