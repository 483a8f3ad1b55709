package com.oblatix.ezdatasource.db.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a model by name, its key field if it has one, and how to copy it.
 */
public abstract class ModelHolder<Model, Key> {
    protected final Map<String, ModelField<Model, ?>> fields = new LinkedHashMap<>();
    protected ModelField<Model, Key> keyField;

    public ModelField<Model, ?> getField(String fieldName) {
        return fields.get(fieldName);
    }

    public Key getKey(Model model) {
        return keyField == null ? null : keyField.getFieldValue(model);
    }

    public abstract Model copy(Model original);
}
