/*
 * Single-method callback that reports the index of a clicked item.
 */
package com.fentalor.stock.module.quote.search.view

fun interface ItemClickListener {
    fun onItemClick(position: Int)
}
