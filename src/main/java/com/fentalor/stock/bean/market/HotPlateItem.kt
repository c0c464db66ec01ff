package com.fentalor.stock.bean.market

import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * A row of the hot industries / concepts list: the plate's code and quote.
 */
class HotPlateItem(val code: String?, val quoteInfo: QuoteInfo?) : MarketItem() {
    fun getPlateData(): QuoteInfo? = quoteInfo
}
