package com.fentalor.stock.bean.market

import com.fentalor.stock.module.quote.api.response.HotETFResponse
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * A hot ETF category of the US overview and the quote of its leading ETF, which arrives later
 * (updateQuote).
 */
class HotEtfItem(@JvmField val etfInfo: HotETFResponse.ListDTO) : MarketItem() {
    var quoteInfo: QuoteInfo? = null
        private set

    fun updateQuote(info: QuoteInfo?) {
        quoteInfo = info
    }
}
