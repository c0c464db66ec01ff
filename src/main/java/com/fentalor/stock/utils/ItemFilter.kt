/*
 * Single-method predicate that CollectionUtils calls once per item to keep or skip it.
 */
package com.fentalor.stock.utils

interface ItemFilter<T> {
    fun test(item: T): Boolean
}
