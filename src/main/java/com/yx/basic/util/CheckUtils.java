/*
 * Static null-safe checks where a null collection counts as empty and equality treats two nulls as
 * equal.
 */
package com.yx.basic.util;

import java.util.Collection;
import java.util.Objects;

/**
 * Null-safe checks on collections and values.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Two nulls are equal; one null against a non-null value is not.
     */
    public static boolean isEqual(Object lft, Object rht) {
        return Objects.equals(lft, rht);
    }
}
