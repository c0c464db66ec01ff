/*
 * Reads fields from a nullable QuoteInfo and returns false or null whenever a needed part is
 * missing. During isSimpleQuoteHours the current price comes from simple_quote, otherwise from
 * quote_data. Bid and ask come from the first entry of the position list.
 */
package com.fentalor.stock.module.trade.follow

import com.yx.quote.domainmodel.model.quote.QuoteInfo

object QuoteHelper {

    @JvmStatic
    fun isUsTrading(quoteInfo: QuoteInfo?): Boolean {
        var isUsAndTrading = false
        quoteInfo?.run {
            val status = market_status_info?.status ?: return false
            val stock = this.stock
            // True only for US stocks whose status lies strictly between 1 and 7, that is 2
            // through 6.
            isUsAndTrading = stock.isUSStock && status > 1 && status < 7
        }
        return isUsAndTrading;
    }

    @JvmStatic
    fun nowPrice(quoteInfo: QuoteInfo?): Double? {
        quoteInfo ?: return null

        return if (quoteInfo.isSimpleQuoteHours) {
            val simple_quote = quoteInfo.simple_quote ?: return null
            simple_quote.now
        } else {
            val quote_data = quoteInfo.quote_data ?: return null
            quote_data.now
        }
    }

    @JvmStatic
    fun bidPrice(quoteInfo: QuoteInfo?): Double? {
        // getOrNull(0) yields null for an empty list instead of throwing.
        return quoteInfo?.position_quote?.position_list?.getOrNull(0)?.bid_price
    }


    @JvmStatic
    fun askPrice(quoteInfo: QuoteInfo?): Double? {
        return quoteInfo?.position_quote?.position_list?.getOrNull(0)?.ask_price
    }
}
