package com.fentalor.stock.module.quote

import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * Quote helpers of list screens.
 */
object QuoteUtil {

    /**
     * The quote's own time (yyyyMMddHHmmssSSS) shown as month/day hours:minutes, "--" without a
     * quote.
     */
    @JvmStatic
    fun getQuoteTime(quoteInfo: QuoteInfo?): String {
        val time = quoteInfo?.quote_data?.time ?: 0L
        return if (time <= 0L) "--" else QuoteFormatter.formatQuoteTime(time)
    }
}
