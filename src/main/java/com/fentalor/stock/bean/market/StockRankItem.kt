/*
 * Formats every text and colour of a rank row once, in the constructor, from a single QuoteInfo,
 * so a fresh quote needs a fresh item. Most figures fall back to NONE when quote_data is null, and
 * the valuation figures also do when secu_data is not a StockData. Several fields alias one value
 * (price, nowPrice, now, newPrice) so that each list can read the name it uses, and the m-prefixed
 * getters map onto the same fields. The period changes are the exception: their getters read
 * quoteInfo each time they are accessed.
 */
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
open class StockRankItem(private val tag: String?, quoteInfo: QuoteInfo) : MarketItem() {

    /**
     * The quote is kept to serve getQuoteInfo, mInfo, getQuoteLevel and the period getters.
     */
    @JvmField val quoteInfo: QuoteInfo = quoteInfo
    @JvmField val name: String
    @JvmField val code: String
    @JvmField val symbol: String
    @JvmField val market: String
    @JvmField val price: String
    @JvmField val nowPrice: String
    @JvmField val now: String
    @JvmField val roc: String
    @JvmField val change: String
    /** The second figure of an overview row: the rate of change. */
    @JvmField val secondValue: String
    @JvmField val color: Int
    @JvmField val rocColor: Int
    @JvmField val changeColor: Int
    @JvmField val volume: String
    @JvmField val amount: String
    @JvmField val turnoverRate: String
    @JvmField val volumeRatio: String
    @JvmField val amplitude: String
    @JvmField val peRatio: String
    @JvmField val pbRatio: String
    @JvmField val marketValue: String
    @JvmField val dividendYield: String
    @JvmField val speedChange: String
    @JvmField val speedChangeColor: Int
    @JvmField val netInflow: String
    @JvmField val mainInflow: String
    @JvmField val preMarketClosePrice: String
    @JvmField val afterHoursClosePrice: String

    /** Margin-list rows: the least margin of a lot and the ratio (day-trade list: the gearing). */
    @JvmField val margin: String
    @JvmField val marginRatio: String

    /** New-listing rows: the figures of the listing as the new-stock lists show them. */
    @JvmField val newPrice: String
    @JvmField val newRoc: String
    @JvmField val newAmp: String
    @JvmField val newVolume: String
    @JvmField val newTurnoverRate: String
    @JvmField val newAmount: String
    @JvmField val newChangeColor: Int
    @JvmField val newAmpColor: Int
    /**
     * Set here and never assigned again, so every row shows NONE for the grey-market rate.
     */
    @JvmField val greyRoc: String = NONE
    @JvmField val greyRocColor: Int
    @JvmField val winningRate: String = NONE

    init {
        val stock = quoteInfo.stock
        val data: com.yx.quote.domainmodel.model.quote.data.QuoteData? = quoteInfo.quote_data
        val base = quoteInfo.price_base
        // Only stock secu data carries pe, pb, market value and dividend yield; other kinds of
        // quote leave these four as NONE.
        val secu = data?.secu_data as? StockData
        name = stock?.name ?: NONE
        code = stock?.code ?: NONE
        // symbol is simply the code again.
        symbol = code
        market = stock?.market ?: ""
        // Price and change are formatted with the quote's price_base, while the rates always use
        // 2.
        price = if (data == null) NONE else NumberFormatUtils.reBuildNumWithoutZero(base, data.now)
        nowPrice = price
        now = price
        change = if (data == null) NONE else NumberFormatUtils.reBuildNumWidthSign(base, data.change)
        roc = if (data == null) NONE else NumberFormatUtils.reBuildNumWidthSign(2, data.roc) + "%"
        secondValue = roc
        // The sign of change alone sets the colour; a missing quote is coloured like a change of
        // 0.0, and the rate and change colours share it.
        color = CommonUtils.getPriceColor(data?.change ?: 0.0)
        rocColor = color
        changeColor = color
        // A speed of exactly 0.0 shows NONE, as if missing, yet still gets the colour of a zero
        // change.
        speedChange = if (data == null || data.accer == 0.0) NONE else NumberFormatUtils.reBuildNumWidthSign(2, data.accer) + "%"
        speedChangeColor = CommonUtils.getPriceColor(data?.accer ?: 0.0)
        volume = if (data == null) NONE else NumberFormatUtils.formatAmount(2, data.volume.toDouble(), true)
        amount = if (data == null) NONE else NumberFormatUtils.formatAmount(2, data.amount, true)
        // percent gives NONE for null, otherwise two decimals followed by "%".
        turnoverRate = percent(data?.turnover_rate)
        volumeRatio = if (data == null) NONE else NumberFormatUtils.formatDecimal(2, data.volume_ratio)
        amplitude = percent(data?.amp)
        netInflow = if (data == null) NONE else NumberFormatUtils.formatAmount(2, data.net_inflow, true)
        mainInflow = if (data == null) NONE else NumberFormatUtils.formatAmount(2, data.main_inflow, true)
        peRatio = if (secu == null) NONE else NumberFormatUtils.formatDecimal(2, secu.pe)
        pbRatio = if (secu == null) NONE else NumberFormatUtils.formatDecimal(2, secu.pb)
        marketValue = if (secu == null) NONE else NumberFormatUtils.formatAmount(2, secu.market_value, true)
        dividendYield = if (secu == null) NONE else percent(secu.dividend_yield_ratio)
        val simple = quoteInfo.simple_quote
        // The single simple_quote price goes to the pre-market or the after-hours field depending
        // on isSimpleQuoteAfterHours, so at most one of the two is filled.
        preMarketClosePrice = if (simple == null || quoteInfo.isSimpleQuoteAfterHours) NONE else NumberFormatUtils.reBuildNumWithoutZero(base, simple.now)
        afterHoursClosePrice = if (simple == null || !quoteInfo.isSimpleQuoteAfterHours) NONE else NumberFormatUtils.reBuildNumWithoutZero(base, simple.now)
        // the list's ratio as the server sends it; on the day-trade list it is the gearing, and a
        // lot's least margin is its value over the gearing
        val ratio = stock?.marginRatio ?: 0.0
        // Example: now 10.0, qty_unit 100 and ratio 5 give 10.0 * 100 / 5 = 200.0, which is then
        // formatted. A lot size or ratio of zero or less gives NONE, so there is never a division
        // by zero.
        margin = if (data == null || data.qty_unit <= 0 || ratio <= 0) NONE
        else NumberFormatUtils.formatAmount(2, data.now * data.qty_unit / ratio, true)
        marginRatio = if (ratio <= 0) NONE else NumberFormatUtils.reBuildNumWithoutZero(2, ratio)
        newPrice = price
        // The new-listing rate comes from the first-day change, not from roc.
        newRoc = if (data == null) NONE else NumberFormatUtils.reBuildNumWidthSign(2, data.ipo_firstday_roc) + "%"
        newAmp = amplitude
        newVolume = volume
        newTurnoverRate = turnoverRate
        newAmount = amount
        newChangeColor = color
        newAmpColor = color
        // The grey colour is always the colour of a zero change.
        greyRocColor = CommonUtils.getPriceColor(0.0)
    }

