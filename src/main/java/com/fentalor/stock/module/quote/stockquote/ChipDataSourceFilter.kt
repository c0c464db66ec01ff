/*
 * RxJava predicate that passes only chip-distribution stream events marked as data-source events,
 * shared through one reusable INSTANCE.
 */
package com.fentalor.stock.module.quote.stockquote

import com.yx.quote.domainmodel.stream.ChipDistributionStream
import io.reactivex.rxjava3.functions.Predicate

internal class ChipDataSourceFilter : Predicate<ChipDistributionStream> {
    override fun test(realtimeStream: ChipDistributionStream): Boolean {
        return realtimeStream.isDataSource
    }

    companion object {
        val INSTANCE = ChipDataSourceFilter()
    }
}
