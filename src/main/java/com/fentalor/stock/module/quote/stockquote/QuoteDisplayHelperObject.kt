/*
 * Collects the package's top-level quote display functions in one object, so Java callers reach
 * them as static methods such as QuoteDisplayHelper.getRocText(info) and Kotlin callers use the
 * same name. Most members pass their arguments unchanged to the top-level function of the same
 * name and return its result. A second group forwards under another name, often to a member of
 * this object, and a few decide here from Stock or QuoteStatusFlags. No state is held, so calls
 * need no particular order.
 */
package com.fentalor.stock.module.quote.stockquote

import com.fentalor.stock.cache.StockTempCache.StockTemp
import com.fentalor.stock.module.quote.stockquote.model.QuoteStatusFlags
import com.fentalor.stock.module.quote.view.stockdetail.GoldValueView.GoldValueData
import com.yx.basic.model.http.api.gold.response.StockInsightBriefResponse
import com.yx.basic.model.http.api.stock.news.response.StockMarqueeNewsResponse
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData
import com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData

/**
 * The display helpers of QuoteDisplayHelper.kt under the class name their callers use, for Java
 * and Kotlin alike, plus the few checks only callers name.
 */
object QuoteDisplayHelper {
    @JvmStatic
    fun getNowPriceText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getNowPriceText(info)

    /**
     * A null info is passed on; what null yields is for the top-level function to decide, not this
     * one.
     */
    @JvmStatic
    fun getChangeSignedText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getChangeSignedText(info)

    @JvmStatic
    fun getRocText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getRocText(info)