    /**
     * These aliases return the same fields that were computed in init.
     */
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

    /** Changes over periods (5 minutes, 5 to 250 trade days, 52 weeks) and their colours. */
    val mSpeedChange5Min get() = speedChange
    val mSpeedChange5MinColor get() = speedChangeColor
    /**
     * The 5-minute figure comes from init, while these longer periods are formatted on each read.
     */
    val mSpeedChange5Day get() = range(quoteInfo.quote_data?.pctChg5day)
    val mSpeedChange5DayColor get() = rangeColor(quoteInfo.quote_data?.pctChg5day)
    val mSpeedChange10Day get() = range(quoteInfo.quote_data?.pctChg10day)
    val mSpeedChange10DayColor get() = rangeColor(quoteInfo.quote_data?.pctChg10day)
    val mSpeedChange30Day get() = range(quoteInfo.quote_data?.pctChg30day)
    val mSpeedChange30DayColor get() = rangeColor(quoteInfo.quote_data?.pctChg30day)
    val mSpeedChange60Day get() = range(quoteInfo.quote_data?.pctChg60day)
    val mSpeedChange60DayColor get() = rangeColor(quoteInfo.quote_data?.pctChg60day)
    val mSpeedChange120Day get() = range(quoteInfo.quote_data?.pctChg120day)
    val mSpeedChange120DayColor get() = rangeColor(quoteInfo.quote_data?.pctChg120day)
    val mSpeedChange250Day get() = range(quoteInfo.quote_data?.pctChg250day)
    val mSpeedChange250DayColor get() = rangeColor(quoteInfo.quote_data?.pctChg250day)
    val mSpeedChange52Week get() = range(quoteInfo.quote_data?.pctChg52week)
    val mSpeedChange52WeekColor get() = rangeColor(quoteInfo.quote_data?.pctChg52week)

    fun getTag() = tag

    fun getQuoteInfo() = quoteInfo

    /** The quote level the row was sent with (0 delayed). */
    fun getQuoteLevel() = quoteInfo.quote_level

    /**
     * protected so that subclasses can format their own percentages the same way.
     */
    protected fun percent(value: Double?) = if (value == null) NONE else NumberFormatUtils.formatDecimal(2, value) + "%"

    /**
     * A missing period or one of exactly 0.0 shows NONE; for example, 3.456 is formatted with two
     * decimals and a sign, followed by "%".
     */
    private fun range(value: Double?) =
        if (value == null || value == 0.0) NONE else NumberFormatUtils.reBuildNumWidthSign(2, value) + "%"

    /**
     * A missing period is coloured like a change of zero.
     */
    private fun rangeColor(value: Double?) = CommonUtils.getPriceColor(value ?: 0.0)

    companion object {
        // Also used by MonthlyStockItem for its range figures.
        const val NONE = "--"
    }
}
