package com.oblatix.ezdatasource;

import com.oblatix.ezdatasource.db.DbSession;

import java.util.List;

/**
 * A data source backed by a database. Each execute opens a new session from newSession() and
 * releases it afterwards; changes written through it are told to the repository's
 * {@link DbSession.ChangeListener}s.
 */
public abstract class DbDataSource extends BaseDataSource {

    public interface DbProcess<T> {
        T process(DbSession session);
    }

    public DbDataSource(BaseRepository repository) {
        super(repository);
    }

    public abstract DbSession newSession();

    private DbSession openSession() {
        DbSession session = newSession();
        List<DbSession.ChangeListener> listeners = getRepository() == null ? null
                : getRepository().getListeners(DbSession.ChangeListener.class);
        if (listeners != null) {
            for (DbSession.ChangeListener listener : listeners) {
                session.addChangeListener(listener);
            }
        }
        return session;
    }

    protected <T> T execute(DbProcess<T> process) {
        DbSession session = openSession();
        try {
            return process.process(session);
        } finally {
            session.release();
        }
    }

    /**
     * Runs the process in one transaction: committed when it returns, rolled back when it throws.
     */
    protected <T> T executeTransaction(DbProcess<T> process) {
        DbSession session = openSession();
        try {
            session.beginTransaction();
            T result = process.process(session);
            session.commit();
            return result;
        } catch (RuntimeException e) {
            session.rollback();
            throw e;
        } finally {
            session.release();
        }
    }
}
