package com.fentalor.stock.module.quote.stockquote.views

/**
 * getStallData has an empty default, so implementers override it only when needed.
 */
interface Callback {
    fun getStallData() {}
}
