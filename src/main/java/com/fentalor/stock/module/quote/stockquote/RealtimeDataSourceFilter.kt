/*
 * RxJava predicate that passes only realtime stream events flagged as data-source events, through
 * one shared reusable INSTANCE.
 */
package com.fentalor.stock.module.quote.stockquote

import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.functions.Predicate

internal class RealtimeDataSourceFilter : Predicate<RealtimeStream> {
    override fun test(realtimeStream: RealtimeStream): Boolean {
        return realtimeStream.isDataSource
    }

    companion object {
        val INSTANCE = RealtimeDataSourceFilter()
    }
}
