/*
 * Removes in place each element of a list for which an ItemMatcher returns true.
 */
package com.yx.basic.file.util;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.List;

public class ListUtils {

    public static <T> void removeIf(@NonNull List<T> collection, @NonNull ItemMatcher<T> matcher) {
        // Removing through the iterator keeps the walk valid. A list that cannot remove elements
        // throws UnsupportedOperationException at the first match.
        for (Iterator<T> iterator = collection.iterator(); iterator.hasNext(); ) {
            if (matcher.test(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * 过滤条件接口
     * @param <T> 集合元素类型
     */
    public interface ItemMatcher<T> {
        /**
         * 判断元素是否要被过滤
         * @param item 被判断的元素
         * @return 为true代表此元素要被过滤掉
         */
        boolean test(@NonNull T item);
    }

}
