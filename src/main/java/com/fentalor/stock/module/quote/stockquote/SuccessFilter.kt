/*
 * Passes along only the realtime stream events whose isSuccessed flag is set.
 */
package com.fentalor.stock.module.quote.stockquote

import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.functions.Predicate

internal object SuccessFilter : Predicate<RealtimeStream> {
    override fun test(t: RealtimeStream): Boolean =
        t.isSuccessed
}
