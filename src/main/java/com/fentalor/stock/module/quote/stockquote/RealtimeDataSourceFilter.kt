package com.fentalor.stock.module.quote.stockquote

import com.yx.quote.domainmodel.stream.RealtimeStream
import f.a.s.d.g_2

/**
 * Accepts a realtime stream only when its isDataSource is true.
 */
internal class RealtimeDataSourceFilter : g_2<RealtimeStream> {
    override fun test(realtimeStream: RealtimeStream): Boolean {
        return realtimeStream.isDataSource
    }

    companion object {
        val INSTANCE = RealtimeDataSourceFilter()
    }
}
