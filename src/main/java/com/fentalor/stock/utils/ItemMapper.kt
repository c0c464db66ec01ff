/*
 * Single-method conversion that CollectionUtils applies to each item to build its output.
 */
package com.fentalor.stock.utils

interface ItemMapper<T, C> {
    fun map(item: T): C
}
