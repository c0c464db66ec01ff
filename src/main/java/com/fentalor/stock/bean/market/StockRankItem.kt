package com.fentalor.stock.bean.market

import com.fentalor.stock.utils.CommonUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.secu.StockData

/**
 * One row of a rank list: the texts and colours of a quote as the rank columns show them, formatted
 * once when the row is made. tag is the rank (plate) code the row came from. A figure the quote
 * does not carry shows "--".
 */
class StockRankItem(private val tag: String?, quoteInfo: QuoteInfo?) {

    @JvmField val quoteInfo: QuoteInfo? = quoteInfo
    @JvmField val name: String
    @JvmField val code: String
    @JvmField val market: String
    @JvmField val price: String
    @JvmField val roc: String
    @JvmField val change: String
    @JvmField val color: Int
    @JvmField val volume: String
    @JvmField val amount: String
    @JvmField val turnoverRate: String
    @JvmField val volumeRatio: String
    @JvmField val amplitude: String
    @JvmField val peRatio: String
    @JvmField val pbRatio: String
    @JvmField val marketValue: String
    @JvmField val dividendYield: String
    @JvmField val speedChange: String = NONE
    @JvmField val speedChangeColor: Int
    @JvmField val netInflow: String = NONE
    @JvmField val mainInflow: String = NONE
    @JvmField val preMarketClosePrice: String
    @JvmField val afterHoursClosePrice: String

    init {
        val stock = quoteInfo?.stock
        val data = quoteInfo?.quote_data
        val base = quoteInfo?.price_base ?: 2
        val secu = data?.secu_data as? StockData
        name = stock?.name ?: NONE
        code = stock?.code ?: NONE
        market = stock?.market ?: ""
        price = if (data == null) NONE else NumberFormatUtils.reBuildNumWithoutZero(base, data.now)
        change = if (data == null) NONE else NumberFormatUtils.reBuildNumWidthSign(base, data.change)
        roc = if (data == null) NONE else NumberFormatUtils.reBuildNumWidthSign(2, data.roc) + "%"
        color = CommonUtils.getPriceColor(data?.change ?: 0.0)
        speedChangeColor = CommonUtils.getPriceColor(0.0)
        volume = if (data == null) NONE else NumberFormatUtils.formatAmount(2, data.volume.toDouble(), true)
        amount = if (data == null) NONE else NumberFormatUtils.formatAmount(2, data.amount, true)
        turnoverRate = percent(data?.turnover_rate)
        volumeRatio = if (data == null) NONE else NumberFormatUtils.formatDecimal(2, data.volume_ratio)
        amplitude = percent(data?.amp)
        peRatio = if (secu == null) NONE else NumberFormatUtils.formatDecimal(2, secu.pe)
        pbRatio = if (secu == null) NONE else NumberFormatUtils.formatDecimal(2, secu.pb)
        marketValue = if (secu == null) NONE else NumberFormatUtils.formatAmount(2, secu.market_value, true)
        dividendYield = if (secu == null) NONE else percent(secu.dividend_yield_ratio)
        val simple = quoteInfo?.simple_quote
        preMarketClosePrice = if (simple == null || quoteInfo.isSimpleQuoteAfterHours) NONE else NumberFormatUtils.reBuildNumWithoutZero(base, simple.now)
        afterHoursClosePrice = if (simple == null || !quoteInfo.isSimpleQuoteAfterHours) NONE else NumberFormatUtils.reBuildNumWithoutZero(base, simple.now)
    }

    val mStockName get() = name
    val mStockCode get() = code
    val mMarket get() = market
    val mNowPrice get() = price
    val mRoc get() = roc
    val mChange get() = change
    val mColor get() = color
    val mPeRatio get() = peRatio
    val mMarketValue get() = marketValue
    val mInfo get() = quoteInfo

    fun getTag() = tag

    fun getQuoteInfo() = quoteInfo

    private fun percent(value: Double?) = if (value == null) NONE else NumberFormatUtils.formatDecimal(2, value) + "%"

    companion object {
        private const val NONE = "--"
    }
}
