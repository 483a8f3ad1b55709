/*
 * Binds a DbSession to a named Realm opened through DbManager.get(RealmManager.class) and maps the
 * session's transaction calls onto that Realm's begin, commit and cancel.
 */
package com.oblatix.ezdatasource.db;

import io.realm.Realm;

public class RealmSession extends DbSession {

    public RealmSession(String dbName) {
        this(dbName, null);
    }

    public RealmSession(String dbName, Object dbModule) {
        super(DbManager.get(RealmManager.class), dbName, dbModule);
    }

    @Override
    Realm getDbObject() {
        return (Realm) super.getDbObject();
    }

    @Override
    public void beginTransaction() {
        getDbObject().beginTransaction();
    }

    @Override
    public void rollback() {
        try {
            // Rollback cancels only an open transaction and swallows errors, so calling it with no
            // transaction open does nothing.
            if (getDbObject().isInTransaction()) {
                getDbObject().cancelTransaction();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commit() {
        getDbObject().commitTransaction();
    }

    @Override
    protected void dbRelease() {
        getDbObject().close();
    }
}
