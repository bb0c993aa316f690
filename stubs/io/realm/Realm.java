// A small replacement for Realm (io.realm), which Maven Central serves but which needs native code
// and a build-time transformer: an in-memory store, one per configuration name, that keeps copies
// of the objects written in a transaction, finds them by field values, sorts and deletes them.
// Nothing is kept across runs.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Object, Store> MANAGED = Collections.synchronizedMap(new IdentityHashMap<Object, Store>());
    private static final Set<Object> DELETED = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.name);
        if (store == null) {
            store = new Store();
            STORES.put(configuration.name, store);
        }
        return new Realm(store);
    }

    static Store store(Object object) {
        return MANAGED.get(object);
    }

    static boolean deleted(Object object) {
        return DELETED.contains(object);
    }

    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
    }

    public void beginTransaction() {
        store.lock.lock();
        store.snapshot = store.copyLists();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        store.snapshot = null;
        inTransaction = false;
        store.lock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        for (List<Object> list : store.objects.values()) {
            for (Object object : list) {
                MANAGED.remove(object);
            }
        }
        store.objects.clear();
        store.objects.putAll(store.snapshot);
        for (List<Object> list : store.objects.values()) {
            for (Object object : list) {
                MANAGED.put(object, store);
                DELETED.remove(object);
            }
        }
        store.snapshot = null;
        inTransaction = false;
        store.lock.unlock();
    }

    /** As in Realm, a write transaction is the store's and its thread's: another instance on that thread is in it too. */
    public boolean isInTransaction() {
        return store.lock.isHeldByCurrentThread();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            return new RealmQuery<>(this, new ArrayList<>((List<E>) (List<?>) store.list(clazz)));
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        store.add(object);
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        if (MANAGED.get(object) == store) {
            return object;
        }
        Field key = primaryKey(object.getClass());
        if (key != null && find(object, key) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + RealmQuery.value(object, key.getName()));
        }
        E copy = copy(object, newInstance(object.getClass()));
        store.add(copy);
        return copy;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (MANAGED.get(object) == store) {
            return object;
        }
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        E existing = find(object, key);
        if (existing == null) {
            return copyToRealm(object);
        }
        return copy(object, existing);
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    /** An unmanaged copy: changing it does not change the stored object. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copy(object, newInstance(object.getClass()));
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        for (Object object : new ArrayList<>(store.list(clazz))) {
            store.delete(object);
        }
    }

    @SuppressWarnings("unchecked")
    private <E> E find(E object, Field key) {
        Object value = RealmQuery.value(object, key.getName());
        for (Object stored : store.list(object.getClass())) {
            Object storedValue = RealmQuery.value(stored, key.getName());
            if (value == null ? storedValue == null : value.equals(storedValue)) {
                return (E) stored;
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a no-argument constructor: " + clazz, e);
        }
    }

    private static <E> E copy(Object from, E to) {
        for (Class<?> c = from.getClass(); c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return to;
    }

    static class Store {
        final Map<Class<?>, List<Object>> objects = new LinkedHashMap<>();
        final ReentrantLock lock = new ReentrantLock();
        Map<Class<?>, List<Object>> snapshot;

        synchronized List<Object> list(Class<?> clazz) {
            List<Object> list = objects.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                objects.put(clazz, list);
            }
            return list;
        }

        synchronized void add(Object object) {
            list(object.getClass()).add(object);
            MANAGED.put(object, this);
            DELETED.remove(object);
        }

        synchronized void delete(Object object) {
            List<Object> list = list(object.getClass());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    list.remove(i);
                    break;
                }
            }
            MANAGED.remove(object);
            DELETED.add(object);
        }

        synchronized Map<Class<?>, List<Object>> copyLists() {
            Map<Class<?>, List<Object>> copy = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : objects.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return copy;
        }
    }
}
