package com.fentalor.stock.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Maps and filters lists into new lists.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T, R> ArrayList<R> mapList(List<? extends T> items, Function<? super T, ? extends R> mapper) {
        ArrayList<R> result = new ArrayList<>(items.size());
        for (T item : items) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    /** The mapped values of the items that pass the filter, in their order. */
    public static <T, R> ArrayList<R> filterAndMap(List<? extends T> items, Predicate<? super T> filter,
                                              Function<? super T, ? extends R> mapper) {
        ArrayList<R> result = new ArrayList<>();
        for (T item : items) {
            if (filter.test(item)) {
                result.add(mapper.apply(item));
            }
        }
        return result;
    }
}
