// Stands in for DBFlow's BaseModel.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A table row; written through its class's ModelAdapter, into its database unless one is given.
 */
public abstract class BaseModel {

    public void save() {
        save(database());
    }

    public void save(DatabaseWrapper databaseWrapper) {
        adapter().save(this, databaseWrapper);
    }

    public void insert() {
        insert(database());
    }

    public void insert(DatabaseWrapper databaseWrapper) {
        adapter().insert(this, databaseWrapper);
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabase(getClass()).getHelper().getDatabase();
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getDatabase(getClass()).getAdapter(getClass());
    }
}
