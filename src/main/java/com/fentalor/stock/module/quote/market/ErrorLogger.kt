/*
 * Prints the stack trace of any error it receives, for use as an RxJava error consumer.
 */
package com.fentalor.stock.module.quote.market

import io.reactivex.rxjava3.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
