package com.fentalor.stock.module.quote.stockquote.views

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes only emissions equal to true; false and null are dropped.
 */
object TrueFilter : Predicate<Boolean> {
    override fun test(aBoolean: Boolean?): Boolean {
        return aBoolean == true
    }
}
