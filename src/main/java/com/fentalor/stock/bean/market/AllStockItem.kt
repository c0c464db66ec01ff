package com.fentalor.stock.bean.market

import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * A row of a market's all-stocks list, whose third column shows the field the user picked in the
 * filter (QuoteFieldUtils): the rank row's figures under the names the filter uses.
 */
class AllStockItem(tag: String?, quoteInfo: QuoteInfo) : StockRankItem(tag, quoteInfo) {
    @JvmField val speedChange5: String = speedChange
    @JvmField val speedChange5Color: Int = speedChangeColor
    @JvmField val divYield: String = dividendYield
    @JvmField val pb: String = pbRatio
}
