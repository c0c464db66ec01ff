/*
 * Keeps in-memory quote state per stock in four concurrent maps: regular quotes, grey quotes,
 * trend data and fund trend summaries. Writers are putFundQuotes, mergeQuotes, putFundTrends and
 * putTrendDatas, and readers are getQuote, getTrendData and getFundTrend. getQuote asks
 * GreyQuoteConfig whether a stock is grey and picks the map from that answer. mergeQuotes either
 * replaces entries or merges them section by section by timestamp, then pushes each new price into
 * any trend data already cached for that stock.
 */
package com.yx.basic.cache.trend

import com.yx.basic.cache.GreyQuoteConfig
import com.yx.basic.model.Pair2
import com.yx.basic.model.optstock.api.response.FundQuoteResponse
import com.yx.basic.model.optstock.api.response.FundTimeSharingResponse
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.QuoteData
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData
import com.yx.quote.domainmodel.model.quote.data.TrendData
import java.util.concurrent.ConcurrentHashMap

class QuoteCache {
    /** 常规行情 */
    private val quotes = ConcurrentHashMap<String, QuoteInfo>()

    /**  灰度行情 */
    private val greyQuotes = ConcurrentHashMap<String, QuoteInfo>()

    /** K线图 */
    private val trendDatas = ConcurrentHashMap<String, TrendData>()

    /** 基金分时 */
    private val fundTrends = ConcurrentHashMap<String, FundTrendSummary>()

    /** 基金分时 */
    fun getFundTrend(stock:Stock):FundTrendSummary?{
        // Looked up by stock.code, while putFundTrends stores summaries under each DTO's isin.
        return fundTrends[stock.code]
    }

    /** 行情 */
    fun getQuote(stock:Stock, forceGrey:Boolean):QuoteInfo? {
        // check is grey stock
        var ret:QuoteInfo? = null
        // Only stocks that findGreyStock returns go through grey selection; any other stock is
        // read from the regular map alone.
        GreyQuoteConfig.getInstance().findGreyStock(stock)?.let { greyStock ->
            val enableGreyQuote = GreyQuoteConfig.getInstance().isGreyQuoteEnabled()
            // Any value other than 2 or 3 leaves ret null, so the regular map is used.
            when (greyStock.supportGreyMarkets) {
                2 -> {
                    ret = greyQuotes[stock.id]
                }
                3 -> {
                    // read grey quote when exactly one of force grey and enabled is set
                    ret = (if ((forceGrey xor enableGreyQuote))
                        greyQuotes
                    else
                        quotes)[stock.id]
                }
            }

            // when grey flag exist, return it.
            ret?.let {
                // A non-local return out of getQuote; when ret is null, a grey stock with no grey
                // entry yet falls back to its regular quote.
                return ret
            }
        }

        ret = quotes[stock.id]
        return ret
    }

    /** K线图 */
    fun getTrendData(stock:Stock, forceGrey:Boolean):TrendData? {
        // One trend entry per stock id, stored under the keys putTrendDatas receives.
        return trendDatas[stock.id]
    }

    /** 基金行情 */
    fun putFundQuotes(list:List<FundQuoteResponse.ListDTO>?){
        list?.forEach(){
            // Fund quotes go into the regular map under fundId, replacing any earlier entry for
            // that fund.
            quotes[it.fundId] = QuoteInfo().apply {
                stock = Stock.newStock(it.fundId)
                price_base = 4
                stock.apply {
                    name = it.fundName
                }
                quote_data = QuoteData().apply {
                    now = NumberFormatUtils.parseDouble(it.netPrice)
                    // Rates are scaled by 100, so a dayRoc of "0.0125" is stored as 1.25.
                    roc = NumberFormatUtils.parseDouble(it.dayRoc) * 100
                    change = NumberFormatUtils.parseDouble(it.dayAmount)
                    thisYearRoc = NumberFormatUtils.parseDouble(it.yearRoc) * 100
                }
            }
        }
    }

    /** 处理行情数据 */
    fun mergeQuotes(
        list: List<QuoteInfo>,
        force: Boolean,
        quoteLevel: Int,
        needLevel2: Boolean
    ): Pair2<Boolean, Boolean> {
        var level2Error = false
        var crossDay = false
        list.forEach { quote ->
            val map = if (quote.getGreyMarket() == 2) greyQuotes else quotes
            // A forced merge keeps the existing object and updates its sections in place, while a
            // non-forced call replaces the whole entry.
            if (force) {
                val oldQuote = map[quote.getStockId()]
                if (oldQuote != null) {
                    if (quote.quote_data != null) {
                        // A missing old section counts as time 0, so any new section wins; an
                        // equal time also replaces.
                        if (oldQuote.quote_data?.time ?: 0L <= quote.quote_data.time) {
                            // Only the day parts of the two timestamps are compared, so a newer
                            // quote from a later day sets crossDay.
                            if (DateUtils.reformat(
                                    (oldQuote.quote_data?.time ?: 0L).toString(),
                                    "yyyyMMddHHmmssSSS",
                                    "yyyyMMdd"
                                ) != DateUtils.reformat(
                                    quote.quote_data.time.toString(),
                                    "yyyyMMddHHmmssSSS",
                                    "yyyyMMdd"
                                )
                            ) {
                                crossDay = true
                            }
                            oldQuote.quote_data = quote.quote_data
                        }
                    }
                    if (quote.simple_quote != null) {
                        if (oldQuote.simple_quote?.time ?: 0L <= quote.simple_quote.time) {
                            oldQuote.simple_quote = quote.simple_quote
                        }
                    }
                    if (quote.market_status_info != null) {
                        if (oldQuote.market_status_info?.time ?: 0L <= quote.market_status_info.time) {
                            oldQuote.market_status_info = quote.market_status_info
                        }
                    }
                } else {
                    // No cached entry yet, so the incoming quote is stored as it is.
                    map[quote.getStockId()] = quote
                }
            } else {
                map[quote.getStockId()] = quote
            }

            // level2 error: grey flag stock, quoteLevel other than 3 and level2 needed
            if (!force) {
                // Once true, it stays true for the rest of the list.
                level2Error = level2Error ||
                    (quote.stock.isGrey_flag && quoteLevel != 3).and(needLevel2)
            }

            // Runs for every incoming quote that has quote_data, whatever the merge kept, and only
            // touches trend entries that already exist.
            quote.quote_data?.apply {
                trendDatas[quote.stockId]?.apply {
                    latestPrice = now
                }
            }
        }

        // The first value is always false; the second is true on a level2 error or a day change.
        return Pair2(
            false,
            level2Error || crossDay
        )
    }

    /** 处理基金分时 */
    fun putFundTrends(list:List<FundTimeSharingResponse.ListDTO>?){
        list?.forEach(){
            // A later DTO with the same isin overwrites the earlier one.
            fundTrends[it.isin] = FundTrendSummary.fromDto(it)
        }
    }

    /** 分时、日K线数据 */
    fun putTrendDatas(datas:Map<String, List<TimeSharingData>>){
        datas.forEach {
            // Each key gets a new TrendData, which drops any latestPrice that mergeQuotes set
            // earlier.
            trendDatas[it.key] = TrendData.buildInstance(Stock.newStock(it.key), it.value)
        }
    }
}
