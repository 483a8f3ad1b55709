// Stand-in for Realm's Realm (Realm's native runtime does not load on the JVM). Objects are kept in
// memory, one store per configuration name shared by every instance opened on it. Writes copy the
// given objects in, reads copy them out, and writes need an open transaction, as in Realm; one
// write transaction runs on a store at a time.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Object DEFAULT_MODULE = new Object();
    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<>();
    /** Stored object -> the table list holding it, for RealmObject.deleteFromRealm. */
    private static final Map<Object, List<Object>> OWNERS = new IdentityHashMap<>();
    private static final Map<String, ReentrantLock> WRITE_LOCKS = new HashMap<>();

    private final Map<Class<?>, List<Object>> mStore;
    private final ReentrantLock mWriteLock;
    private Map<Class<?>, List<Object>> mSnapshot;
    private boolean mClosed;

    private Realm(Map<Class<?>, List<Object>> store, ReentrantLock writeLock) {
        mStore = store;
        mWriteLock = writeLock;
    }

    /**
     * This does nothing here; Realm loads its native library and sets up its defaults in this
     * call.
     */
    public static void init(Context context) {
    }

    public static Object getDefaultModule() {
        return DEFAULT_MODULE;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Map<Class<?>, List<Object>> store = STORES.get(configuration.name);
            if (store == null) {
                store = new HashMap<>();
                STORES.put(configuration.name, store);
                WRITE_LOCKS.put(configuration.name, new ReentrantLock());
            }
            return new Realm(store, WRITE_LOCKS.get(configuration.name));
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        synchronized (STORES) {
            // The query runs over a list copied from the table at this call, so writes made later
            // do not show in its results; Realm's results are live and update after each commit.
            return new RealmQuery<>(new ArrayList<>((List<E>) (List<?>) table(clazz)));
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (mSnapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        mWriteLock.lock();
        synchronized (STORES) {
            mSnapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : mStore.entrySet()) {
                mSnapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public boolean isInTransaction() {
        return mSnapshot != null;
    }

    public void commitTransaction() {
        checkWrite();
        mSnapshot = null;
        mWriteLock.unlock();
    }

    public void cancelTransaction() {
        checkWrite();
        synchronized (STORES) {
            for (Map.Entry<Class<?>, List<Object>> entry : mStore.entrySet()) {
                List<Object> table = entry.getValue();
                List<Object> before = mSnapshot.get(entry.getKey());
                for (Object o : table) {
                    OWNERS.remove(o);
                }
                table.clear();
                if (before != null) {
                    table.addAll(before);
                }
                for (Object o : table) {
                    OWNERS.put(o, table);
                }
            }
        }
        mSnapshot = null;
        mWriteLock.unlock();
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void close() {
        if (mSnapshot != null) {
            cancelTransaction();
        }
        mClosed = true;
    }

    /** The stand-in keeps its data in memory and has no file form, so the copy is an empty file. */
    public void writeCopyTo(java.io.File destination) {
        checkOpen();
        try {
            if (!destination.createNewFile()) {
                throw new IllegalArgumentException("The destination file already exists: " + destination);
            }
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copyToRealmOrUpdate(object);
        }
    }

    /** Stores a copy of the object, replacing the one with the same primary key, and returns it. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        synchronized (STORES) {
            List<Object> table = table(object.getClass());
            if (OWNERS.get(object) == table) {
                return object;
            }
            E copy = copy(object);
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object id = read(key, object);
                for (int i = 0; i < table.size(); i++) {
                    Object stored = table.get(i);
                    if (id == null ? read(key, stored) == null : id.equals(read(key, stored))) {
                        OWNERS.remove(stored);
                        table.set(i, copy);
                        OWNERS.put(copy, table);
                        return copy;
                    }
                }
            }
            // A class with no field marked @PrimaryKey is simply added as a new copy here; Realm
            // throws IllegalArgumentException for such a class in copyToRealmOrUpdate.
            table.add(copy);
            OWNERS.put(copy, table);
            return copy;
        }
    }

    /**
     * Any object is copied here, even one that was never stored. Realm throws
     * IllegalArgumentException for an object it does not manage, and it also copies the objects
     * the fields refer to, which this copy shares.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    static void delete(Object object) {
        synchronized (STORES) {
            List<Object> table = OWNERS.remove(object);
            if (table == null) {
                throw new IllegalStateException("Object is not stored in a Realm");
            }
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    return;
                }
            }
        }
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> table = mStore.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            mStore.put(clazz, table);
        }
        return table;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (mSnapshot == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
        }
    }

    /** Field-by-field copy; nested lists are copied one level deep, like Realm's detached copies. */
    static <E> E copy(E object) {
        try {
            Class<?> clazz = object.getClass();
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof RealmList) {
                        RealmList<Object> list = new RealmList<>();
                        list.addAll((RealmList<?>) value);
                        value = list;
                    }
                    field.set(copy, value);
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
