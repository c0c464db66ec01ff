package com.fentalor.stock.module.quote.stockquote.views

/**
 * bind has an empty default, so implementers override it only when needed.
 */
interface Callback {
    fun bind() {}
}
