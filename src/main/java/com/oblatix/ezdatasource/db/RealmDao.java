/*
 * Implements BaseDao's data-access operations against the Realm database that the DAO's DbSession
 * holds. Reads build a RealmQuery for the model class and translate each Condition of the Query,
 * in list order, into Realm builder calls. They return detached copies made with copyFromRealm, so
 * callers get plain objects. Writes and deletes go straight to the session's Realm and then report
 * the affected models back to the session through listenChanged or listenDeleted. Realm accepts
 * writes only inside a transaction, so the write methods rely on the caller having begun one on
 * the session.
 */
package com.oblatix.ezdatasource.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblatix.ezdatasource.utils.Logger;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Realm DAO
 *
 */
public abstract class RealmDao<Model extends RealmModel, Key> extends BaseDao<Model, Key> {
    /**
     * The queries below use mModelClass as the table to search.
     */
    protected RealmDao(@NonNull Class<Model> tModelClz, @NonNull DbSession dbSession) {
        super(tModelClz, dbSession);
    }

    /**
     * The session's database object is cast to Realm, so this DAO only works with a session whose
     * getDbObject returns a Realm, such as RealmSession. Any other session fails with
     * ClassCastException on first use.
     */
    private Realm getRealm() {
        return ((Realm) getDbSession().getDbObject());
    }

    /**
     * Select first row in table by conditions
     */
    @Override
    protected Model dbSelectOne(@Nullable Query queryPart) {
        // Logs the concrete DAO class and the calling thread id, so a trace shows which thread
        // touched which table.
        Logger.d(getClass().getSimpleName() + " dbSelectOne <thread=" + Thread.currentThread().getId() + ">");
        // A fresh RealmQuery is built on each call, so conditions from one call never carry over
        // to the next.
        RealmQuery query = getRealm().where(mModelClass);
        setConditions(query, queryPart);
        // findFirst returns null when no row matches, and that null is passed straight through to
        // the caller.
        Model model = (Model) query.findFirst();
        // copyFromRealm returns an unmanaged copy that stays readable after the Realm is closed
        // and can be handed to other threads, unlike the managed object that findFirst returns.
        return model == null ? null : getRealm().copyFromRealm(model);
    }

    /**
     * Select table by conditions
     */
    @Override
    protected List<Model> dbSelect(@Nullable Query queryPart) {
        Logger.d(getClass().getSimpleName() + " dbSelect <thread=" + Thread.currentThread().getId() + ">");
        RealmQuery query = getRealm().where(mModelClass);
        setConditions(query, queryPart);
        // With no Query or no sort entries, rows come back in Realm's natural order.
        if (queryPart == null || queryPart.sorts.size() == 0) {
            return getRealm().copyFromRealm(query.findAll());
        } else {
            // The sorts map is flattened into two parallel arrays, where fieldNames[i] is sorted
            // by sorts[i] and earlier entries take priority. For example, a map iterating as
            // age→true, name→false gives [age, name] and [ASCENDING, DESCENDING], so rows sort by
            // age upward and break ties by name downward. Priority therefore follows the map's
            // iteration order.
            String[] fieldNames = new String[queryPart.sorts.size()];
            Sort[] sorts = new Sort[queryPart.sorts.size()];
            int i = 0;
            for (Map.Entry<String, Boolean> sort : queryPart.sorts.entrySet()) {
                fieldNames[i] = sort.getKey();
                sorts[i] = sort.getValue() ? Sort.ASCENDING : Sort.DESCENDING;
                i ++;
            }
            // The whole sorted result is copied out of Realm, so every matching row is held in
            // memory at once.
            return getRealm().copyFromRealm(query.sort(fieldNames, sorts).findAll());
        }
    }

    /**
     * Insert or update data into table
     */
    @Override
    protected void dbInsertOrUpdate(@NonNull Model model) {
        Logger.d(getClass().getSimpleName() + " dbInsertOrUpdate <thread=" + Thread.currentThread().getId() + ">");
        // insertOrUpdate writes without returning a managed object, and a row with the same
        // primary key is overwritten instead of duplicated.
        getRealm().insertOrUpdate(model);
        // The session is notified with the caller's model wrapped as a one-element list, so
        // listeners always receive a list.
        getDbSession().listenChanged(Collections.singletonList(model));
    }

    /**
     * Insert or update data into table
     */
    @Override
    protected void dbInsertOrUpdate(@NonNull List<Model> models) {
        Logger.d(getClass().getSimpleName() + " dbInsertOrUpdate <thread=" + Thread.currentThread().getId() + ">");
        // Batch form: all models are written in one Realm call and reported in a single
        // listenChanged call rather than one call per model.
        getRealm().insertOrUpdate(models);
        getDbSession().listenChanged(models);
    }

