// Stand-in for Realm's RealmQuery (Realm's native runtime does not load on the JVM). Filters the
// in-memory objects by their fields, read by name. Conditions are joined by AND, or() starts an
// alternative within the current group, not() negates the next condition or group.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E> {

    private interface Condition {
        boolean matches(Object object);
    }

    private static class Group {
        final List<List<Condition>> alternatives = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<Condition>());
        }

        boolean matches(Object object) {
            for (List<Condition> all : alternatives) {
                boolean match = true;
                for (Condition condition : all) {
                    if (!condition.matches(object)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return !negated;
                }
            }
            return negated;
        }
    }

    private final List<E> mObjects;
    private final Deque<Group> mGroups = new ArrayDeque<>();
    private boolean mNot;
    private Comparator<Object> mOrder;

    RealmQuery(List<E> objects) {
        mObjects = objects;
        mGroups.push(new Group(false));
    }

    public RealmQuery<E> beginGroup() {
        mGroups.push(new Group(mNot));
        mNot = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (mGroups.size() < 2) {
            throw new UnsupportedOperationException("endGroup without beginGroup");
        }
        final Group group = mGroups.pop();
        mGroups.peek().alternatives.get(mGroups.peek().alternatives.size() - 1).add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return group.matches(object);
            }
        });
        return this;
    }

    public RealmQuery<E> or() {
        mGroups.peek().alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> not() {
        mNot = true;
        return this;
    }

    private RealmQuery<E> add(final String fieldName, final Condition condition) {
        final boolean negated = mNot;
        mNot = false;
        final Field field = field(fieldName);
        mGroups.peek().alternatives.get(mGroups.peek().alternatives.size() - 1).add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return condition.matches(read(field, object)) != negated;
            }
        });
        return this;
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null;
            }
        });
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return ("".equals(value)) || (value instanceof Collection && ((Collection<?>) value).isEmpty());
            }
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null && !"".equals(value) && !(value instanceof Collection && ((Collection<?>) value).isEmpty());
            }
        });
    }

    public RealmQuery<E> beginsWith(String fieldName, final String prefix, final Case casing) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null && fold(value, casing).startsWith(fold(prefix, casing));
            }
        });
    }

    public RealmQuery<E> endsWith(String fieldName, final String suffix, final Case casing) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null && fold(value, casing).endsWith(fold(suffix, casing));
            }
        });
    }

    public RealmQuery<E> contains(String fieldName, final String part, final Case casing) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null && fold(value, casing).contains(fold(part, casing));
            }
        });
    }

    /**
     * Realm rejects a string condition on a field that is not a string, but this stub compares the
     * text of any field's value.
     */
    public RealmQuery<E> equalTo(String fieldName, final String expected, final Case casing) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value == null ? expected == null : expected != null && fold(value, casing).equals(fold(expected, casing));
            }
        });
    }

    /** Integer, Long, Float, Double, Date, Byte, Short and Boolean values. */
    public RealmQuery<E> equalTo(String fieldName, final Object expected) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return same(value, expected);
            }
        });
    }

    public RealmQuery<E> notEqualTo(String fieldName, String expected, Case casing) {
        mNot = !mNot;
        return equalTo(fieldName, expected, casing);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object expected) {
        mNot = !mNot;
        return equalTo(fieldName, expected);
    }

    public RealmQuery<E> in(String fieldName, final String[] values, final Case casing) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                for (String expected : values) {
                    if (value == null ? expected == null : expected != null && fold(value, casing).equals(fold(expected, casing))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> in(String fieldName, final Object[] values) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                for (Object expected : values) {
                    if (same(value, expected)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, final Object bound) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null && compare(value, bound) > 0;
            }
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, final Object bound) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null && compare(value, bound) >= 0;
            }
        });
    }

    public RealmQuery<E> lessThan(String fieldName, final Object bound) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null && compare(value, bound) < 0;
            }
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, final Object bound) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null && compare(value, bound) <= 0;
            }
        });
    }

    public RealmQuery<E> between(String fieldName, final Object from, final Object to) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object value) {
                return value != null && compare(value, from) >= 0 && compare(value, to) <= 0;
            }
        });
    }

    /** The first field is the primary order; null sorts before any value. */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        Comparator<Object> order = null;
        // Realm throws when the field and order arrays differ in length, but this stub does not
        // check them: a shorter order array fails on indexing, and extra orders are ignored.
        for (int i = 0; i < fieldNames.length; i++) {
            final Field field = field(fieldNames[i]);
            final boolean ascending = sortOrders[i] == Sort.ASCENDING;
            Comparator<Object> next = new Comparator<Object>() {
                @Override
                public int compare(Object a, Object b) {
                    Object x = read(field, a);
                    Object y = read(field, b);
                    int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : RealmQuery.compare(x, y));
                    return ascending ? result : -result;
                }
            };
            order = order == null ? next : order.thenComparing(next);
        }
        mOrder = order;
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> findAll() {
        if (mGroups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup");
        }
        List<E> result = new ArrayList<>();
        for (E object : mObjects) {
            if (mGroups.peek().matches(object)) {
                result.add(object);
            }
        }
        if (mOrder != null) {
            result.sort(mOrder);
        }
        // Unlike Realm, whose results are live and update when the Realm changes, this stub
        // returns a fixed copy of the matches taken at the time of the call.
        return new RealmResults<>(result);
    }

    public E findFirst() {
        List<E> result = findAll();
        return result.isEmpty() ? null : result.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private Field field(String name) {
        // Unlike Realm, which rejects an unknown field name whatever the data, this stub checks
        // names only against the first stored object, so with no objects any name passes and gives
        // a null field.
        if (mObjects.isEmpty()) {
            return null;
        }
        for (Class<?> c = mObjects.get(0).getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' does not exist");
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fold(Object value, Case casing) {
        return casing == Case.INSENSITIVE ? value.toString().toLowerCase(Locale.ROOT) : value.toString();
    }

    private static boolean same(Object value, Object expected) {
        if (value == null || expected == null) {
            return value == expected;
        }
        if (value instanceof Number && expected instanceof Number) {
            return compare(value, expected) == 0;
        }
        return value.equals(expected);
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
