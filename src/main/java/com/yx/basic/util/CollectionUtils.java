/*
 * Static null-safe checks in which a null string or collection counts as empty. Several methods
 * are synonyms, for example isEmpty(Collection) and isNotEmptyList, and they differ only in name
 * or in the platform helper they use.
 */
package com.yx.basic.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Objects;

/**
 * Null-safe emptiness and equality checks for strings and collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Same result as isEmpty(CharSequence); both treat null and "" as empty.
     */
    public static boolean isEmptyString(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmptyList(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean isEqual(Object lft, Object rht) {
        return Objects.equals(lft, rht);
    }

    /**
     * TextUtils.equals compares contents and treats two nulls as equal.
     */
    public static boolean isSameString(String lft, String rht) {
        return TextUtils.equals(lft, rht);
    }

    /**
     * A host name with at least one dot and only letters, digits, dots and hyphens.
     */
    public static boolean isValidHost(String host) {
        // A name such as "a.b-c" passes, while "localhost" (no dot) and "a_b.c" (underscore) fail.
        // A port suffix such as "h.c:80" also fails, because of the colon.
        return !TextUtils.isEmpty(host) && host.contains(".") && host.matches("[A-Za-z0-9.-]+");
    }
}
