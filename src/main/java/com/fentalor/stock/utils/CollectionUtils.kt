/*
 * Null-tolerant list helpers for Java and Kotlin callers. Each one takes a possibly null list plus
 * a Consumer, ItemFilter or ItemMapper and walks the list once, in order. A null or empty list
 * never throws: forEachItem does nothing, findFirst gives null, and the list helpers give a fresh
 * empty ArrayList.
 */
package com.fentalor.stock.utils

import androidx.core.util.Consumer
import com.yx.basic.util.ListUtil

object CollectionUtils {
    @JvmStatic
    fun <T : Any?> forEachItem(list: List<T>?, consumer: Consumer<T>) {
        if (list == null) return
        for (item in list) {
            consumer.accept(item)
        }
    }

    @JvmStatic
    fun <T : Any?> findFirst(list: List<T>?, filter: ItemFilter<T>): T? {
        if (list == null) return null
        for (item in list) {
            if (filter.test(item)) {
                return item
            }
        }
        return null
    }

    @JvmStatic
    fun <T : Any?> filterList(list: List<T>?, filter: ItemFilter<T>): ArrayList<T> {
        // The list!! below relies on ListUtil.isNotEmpty having rejected null. Each call returns a
        // new list, so callers can change it without touching the input.
        return if (ListUtil.isNotEmpty(list)) {
            val result = ArrayList<T>()
            for (item in list!!) {
                if (filter.test(item)) {
                    result.add(item)
                }
            }
            result
        } else ArrayList<T>()
    }

    @JvmStatic
    fun <T : Any?, C : Any?> mapList(list: List<T>?, mapper: ItemMapper<T, C>): ArrayList<C> {
        return if (ListUtil.isNotEmpty(list)) {
            // The capacity is set to the input size because each item maps to exactly one output.
            val newList = ArrayList<C>(list!!.size)
            for (item in list) {
                newList.add(mapper.map(item))
            }
            newList
        } else ArrayList<C>()
    }

    @JvmStatic
    fun <T : Any?, C : Any?> filterAndMap(
        list: List<T>?,
        filter: ItemFilter<T>,
        mapper: ItemMapper<T, C>
    ): ArrayList<C> {
        val newList = ArrayList<C>()
        if (list == null) return newList
        for (item in list) {
            if (filter.test(item)) {
                newList.add(mapper.map(item))
            }
        }
        return newList
    }
}
