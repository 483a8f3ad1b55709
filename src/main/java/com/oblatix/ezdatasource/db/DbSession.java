/*
 * Wraps one database name and an optional module. getDbObject asks the manager for the database on
 * first call and caches it; release runs the subclass's dbRelease only if it was opened, then
 * clears it so a later use reopens. The change listeners that DbDataSource adds are called by
 * listenChanged and listenDeleted in the order they were added.
 */
package com.oblatix.ezdatasource.db;

import java.util.ArrayList;
import java.util.List;

/**
 * One use of a database: the database object is opened on first use and closed by release().
 */
public abstract class DbSession {

    /**
     * Told of the rows written or deleted through a session.
     */
    public interface ChangeListener {
        void onChanged(List<?> models);

        void onDeleted(List<?> models);
    }

    private final DbManager mDbManager;
    private final String mDbName;
    private final Object mDbModule;
    private Object mDbObject;
    private final List<ChangeListener> mListeners = new ArrayList<>();

    protected DbSession(DbManager dbManager, String dbName, Object dbModule) {
        mDbManager = dbManager;
        mDbName = dbName;
        mDbModule = dbModule;
    }

    Object getDbObject() {
        if (mDbObject == null) {
            // A null module picks the one-argument manager call; otherwise the module is passed
            // along.
            mDbObject = mDbModule == null ? mDbManager.getDbObject(mDbName) : mDbManager.getDbObject(mDbName, mDbModule);
        }
        return mDbObject;
    }

    public String getDbName() {
        return mDbName;
    }

    public abstract void beginTransaction();

    public abstract void rollback();

    public abstract void commit();

    protected abstract void dbRelease();

    public void release() {
        // Releasing a session whose database was never opened, or releasing it twice, does
        // nothing.
        if (mDbObject != null) {
            dbRelease();
            mDbObject = null;
        }
    }

    public void addChangeListener(ChangeListener listener) {
        mListeners.add(listener);
    }

    void listenChanged(List<?> models) {
        for (ChangeListener listener : mListeners) {
            listener.onChanged(models);
        }
    }

    void listenDeleted(List<?> models) {
        for (ChangeListener listener : mListeners) {
            listener.onDeleted(models);
        }
    }
}
