/*
 * A Query keeps its filters as a list of these, each an operation, the field it tests, a
 * case-sensitivity flag and values; Query.equalTo adds EQUAL_TO with case sensitivity on.
 */
package com.oblatix.ezdatasource.db;

/**
 * One step of a {@link Query}: an operation on a field, with its values.
 */
class Condition {
    enum Operation {
        BEGIN_GROUP, END_GROUP, OR, NOT,
        IS_NULL, IS_EMPTY, IS_NOT_NULL, IS_NOT_EMPTY,
        BEGINS_WITH, ENDS_WITH, CONTAINS,
        EQUAL_TO, NOT_EQUAL_TO, IN,
        GREATER_THAN, LESS_THAN, GREATER_THAN_OR_EQUAL_TO, LESS_THAN_OR_EQUAL_TO, BETWEEN
    }

    final Operation operation;
    final String fieldName;
    final Object[] values;
    final boolean caseSensitive;

    Condition(Operation operation, String fieldName, boolean caseSensitive, Object... values) {
        this.operation = operation;
        this.fieldName = fieldName;
        this.caseSensitive = caseSensitive;
        // The varargs array is stored as given, without a copy.
        this.values = values;
    }
}
