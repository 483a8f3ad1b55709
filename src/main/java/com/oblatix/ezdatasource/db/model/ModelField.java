package com.oblatix.ezdatasource.db.model;

/**
 * Reads and writes one named field of a model.
 */
public abstract class ModelField<Model, Value> {
    private final String mFieldName;

    public ModelField(String fieldName) {
        mFieldName = fieldName;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public abstract Value getFieldValue(Model holder);

    public abstract void setFieldValue(Model holder, Value fieldValue);
}
