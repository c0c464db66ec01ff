package com.fentalor.stock.module.quote.stockquote

import com.yx.quote.domainmodel.stream.RealtimeStream
import f.a.s.d.g_2

/**
 * Accepts a realtime stream only when its isSuccessed is true.
 */
internal class RealtimeSuccessFilter : g_2<RealtimeStream> {
    override fun test(realtimeStream: RealtimeStream): Boolean {
        return realtimeStream.isSuccessed
    }

    companion object {
        val INSTANCE = RealtimeSuccessFilter()
    }
}
