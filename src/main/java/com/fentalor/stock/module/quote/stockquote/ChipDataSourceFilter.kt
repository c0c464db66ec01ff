package com.fentalor.stock.module.quote.stockquote

import com.yx.quote.domainmodel.stream.ChipDistributionStream
import f.a.s.d.g_2

/**
 * Accepts a chip stream only when its isDataSource is true.
 */
internal class ChipDataSourceFilter : g_2<ChipDistributionStream> {
    override fun test(realtimeStream: ChipDistributionStream): Boolean {
        return realtimeStream.isDataSource
    }

    companion object {
        val INSTANCE = ChipDataSourceFilter()
    }
}
