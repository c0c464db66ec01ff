/*
 * Logs each Throwable it receives under the "TraditionalTimeShareView" tag, so it can serve as an
 * RxJava error consumer.
 */
package com.fentalor.stock.module.quote.stockquote.views

import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        AppLog.exception("TraditionalTimeShareView", throwable)
    }
}