    /**
     * Delete data in table
     */
    @Override
    protected void dbDelete(@NonNull Model model) {
        Logger.d(getClass().getSimpleName() + " dbDelete <thread=" + Thread.currentThread().getId() + ">");
        // Managed objects (Realm proxies) can be deleted directly. A plain unmanaged instance has
        // no row handle, so it is first upserted with copyToRealmOrUpdate, which needs the model
        // class to have a primary key, to get the managed row for its key, and that row is
        // deleted.
        if (model instanceof RealmObjectProxy) {
            RealmObject.deleteFromRealm(model);
        } else {
            RealmObject.deleteFromRealm(getRealm().copyToRealmOrUpdate(model));
        }
        // Listeners receive the caller's object, not the managed copy that was deleted.
        getDbSession().listenDeleted(Collections.singletonList(model));
    }

    /**
     * Delete data in table
     */
    @Override
    protected void dbDelete(@NonNull List<Model> models) {
        Logger.d(getClass().getSimpleName() + " dbDelete <thread=" + Thread.currentThread().getId() + ">");
        // Each model is resolved and deleted one at a time by the same managed-or-upsert rule as
        // the single-item delete. Listeners are told once, after the loop, with the whole list.
        for (Model model : models) {
            if (model instanceof RealmObjectProxy) {
                RealmObject.deleteFromRealm(model);
            } else {
                RealmObject.deleteFromRealm(getRealm().copyToRealmOrUpdate(model));
            }
        }
        getDbSession().listenDeleted(models);
    }

    @Override
    protected void dbTruncate() {
        Logger.d(getClass().getSimpleName() + " dbTruncate <thread=" + Thread.currentThread().getId() + ">");
        // Every row of the table is fetched as managed results and passed to the list delete, so
        // each element takes the direct-delete path and listeners receive the results list.
        dbDelete(getRealm().where(mModelClass).findAll());
    }

    /**
     * Query row count in table
     */
    @Override
    protected long dbCount(@Nullable Query query) {
        // Counts matching rows inside the database without copying them out, using the same
        // condition translation as the select methods. A null Query counts the whole table.
        RealmQuery realmQuery = getRealm().where(mModelClass);
        setConditions(realmQuery, query);
        return realmQuery.count();
    }

    /**
     * Set query parameter
     */
    private void setConditions(RealmQuery<Model> query, Query queryPart) {
        // A null Query means no filter, so the query matches every row.
        if (queryPart == null) {
            return;
        }
        // Conditions are applied in list order because RealmQuery is a builder: group, OR and NOT
        // markers only affect the predicates that follow them. The Query's list must therefore
        // already be in the intended logical order. Adjacent predicates without an OR between them
        // are joined by AND.
        for (Condition condition : queryPart.conditions) {
            setCondition(query, condition);
        }
    }

