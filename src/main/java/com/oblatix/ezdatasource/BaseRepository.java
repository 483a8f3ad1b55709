/*
 * Keeps lists of listener objects grouped by listener type, for package code to read through
 * getListeners; DbDataSource reads the DbSession.ChangeListener list each time it opens a session.
 * Adding, removing and reading all lock the same map, so listeners can be registered from any
 * thread while sessions open.
 */
package com.oblatix.ezdatasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the repositories: holds the listeners registered on it, by listener type, for its data
 * sources to tell.
 */
public abstract class BaseRepository {
    private final Map<Class<?>, List<Object>> mListeners = new HashMap<>();

    protected <T> void addListener(Class<T> clazz, T listener) {
        synchronized (mListeners) {
            List<Object> listeners = mListeners.get(clazz);
            if (listeners == null) {
                listeners = new ArrayList<>();
                mListeners.put(clazz, listeners);
            }
            // Adding a listener already in the list (by equals) under the same type leaves one
            // entry.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    protected <T> void removeListener(Class<T> clazz, T listener) {
        synchronized (mListeners) {
            List<Object> listeners = mListeners.get(clazz);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    <T> List<T> getListeners(Class<T> clazz) {
        // The copy is made under the lock and returned, so callers iterate it without the lock; an
        // unknown type gives an empty list, not null.
        List<T> result = new ArrayList<>();
        synchronized (mListeners) {
            List<Object> listeners = mListeners.get(clazz);
            if (listeners != null) {
                for (Object listener : listeners) {
                    result.add(clazz.cast(listener));
                }
            }
        }
        return result;
    }
}
