// Stands in for DBFlow's TypeConverter.
package com.raizlabs.android.dbflow.converter;

/**
 * Turns a model value into the value stored in the database and back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
