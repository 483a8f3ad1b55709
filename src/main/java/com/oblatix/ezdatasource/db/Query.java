package com.oblatix.ezdatasource.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Conditions and sort keys of a select, applied in the order they are added.
 */
public class Query {
    final List<Condition> conditions = new ArrayList<>();
    /** Field name to ascending; the first entry is the primary sort. */
    final LinkedHashMap<String, Boolean> sorts = new LinkedHashMap<>();

    public Query equalTo(String fieldName, Object value) {
        conditions.add(new Condition(Condition.Operation.EQUAL_TO, fieldName, true, value));
        return this;
    }

    public Query sort(String fieldName, boolean ascending) {
        sorts.put(fieldName, ascending);
        return this;
    }
}
