// A small replacement for Realm's RealmQuery: finds stored objects by field values (read from
// their fields by name) and sorts them.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {
    private final Realm realm;
    private final List<E> items;

    RealmQuery(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value, true);
    }

    /**
     * Each filter returns a new query and leaves this one unchanged, unlike Realm, whose equalTo
     * adds the condition to the same query and returns it. A wrong field name throws only when
     * there is an item to read it from, while Realm rejects it even when nothing is stored.
     */
    private RealmQuery<E> filter(String fieldName, Object value, boolean equal) {
        List<E> kept = new ArrayList<>();
        for (E item : items) {
            Object actual = value(item, fieldName);
            if (actual instanceof Number && value instanceof Number) {
                actual = ((Number) actual).longValue();
                value = ((Number) value).longValue();
            }
            boolean same = actual == null ? value == null : actual.equals(value);
            if (same == equal) {
                kept.add(item);
            }
        }
        return new RealmQuery<>(realm, kept);
    }

    public long count() {
        return items.size();
    }

    public RealmResults<E> findAll() {
        // The results are a fixed copy, unlike Realm's live results, which follow later changes to
        // the store.
        return new RealmResults<>(realm, new ArrayList<>(items));
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(items);
        sort(sorted, fieldName, sortOrder);
        return new RealmQuery<>(realm, sorted);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <E> void sort(List<E> list, final String fieldName, Sort sortOrder) {
        Comparator<E> comparator = new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                Comparable x = (Comparable) value(a, fieldName);
                Comparable y = (Comparable) value(b, fieldName);
                if (x == null || y == null) {
                    return x == y ? 0 : x == null ? -1 : 1;
                }
                return x.compareTo(y);
            }
        };
        Collections.sort(list, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
    }

    static Object value(Object item, String fieldName) {
        try {
            return field(item.getClass(), fieldName).get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field field(Class<?> type, String fieldName) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + type.getName());
    }
}
