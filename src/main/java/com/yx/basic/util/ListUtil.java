/*
 * Reports whether a collection holds at least one element, treating null as empty.
 */
package com.yx.basic.util;

import java.util.Collection;

/**
 * Null-safe list checks.
 */
public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