    private void setCondition(RealmQuery<Model> query, Condition condition) {

        // An operation with no case below leaves the query unchanged.
        switch (condition.operation) {
            case BEGIN_GROUP:
                query.beginGroup();
                break;
            case END_GROUP:
                query.endGroup();
                break;
            case OR:
                query.or();
                break;
            case NOT:
                query.not();
                break;
            case IS_NULL:
                query.isNull(condition.fieldName);
                break;
            case IS_EMPTY:
                // Empty means null or empty. The two tests sit in their own group so the OR does
                // not spread into neighbouring conditions.
                query.beginGroup().isNull(condition.fieldName).or().isEmpty(condition.fieldName).endGroup();
                break;
            case IS_NOT_NULL:
                query.isNotNull(condition.fieldName);
                break;
            case IS_NOT_EMPTY:
                // Not empty means non-null and non-empty, with the two tests implicitly ANDed.
                // They are grouped so that a preceding NOT or OR applies to the pair.
                query.beginGroup().isNotNull(condition.fieldName).isNotEmpty(condition.fieldName).endGroup();
                break;
            case BEGINS_WITH:
                // String-match operations read only values[0], cast to String, and the
                // caseSensitive flag selects Case.SENSITIVE or Case.INSENSITIVE. A missing or
                // empty values array throws IllegalArgumentException before the query is touched.
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                query.beginsWith(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                break;
            case ENDS_WITH:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                query.endsWith(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                break;
            case CONTAINS:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                query.contains(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                break;
            case EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // The overload is chosen by the runtime class of values[0]. For example, values
                // {42} holds an Integer and uses the Integer equalTo, while values {42L} uses the
                // Long one. Only String comparisons honour caseSensitive, and a value of any class
                // not listed throws IllegalArgumentException.
                if (condition.values[0] instanceof String) {
                    query.equalTo(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    query.equalTo(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    query.equalTo(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    query.equalTo(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    query.equalTo(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    query.equalTo(condition.fieldName, (Date) condition.values[0]);
                } else if (condition.values[0] instanceof Byte) {
                    query.equalTo(condition.fieldName, (Byte) condition.values[0]);
                } else if (condition.values[0] instanceof Short) {
                    query.equalTo(condition.fieldName, (Short) condition.values[0]);
                } else if (condition.values[0] instanceof Boolean) {
                    query.equalTo(condition.fieldName, (Boolean) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case NOT_EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Uses the same type dispatch as EQUAL_TO but builds the negated comparison.
                if (condition.values[0] instanceof String) {
                    query.notEqualTo(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    query.notEqualTo(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    query.notEqualTo(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    query.notEqualTo(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    query.notEqualTo(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    query.notEqualTo(condition.fieldName, (Date) condition.values[0]);
                } else if (condition.values[0] instanceof Byte) {
                    query.notEqualTo(condition.fieldName, (Byte) condition.values[0]);
                } else if (condition.values[0] instanceof Short) {
                    query.notEqualTo(condition.fieldName, (Short) condition.values[0]);
                } else if (condition.values[0] instanceof Boolean) {
                    query.notEqualTo(condition.fieldName, (Boolean) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case IN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // IN takes the whole values array, picks the type from values[0] and then casts
                // the array itself. The caller must therefore build the array with that element
                // type, for example new Integer[]{1, 2, 3}. An Object[] holding Integers fails the
                // cast with ClassCastException.
                if (condition.values[0] instanceof String) {
                    query.in(condition.fieldName, (String[]) condition.values, condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    query.in(condition.fieldName, (Integer[]) condition.values);
                } else if (condition.values[0] instanceof Long) {
                    query.in(condition.fieldName, (Long[]) condition.values);
                } else if (condition.values[0] instanceof Float) {
                    query.in(condition.fieldName, (Float[]) condition.values);
                } else if (condition.values[0] instanceof Double) {
                    query.in(condition.fieldName, (Double[]) condition.values);
                } else if (condition.values[0] instanceof Date) {
                    query.in(condition.fieldName, (Date[]) condition.values);
                } else if (condition.values[0] instanceof Byte) {
                    query.in(condition.fieldName, (Byte[]) condition.values);
                } else if (condition.values[0] instanceof Short) {
                    query.in(condition.fieldName, (Short[]) condition.values);
                } else if (condition.values[0] instanceof Boolean) {
                    query.in(condition.fieldName, (Boolean[]) condition.values);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case GREATER_THAN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Ordered comparisons accept only Integer, Long, Float, Double and Date values.
                // String, Boolean, Byte and Short are rejected with IllegalArgumentException.
                if (condition.values[0] instanceof Integer) {
                    query.greaterThan(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    query.greaterThan(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    query.greaterThan(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    query.greaterThan(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    query.greaterThan(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case LESS_THAN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                // Accepts the same types and follows the same rejection rule as GREATER_THAN.
                if (condition.values[0] instanceof Integer) {
                    query.lessThan(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    query.lessThan(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    query.lessThan(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    query.lessThan(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    query.lessThan(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case GREATER_THAN_OR_EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                if (condition.values[0] instanceof Integer) {
                    query.greaterThanOrEqualTo(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    query.greaterThanOrEqualTo(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    query.greaterThanOrEqualTo(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    query.greaterThanOrEqualTo(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    query.greaterThanOrEqualTo(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case LESS_THAN_OR_EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                if (condition.values[0] instanceof Integer) {
                    query.lessThanOrEqualTo(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    query.lessThanOrEqualTo(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    query.lessThanOrEqualTo(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    query.lessThanOrEqualTo(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    query.lessThanOrEqualTo(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case BETWEEN:
                // BETWEEN needs at least two values, the lower and upper bound. Fewer throws
                // IllegalArgumentException, and any extra values are ignored.
                if (condition.values == null || condition.values.length < 2) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                if (condition.values[0] instanceof Integer) {
                    // Both bounds are cast to the class of values[0]. For example, {1, 10} calls
                    // between(field, 1, 10), while {1, 10L} fails on the second cast with
                    // ClassCastException.
                    query.between(condition.fieldName, (Integer) condition.values[0], (Integer) condition.values[1]);
                } else if (condition.values[0] instanceof Long) {
                    query.between(condition.fieldName, (Long) condition.values[0], (Long) condition.values[1]);
                } else if (condition.values[0] instanceof Float) {
                    query.between(condition.fieldName, (Float) condition.values[0], (Float) condition.values[1]);
                } else if (condition.values[0] instanceof Double) {
                    query.between(condition.fieldName, (Double) condition.values[0], (Double) condition.values[1]);
                } else if (condition.values[0] instanceof Date) {
                    query.between(condition.fieldName, (Date) condition.values[0], (Date) condition.values[1]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
        }
    }
}
