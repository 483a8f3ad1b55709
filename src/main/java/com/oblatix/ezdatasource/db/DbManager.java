/*
 * Keeps one instance per DbManager subclass, built by get on first request through its no-argument
 * constructor (private ones included) and returned on every later call. init must run before a
 * manager needs getContext, which gives null until then. Subclasses open the database object for a
 * name, with or without a module; DbSession asks for it on first use.
 */
package com.oblatix.ezdatasource.db;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens databases by name. One manager of each kind exists, made on first use by {@link #get}.
 */
public abstract class DbManager {
    private static Context sContext;
    private static final Map<Class<?>, DbManager> sManagers = new HashMap<>();

    public static void init(Context context) {
        // Prefers the application context so the static field does not hold on to an activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized <T extends DbManager> T get(Class<T> clazz) {
        DbManager manager = sManagers.get(clazz);
        if (manager == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                manager = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + clazz.getName(), e);
            }
            sManagers.put(clazz, manager);
        }
        return clazz.cast(manager);
    }

    protected Context getContext() {
        return sContext;
    }

    protected abstract Object getDbObject(String dbName);

    protected abstract Object getDbObject(String dbName, Object dbModule);
}
