package com.oblatix.ezdatasource;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base of the requests the repositories build. A request overrides rawLocal and rawRemote with the
 * calls to its data sources; a side it does not override gives null. Background work runs on one
 * shared pool, and results are posted to the main thread.
 */
public abstract class BaseDataRequest<T, E extends Exception> implements DataRequest<T, E> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static Handler sMainHandler;

    protected Executor mExecutor = EXECUTOR;

    protected T rawLocal(T from) {
        return null;
    }

    protected T rawRemote(T from) throws E {
        return null;
    }

    protected T wrap(T data) {
        return data;
    }

    @Override
    public T local() {
        return wrap(rawLocal(null));
    }

    @Override
    public T remote() throws E {
        return wrap(rawRemote(null));
    }

    protected void runOnUiThread(Runnable runnable) {
        synchronized (BaseDataRequest.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(runnable);
    }
}
