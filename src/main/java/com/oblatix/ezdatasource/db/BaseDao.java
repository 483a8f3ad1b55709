/*
 * Public methods forward to the abstract db hooks that subclasses implement against their session.
 * Writes and deletes drop null models and null or empty lists first, so those hooks only see real
 * input. The model holder is built by newModelHolder on the first getModelHolder call and reused
 * after.
 */
package com.oblatix.ezdatasource.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblatix.ezdatasource.db.model.ModelHolder;

import java.util.List;

/**
 * Access to the rows of one model class through a session. Subclasses give the database calls and
 * the model's fields.
 */
public abstract class BaseDao<Model, Key> {
    protected final Class<Model> mModelClass;
    private final DbSession mDbSession;
    /**
     * Null until getModelHolder first runs; the same holder is returned on every call after that.
     */
    private ModelHolder<Model, Key> mModelHolder;

    protected BaseDao(@NonNull Class<Model> modelClass, @NonNull DbSession dbSession) {
        mModelClass = modelClass;
        mDbSession = dbSession;
    }

    protected DbSession getDbSession() {
        return mDbSession;
    }

    public abstract ModelHolder<Model, Key> newModelHolder();

    public ModelHolder<Model, Key> getModelHolder() {
        if (mModelHolder == null) {
            mModelHolder = newModelHolder();
        }
        return mModelHolder;
    }

    public Model selectOne(@Nullable Query query) {
        return dbSelectOne(query);
    }

    public List<Model> select(@Nullable Query query) {
        return dbSelect(query);
    }

    public long count(@Nullable Query query) {
        return dbCount(query);
    }

    public void insertOrUpdate(Model model) {
        if (model != null) {
            dbInsertOrUpdate(model);
        }
    }

    /**
     * Null and empty lists return without touching the database, so dbInsertOrUpdate always gets
     * at least one model.
     */
    public void insertOrUpdate(List<Model> models) {
        if (models != null && !models.isEmpty()) {
            dbInsertOrUpdate(models);
        }
    }

    public void delete(Model model) {
        if (model != null) {
            dbDelete(model);
        }
    }

    public void delete(List<Model> models) {
        if (models != null && !models.isEmpty()) {
            dbDelete(models);
        }
    }

    /**
     * Unlike the writes, truncate has no input to check and calls dbTruncate directly.
     */
    public void truncate() {
        dbTruncate();
    }

    protected abstract Model dbSelectOne(@Nullable Query query);

    protected abstract List<Model> dbSelect(@Nullable Query query);

    protected abstract void dbInsertOrUpdate(@NonNull Model model);

    protected abstract void dbInsertOrUpdate(@NonNull List<Model> models);

    protected abstract void dbDelete(@NonNull Model model);

    protected abstract void dbDelete(@NonNull List<Model> models);

    protected abstract void dbTruncate();

    protected abstract long dbCount(@Nullable Query query);
}