    @JvmStatic
    fun getNowPriceSummary(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getNowPriceSummary(info)

    /**
     * The rise, draw and fall counts are three separate forwards, so a row that shows all three
     * makes three calls on the same info.
     */
    @JvmStatic
    fun getRiseNumText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getRiseNumText(info)

    @JvmStatic
    fun getDrawNumText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getDrawNumText(info)

    @JvmStatic
    fun getFallNumText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getFallNumText(info)

    @JvmStatic
    fun getTradingStatusText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getTradingStatusText(info)

    @JvmStatic
    fun getAvgPriceText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getAvgPriceText(info)

    @JvmStatic
    fun getHistoryHighText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getHistoryHighText(info)

    @JvmStatic
    fun getHistoryLowText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getHistoryLowText(info)

    @JvmStatic
    fun getQuoteTimeText(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getQuoteTimeText(info)

    @JvmStatic
    fun getCurrentPriceLabel(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getCurrentPriceLabel(info)

    /**
     * Takes a Stock rather than a QuoteInfo, like the name lookup and several checks that follow;
     * a null Stock is passed on as it is.
     */
    @JvmStatic
    fun getStockSuffixText(stock: Stock?): String = com.fentalor.stock.module.quote.stockquote.getStockSuffixText(stock)

    @JvmStatic
    fun getStockNameOrDefault(stock: Stock?): String = com.fentalor.stock.module.quote.stockquote.getStockNameOrDefault(stock)

    /**
     * First of two isUsStock overloads. From Java, a bare null literal matches both and won't
     * compile, so callers cast it to QuoteInfo or Stock.
     */
    @JvmStatic
    fun isUsStock(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isUsStock(info)

    /**
     * Decided here from the stock's own flag: the == true comparison turns both a null stock,
     * which makes the safe call yield null, and a false flag into false.
     */
    @JvmStatic
    fun isUsStock(stock: Stock?): Boolean = stock?.isUSStock == true

    @JvmStatic
    fun isStandardHkOrType4(stock: Stock?): Boolean = com.fentalor.stock.module.quote.stockquote.isStandardHkOrType4(stock)

    @JvmStatic
    fun isUsIndexStock(stock: Stock?): Boolean = com.fentalor.stock.module.quote.stockquote.isUsIndexStock(stock)

    @JvmStatic
    fun isStandardGgt(stock: Stock?): Boolean = com.fentalor.stock.module.quote.stockquote.isStandardGgt(stock)

    @JvmStatic
    fun isStandardNotGrey(stock: Stock?): Boolean = com.fentalor.stock.module.quote.stockquote.isStandardNotGrey(stock)

    @JvmStatic
    fun isUsPlainStock(stock: Stock?): Boolean = com.fentalor.stock.module.quote.stockquote.isUsPlainStock(stock)

    @JvmStatic
    fun isStandardStockInfo(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isStandardStockInfo(info)

    @JvmStatic
    fun isNotLowAdrOrOtc(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isNotLowAdrOrOtc(info)

    @JvmStatic
    fun isGreyStock(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isGreyStock(info)

    @JvmStatic
    fun isIpoOrListingFlag(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isIpoOrListingFlag(info)

    @JvmStatic
    fun isNotSupportedStock(stock: Stock?): Boolean = com.fentalor.stock.module.quote.stockquote.isNotSupportedStock(stock)

    /**
     * Takes no argument, so the answer comes wholly from what the top-level function reads, not
     * from any quote.
     */
    @JvmStatic
    fun hasUsOptionPermission(): Boolean = com.fentalor.stock.module.quote.stockquote.hasUsOptionPermission()

    /**
     * These read the name and code from a QuoteInfo, while getStockNameOrDefault above works from
     * a Stock.
     */
    @JvmStatic
    fun getInfoStockName(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getInfoStockName(info)

    @JvmStatic
    fun getInfoStockCode(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getInfoStockCode(info)

    /**
     * The result is nullable, so callers check it before use.
     */
    @JvmStatic
    fun getUsOptionRelativeStock(info: QuoteInfo?): Stock? = com.fentalor.stock.module.quote.stockquote.getUsOptionRelativeStock(info)

    @JvmStatic
    fun getUsTimeZoneHint(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getUsTimeZoneHint(info)

    @JvmStatic
    fun isInExtendedSession(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isInExtendedSession(info)

    /**
     * The status comes as a nullable Int beside the stock and is passed through as it is; the two
     * status-code checks below follow the same pattern.
     */
    @JvmStatic
    fun isUsStatus2to6(s: Stock?, status: Int?): Boolean = com.fentalor.stock.module.quote.stockquote.isUsStatus2to6(s, status)

    @JvmStatic
    fun isAfterHoursStatus(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isAfterHoursStatus(info)

    @JvmStatic
    fun isUsStatus7(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isUsStatus7(info)

    @JvmStatic
    fun isUsStatus8Pending(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isUsStatus8Pending(info)

    @JvmStatic
    fun isUsStatusCode31(stock: Stock?, status: Int?): Boolean = com.fentalor.stock.module.quote.stockquote.isUsStatusCode31(stock, status)

    @JvmStatic
    fun isUsStatusCode32(stock: Stock?, status: Int?): Boolean = com.fentalor.stock.module.quote.stockquote.isUsStatusCode32(stock, status)

    /**
     * market is a non-null String, so a null from Java fails Kotlin's parameter null check and
     * throws before anything is forwarded.
     */
    @JvmStatic
    fun isUsMarketStatus31(market: String, status: Int?): Boolean = com.fentalor.stock.module.quote.stockquote.isUsMarketStatus31(market, status)

    @JvmStatic
    fun isHkCasOrPosStatus(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isHkCasOrPosStatus(info)

    /**
     * The IntArray shows up in Java as int[].
     */
    @JvmStatic
    fun getInsightBackgroundArray(signalBean: StockInsightBriefResponse.SummaryDataBean?): IntArray = com.fentalor.stock.module.quote.stockquote.getInsightBackgroundArray(signalBean)

    @JvmStatic
    fun getInsightScoreText(signalBean: StockInsightBriefResponse.SummaryDataBean?): String = com.fentalor.stock.module.quote.stockquote.getInsightScoreText(signalBean)

    @JvmStatic
    fun getInsightDurationText(rankBean: StockInsightBriefResponse.SignRankListBean?): String = com.fentalor.stock.module.quote.stockquote.getInsightDurationText(rankBean)

    @JvmStatic
    fun getInsightColor(rankBean: StockInsightBriefResponse.SignRankListBean?): Int = com.fentalor.stock.module.quote.stockquote.getInsightColor(rankBean)

    /**
     * The chip distribution texts each take one ListData row, and a null row is handed on
     * unchanged.
     */
    @JvmStatic
    fun getWinnerRateText(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getWinnerRateText(data)

    @JvmStatic
    fun getAvgCostText(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getAvgCostText(data)

    @JvmStatic
    fun getChipCoincidenceText(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getChipCoincidenceText(data)

    @JvmStatic
    fun getPressPositionText(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getPressPositionText(data)

    @JvmStatic
    fun getSupPositionText(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getSupPositionText(data)

    /**
     * Start, end and whole text of the ninety range are separate forwards; the seventy range below
     * is split the same way.
     */
    @JvmStatic
    fun getNinetyRangeStart(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getNinetyRangeStart(data)

    @JvmStatic
    fun getNinetyRangeEnd(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getNinetyRangeEnd(data)

    @JvmStatic
    fun getNinetyRangeText(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getNinetyRangeText(data)

    @JvmStatic
    fun getSeventyRangeStart(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getSeventyRangeStart(data)

    @JvmStatic
    fun getSeventyRangeEnd(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getSeventyRangeEnd(data)

    @JvmStatic
    fun getSeventyRangeText(data: ChipDistributionData.ListData?): String = com.fentalor.stock.module.quote.stockquote.getSeventyRangeText(data)

    @JvmStatic
    fun getAhChangeRounded(data: AHStockData?): Int = com.fentalor.stock.module.quote.stockquote.getAhChangeRounded(data)

    @JvmStatic
    fun getAhChangeSignedText(data: AHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAhChangeSignedText(data)

    @JvmStatic
    fun getAhNowPriceText(data: AHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAhNowPriceText(data)

    @JvmStatic
    fun getAhRocText(data: AHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAhRocText(data)

    @JvmStatic
    fun getAhPremiumText(data: AHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAhPremiumText(data)

    /**
     * getAdrhChangeRounded and getRelaNetChangeRounded return Ints from the ADR-H data, while the
     * other ADR-H members return text.
     */
    @JvmStatic
    fun getAdrhChangeRounded(data: ADRHStockData?): Int = com.fentalor.stock.module.quote.stockquote.getAdrhChangeRounded(data)

    @JvmStatic
    fun getAdrhRocText(data: ADRHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAdrhRocText(data)

    @JvmStatic
    fun getAdrhTimeText(data: ADRHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAdrhTimeText(data)

    /**
     * Needs both the quote and the ADR-H data; either may be null, and both are passed on
     * unchanged.
     */
    @JvmStatic
    fun getAdrhConvPriceText(info: QuoteInfo?, data: ADRHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAdrhConvPriceText(info, data)

    @JvmStatic
    fun getAdrhRelaPctText(data: ADRHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAdrhRelaPctText(data)

    @JvmStatic
    fun getAdrhNameTitle(data: ADRHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAdrhNameTitle(data)

    @JvmStatic
    fun getRelaNetChangeRounded(data: ADRHStockData?): Int = com.fentalor.stock.module.quote.stockquote.getRelaNetChangeRounded(data)

    @JvmStatic
    fun getAdrhRelaNetChangeText(info: QuoteInfo?, data: ADRHStockData?): String = com.fentalor.stock.module.quote.stockquote.getAdrhRelaNetChangeText(info, data)

    @JvmStatic
    fun getNoDealHint(info: QuoteInfo?): String = com.fentalor.stock.module.quote.stockquote.getNoDealHint(info)

    @JvmStatic
    fun isVolatilityPauseNotExtended(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.isVolatilityPauseNotExtended(info)

    @JvmStatic
    fun hasRelativeStockName(info: QuoteInfo?): Boolean = com.fentalor.stock.module.quote.stockquote.hasRelativeStockName(info)

    /**
     * Not a same-named forwarder: it returns what the top-level getQuoteChangeColor gives for this
     * info, so the two names always agree.
     */
    @JvmStatic
    fun getChangeRounded(info: QuoteInfo?): Int = getQuoteChangeColor(info)

    /**
     * Calls this object's getAdrhNowPriceText, which in turn forwards to the top-level function,
     * so both names return the same text.
     */
    @JvmStatic
    fun getAdrhPriceText(data: ADRHStockData?): String = getAdrhNowPriceText(data)

    /**
     * No member here is named getTradeDayFirstPart, so this unqualified call reaches the top-level
     * function directly.
     */
    @JvmStatic
    fun getTradeDate(data: ChipDistributionData.ListData?): String = getTradeDayFirstPart(data)

    /**
     * Each chip alias below calls another member of this object: the profit ratio is the winner
     * rate text, the profit percent is the seventy range text, and the date range is the ninety
     * range text.
     */
    @JvmStatic
    fun getProfitRatio(data: ChipDistributionData.ListData?): String = getWinnerRateText(data)

    @JvmStatic
    fun getProfitPercent(data: ChipDistributionData.ListData?): String = getSeventyRangeText(data)

    @JvmStatic
    fun getDateRange(data: ChipDistributionData.ListData?): String = getNinetyRangeText(data)

    /**
     * getAverage and getAverageCost are two names for one result, and both call getAvgCostText.
     */
    @JvmStatic
    fun getAverage(data: ChipDistributionData.ListData?): String = getAvgCostText(data)

    @JvmStatic
    fun getAverageCost(data: ChipDistributionData.ListData?): String = getAvgCostText(data)

    /**
     * The peak value is the chip coincidence text; the support and pressure prices below are the
     * sup and press position texts.
     */
    @JvmStatic
    fun getPeakValue(data: ChipDistributionData.ListData?): String = getChipCoincidenceText(data)

    @JvmStatic
    fun getSupportPrice(data: ChipDistributionData.ListData?): String = getSupPositionText(data)

    @JvmStatic
    fun getPressurePrice(data: ChipDistributionData.ListData?): String = getPressPositionText(data)

    /**
     * The null check runs first and && stops there, so isGoldOrChannelOpen only ever gets a
     * non-null value; a null data gives false.
     */
    @JvmStatic
    fun hasGoldValue(data: GoldValueData?): Boolean = data != null && isGoldOrChannelOpen(data)

    /**
     * Unlike hasGoldValue, null is not screened here; shouldShowInsight receives it and decides.
     */
    @JvmStatic
    fun hasInsightBrief(data: StockInsightBriefResponse?): Boolean = shouldShowInsight(data)

    /**
     * A second name for isHkCasOrPosStatus on this object; both return the same answer for the
     * same info.
     */
    @JvmStatic
    fun isCasVisible(info: QuoteInfo?): Boolean = isHkCasOrPosStatus(info)

    /** US index quotes need the level-three check. */
    @JvmStatic
    fun needsLevelCheck(stock: Stock?): Boolean = isUsIndexStock(stock)

    /** Valuation bands are given for HK and US standard stocks. */
    @JvmStatic
    fun isValuationSupported(stock: Stock?): Boolean = isHkOrUsStandardStock(stock)

    /** US standard stocks have the full (TotalView) order book with its guide, StallGuideView's US texts. */
    @JvmStatic
    fun isStallDepthSupported(stock: Stock?): Boolean = isUsPlainStock(stock) && stock!!.isStandStock

    /** Other US stocks (funds) have the depth (ARCA) order book with its guide. */
    @JvmStatic
    fun isDepthGuideSupported(stock: Stock?): Boolean = isUsPlainStock(stock)

    /** US pre-market session (session type 1) of a US code; no session type yet is none. */
    @JvmStatic
    fun isPreMarketQuote(market: String?, sessionType: Int?): Boolean = market != null && Stock.isUSStock(market) && sessionType == 1

    /** The extra tip area shows when any of its tips does. */
    @JvmStatic
    fun isExtraTipVisible(m: QuoteStatusFlags?): Boolean = m != null && (m.showGoldValue() || m.showInsight() ||
            m.showEvent() || m.showNews() || m.showRelated() || m.getTipFlags().showAhTip() ||
            m.getTipFlags().showAdrH() || m.getTipFlags().showAdrTip() || m.getTipFlags().showPostFixed() ||
            m.getTipFlags().showSimpleHandicap())
}
