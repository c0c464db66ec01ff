package com.fentalor.stock.bean.market

import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * A row of the monthly-payment plan: the stock's price placed on its 52-week range (rangePosition,
 * 0 at the low end, 1 at the high end) and its dividend yield.
 */
class MonthlyStockItem(tag: String?, quoteInfo: QuoteInfo) : StockRankItem(tag, quoteInfo) {
    @JvmField val rangeLow: String
    @JvmField val rangeHigh: String
    @JvmField val rangePosition: Float

    init {
        val data: com.yx.quote.domainmodel.model.quote.data.QuoteData? = quoteInfo.quote_data
        val base = quoteInfo.price_base
        val low = data?.week52_low ?: 0.0
        val high = data?.week52_high ?: 0.0
        rangeLow = if (data == null || low <= 0) NONE else NumberFormatUtils.reBuildNumWithoutZero(base, low)
        rangeHigh = if (data == null || high <= 0) NONE else NumberFormatUtils.reBuildNumWithoutZero(base, high)
        rangePosition = if (data == null || high <= low) 0.5f
        else ((data.now - low) / (high - low)).coerceIn(0.0, 1.0).toFloat()
    }

    /** The same position under the name the HK overview uses. */
    @JvmField val bias: Float = rangePosition
}
