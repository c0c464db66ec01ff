/*
 * Passes only values that are exactly true; null and false are dropped.
 */
package com.fentalor.stock.module.quote.stockquote.views

import io.reactivex.rxjava3.functions.Predicate

object TrueFilter : Predicate<Boolean> {
    override fun test(value: Boolean?): Boolean {
        return value == true
    }
}
