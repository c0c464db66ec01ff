/*
 * Holds a fixed list of index instruments for one market code and caches the latest quote and
 * trend data for them by stock id. The index list is built once, on first access, from string
 * resources. "us" and "hk" each get their own list, and any other code falls back to the sh/sz
 * list. Callers store results with putQuoteInfo and putTrendData and read them back with the
 * getters. getPageCount splits the list into pages.
 */
package com.fentalor.stock.bean.market

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils.getString
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.TrendData

/**
 * 指数行情
 *
 */
class IndexMarket(val market: String) : MarketItem() {
    var pageIndex = 0

    /** Cards a page of the index strip shows. */
    var pageSize = 3

    /**
     * Keyed by the quote's own stockId, so a later quote for the same id replaces the earlier one.
     */
    private val quoteInfoMap = HashMap<String, QuoteInfo>()
    private val trendDataMap = HashMap<String, TrendData>()

    /**
     * Lazy without locking: concurrent first access could build the list more than once. It reads
     * string resources, so those must be loadable at first access.
     */
    val indexList: List<IndexStock> by lazy(LazyThreadSafetyMode.NONE) {
        when (market) {
            "us" -> listOf(
                IndexStock("us", "SPY", getString(R.string.basic_usSPX), 2),
                IndexStock("us", "QQQ", getString(R.string.basic_usNDX), 2),
                IndexStock("us", "DIA", getString(R.string.basic_usDJIA), 2),
            )
            "hk" -> listOf(
                IndexStock("hk", "HSI", getString(R.string.basic_hkHSI), 6),
                IndexStock("hk", "HSCEI", getString(R.string.basic_hkHSCEI), 6),
                IndexStock("hk", "HSTECH", getString(R.string.basic_HSTECH), 6),
                IndexStock("hk", "HSCCI", getString(R.string.basic_hkHSCCI), 6),
                IndexStock("hk", "SPHKGEM", getString(R.string.basic_hkSPHKGEM), 6),
                IndexStock("hk", "VHSI", getString(R.string.basic_hkVHSI), 6),
            )
            else -> listOf(
                IndexStock("sh", "000001", getString(R.string.basic_shINDEX), 6),
                IndexStock("sz", "399001", getString(R.string.basic_szINDEX), 6),
                IndexStock("sz", "399006", getString(R.string.basic_startupINDEX), 6)
            )
        }
    }

    val stocks: List<Stock>
        get() = indexList

    fun getQuoteInfo(stockId: String) = quoteInfoMap[stockId]

    fun getTrendData(stockId: String) = trendDataMap[stockId]

    /**
     * Ceiling division: 6 stocks with pageSize 3 gives (6+2)/3 = 2 pages, and 3 stocks gives 1.
     * The parameter shadows the pageSize field, which is not read here. A zero pageSize would
     * divide by zero.
     */
    fun getPageCount(pageSize: Int): Int {
        return (stocks.size + pageSize - 1) / pageSize
    }

    fun putQuoteInfo(quoteInfo: QuoteInfo?) {
        quoteInfo?.run {
            val stockId = quoteInfo.stockId
            quoteInfoMap[stockId] = this
        }
    }

    /**
     * Keyed by the caller's stockId, not by anything inside trendData. A null trendData leaves the
     * map unchanged.
     */
    fun putTrendData(trendData: TrendData?, stockId: String) {
        trendData?.run {
            trendDataMap[stockId] = this
        }
    }

    class IndexStock(market: String, code: String, name: String,type:Int) : Stock(market, code) {

        init {
            setName(name)
            setType1(type)
        }
    }
}
