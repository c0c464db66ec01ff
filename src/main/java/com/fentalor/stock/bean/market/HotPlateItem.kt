package com.fentalor.stock.bean.market

import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * A row of the hot industries / concepts list: the plate's code and quote.
 */
class HotPlateItem(val code: String?, private val quoteInfo: QuoteInfo?) : MarketItem() {
    fun getQuoteInfo(): QuoteInfo? = quoteInfo

    fun getPlateData(): QuoteInfo? = quoteInfo
}
