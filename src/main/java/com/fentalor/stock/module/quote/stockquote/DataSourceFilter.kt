/*
 * Passes along only the realtime stream events whose isDataSource flag is set, and drops every
 * other event.
 */
package com.fentalor.stock.module.quote.stockquote

import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.functions.Predicate

internal object DataSourceFilter : Predicate<RealtimeStream> {
    override fun test(t: RealtimeStream): Boolean =
        t.isDataSource
}
