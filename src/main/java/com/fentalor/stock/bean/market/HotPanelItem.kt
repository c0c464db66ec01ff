package com.fentalor.stock.bean.market

import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * A hot industry or concept of an overview: the plate's quote (its change, its leading stock).
 */
class HotPanelItem(val key: String?, val quoteInfo: QuoteInfo?) : MarketItem() {
    /** The plate's own quote, read by the plate formatters of QuoteFormatter. */
    fun getPlateData(): QuoteInfo? = quoteInfo
}
