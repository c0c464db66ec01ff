/*
 * Turns QuoteInfo, Stock, chip-distribution, AH/ADRH and insight response data into display
 * strings, colors, drawable arrays and boolean visibility flags for a stock quote screen. The
 * functions are top-level and hold no state of their own, though several read the current user
 * from SingleManager or flags from SettingsCache on each call. Most text getters fall back to
 * StrategyFormat.defaultValue or "--" on null input. Most predicates use a `?.let { } == true`
 * pattern, so a null quote or stock yields false. Larger predicates are built from smaller ones,
 * and number formatting goes through NumberFormatUtils, whose first argument is either the
 * instrument's price_base or a fixed 2.
 */
package com.fentalor.stock.module.quote.stockquote

import android.annotation.SuppressLint
import com.fentalor.stock.R
import com.fentalor.stock.cache.SettingsCache
import com.fentalor.stock.cache.StockTempCache.StockTemp
import com.fentalor.stock.module.discovery.StrategyFormat
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.model.QuoteStatusFlags
import com.fentalor.stock.module.quote.view.stockdetail.GoldValueView.GoldValueData
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.AppConfig
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.api.gold.response.StockInsightBriefResponse
import com.yx.basic.model.http.api.stock.news.response.StockMarqueeNewsResponse
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData
import com.yx.quote.domainmodel.model.quote.data.secu.StockData
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData
import com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData

/**
 * 显示适配辅助类
 */
// region Text formatters
fun getNowPriceText(info: QuoteInfo?): String {
    // Returns the placeholder when either info or its quote_data is null; the smart cast then lets
    // info.price_base be read without another null check.
    val data = info?.quote_data ?: return StrategyFormat.defaultValue
    return NumberFormatUtils.reBuildNumWithoutZero(info.price_base, data.getNow())
}

fun getChangeSignedText(info: QuoteInfo?): String {
    val data = info?.quote_data ?: return StrategyFormat.defaultValue
    // Uses the same price_base as getNowPriceText, while getRocText fixes the first formatting
    // argument at 2.
    return NumberFormatUtils.reBuildNumWidthSign(info.price_base, data.getChange())
}

fun getRocText(info: QuoteInfo?): String {
    val data = info?.quote_data ?: return StrategyFormat.defaultValue
    // Appends " %" with a leading space; the chip-distribution percentages below append "%" with
    // no space.
    return NumberFormatUtils.reBuildNumWidthSign(2, data.getRoc()) + " %"
}

fun getNowPriceSummary(info: QuoteInfo?): String {
    // Each part falls back on its own, but all three read the same info, so a null quote gives
    // three placeholders separated by spaces; the joined text is the single argument of the
    // now_price format resource.
    val body = "${getNowPriceText(info)} ${getChangeSignedText(info)} ${getRocText(info)}"
    return ResourceUtils.getFormattedString(R.string.now_price, body)
}

fun getTradeDayFirstPart(data: ChipDistributionData.ListData?): String {
    // A null entry gives "--", but a tradeDay whose decimal string is not exactly 17 characters
    // gives an empty string, so callers can see two different empty forms.
    data ?: return "--"
    var tradeDayString = StringBuilder(data.tradeDay.toString())
    if (tradeDayString.length != 17) return ""
    // Inserting at index 6 before index 4 keeps the first insertion point valid, because the
    // second insert only shifts characters after position 4. Example: 12345678901234567 becomes
    // 1234/56/78901234567, and the first ten characters give 1234/56/78.
    tradeDayString.insert(6, "/").insert(4, "/")
    return tradeDayString.substring(0, 10)
}

// Month and day part ("MM/dd") of the trade day
fun getTradeDayMonthDayPart(data: ChipDistributionData.ListData?): String {
    data ?: return "--"
    val tradeDayString = StringBuilder(data.tradeDay.toString())
    if (tradeDayString.length != 17) return ""
    tradeDayString.insert(6, "/").insert(4, "/")
    // Uses the same slash insertion as getTradeDayFirstPart; characters 5 to 9 take the last two
    // groups, so 1234/56/78... yields 56/78.
    return tradeDayString.substring(5, 10)
}

fun getRiseNumText(info: QuoteInfo?): String {
    // Rise, draw and fall counts are read from quote_data.indexData; a missing quote or indexData
    // gives the placeholder rather than 0.
    val index = info?.quote_data?.indexData ?: return StrategyFormat.defaultValue
    return index.rise_num.toString()
}

fun getDrawNumText(info: QuoteInfo?): String {
    val index = info?.quote_data?.indexData ?: return StrategyFormat.defaultValue
    return index.draw_num.toString()
}

fun getFallNumText(info: QuoteInfo?): String {
    val index = info?.quote_data?.indexData ?: return StrategyFormat.defaultValue
    return index.fall_num.toString()
}

fun getTradingStatusText(info: QuoteInfo?): String {
    var tradingStatus = info?.quote_data?.trading_status
    // A null quote or status falls to the else branch, where the market status description is also
    // null, so the placeholder is returned.
    val statusText = when (tradingStatus) {
        1, 2 -> {
            // Order matters: after-hours is tested before pre-hours, and both before volatility.
            // Only status 2 on a US stock can reach the volatility text, so status 1 without
            // either extended flag ends as suspended.
            when {
                info?.isSimpleQuoteAfterHours == true -> ResourceUtils.getString(R.string.trade_status_after)
                info?.isSimpleQuotePreHours == true -> ResourceUtils.getString(R.string.trade_status_pre)
                isUsVolatilityPause(info) -> ResourceUtils.getString(R.string.volatility)
                else -> ResourceUtils.getString(R.string.suspended)
            }
        }
        3 -> ResourceUtils.getString(R.string.unlisted)
        5 -> ResourceUtils.getString(R.string.delisted)
        4 -> ResourceUtils.getString(R.string.zanting)
        8 -> {
            // Status 8 gives the to-be-opened text only for US stocks; on other markets it behaves
            // like the else branch and shows the localized market status description.
            if (isUsStatus8Pending(info)) ResourceUtils.getString(R.string.to_be_opened) else {
                val statusDesc =
                    info?.market_status_info?.getStatus_desc(AppConfig.getLanguageType())
                if (statusDesc.isNullOrEmpty()) StrategyFormat.defaultValue else statusDesc
            }
        }
        else -> {
            val statusDesc = info?.market_status_info?.getStatus_desc(AppConfig.getLanguageType())
            if (statusDesc.isNullOrEmpty()) StrategyFormat.defaultValue else statusDesc
        }
    }
    return statusText
}

/**
 * Needs both trading_status 2 and a US stock; the same status on another market is shown as
 * suspended by getTradingStatusText.
 */
fun isUsVolatilityPause(info: QuoteInfo?): Boolean =
    info?.quote_data?.trading_status == 2 && isUsStock(info)

fun getAvgPriceText(info: QuoteInfo?): String {
    val data = info?.quote_data ?: return StrategyFormat.defaultValue
    return NumberFormatUtils.reBuildNumWithoutZero(info.price_base, data.getAvg())
}

fun getHistoryHighText(info: QuoteInfo?): String {
    val data = info?.quote_data ?: return StrategyFormat.defaultValue
    return NumberFormatUtils.reBuildNumWithoutZero(info.price_base, data.getHistoryHigh())
}

fun getHistoryLowText(info: QuoteInfo?): String {
    val data = info?.quote_data ?: return StrategyFormat.defaultValue
    return NumberFormatUtils.reBuildNumWithoutZero(info.price_base, data.getHistoryLow())
}

fun getQuoteTimeText(info: QuoteInfo?): String {
    val mst = info?.market_status_info
    val status = mst?.status
    // Grey stocks are handled first and never reach the IPO/listing test. Status 55 hides the
    // time, status 57 shows a fixed time, and any other status formats quote_data.time as for a
    // normal stock.
    if (isGreyStock(info)) {
        if (status == 55) return ""
        if (status == 57) {
            // grey_flag equal to 1 selects "18:30"; every other value selects "16:30".
            val useEnd = info?.stock?.grey_flag == 1
            return if (useEnd) "18:30" else "16:30"
        }
    } else if (isIpoOrListingFlag(info)) return ""
    // A missing quote time becomes 0L and is still formatted, instead of returning the
    // placeholder.
    val time = info?.quote_data?.time ?: 0L
    return DateUtils.formatQuoteTimeToMMDDHHmmss(time)
}

fun getCurrentPriceLabel(info: QuoteInfo?): String {
    val secuInfo = info?.stock ?: return StrategyFormat.defaultValue
    // Example: if getCurrencyUnit returns USD, the result is the current_price text followed by
    // "(USD)".
    return ResourceUtils.getString(R.string.current_price) + "(${StockCurrencyHelper.getCurrencyUnit(secuInfo)})"
}

fun getStockSuffixText(stock: Stock?): String {
    val s = stock ?: return StrategyFormat.defaultValue
    // US options get no suffix. Other stocks get the code and the upper-cased market, so code ABC
    // on market us gives (ABC.US); an empty code or market is replaced by the placeholder inside
    // the parentheses.
    return if (s.isUSStockOpt) "" else "(${getStockCodeOrDefault(s)}.${getUpperCaseMarket(s)})"
}

/**
 * Empty names count as missing, so both null and "" yield the placeholder.
 */
fun getStockNameOrDefault(stock: Stock?): String =
    stock?.name?.takeIf { it.isNotEmpty() } ?: StrategyFormat.defaultValue

fun getStockCodeOrDefault(stock: Stock?): String =
    stock?.code?.takeIf { it.isNotEmpty() } ?: StrategyFormat.defaultValue

/**
 * Kotlin's uppercase() uses the invariant locale, so the result does not depend on the device
 * locale.
 */
@SuppressLint("DefaultLocale")
fun getUpperCaseMarket(stock: Stock?): String =
    stock?.market?.takeIf { it.isNotEmpty() }?.uppercase()
        ?: StrategyFormat.defaultValue
// endregion

// region Predicates
fun isUsStock(info: QuoteInfo?): Boolean = info?.stock?.isUSStock == true

/**
 * Matches only these three codes and ignores the market; a null stock compares null with each
 * string and returns false.
 */
fun isHkIndexStock(stock: Stock?): Boolean =
    stock?.code == "HSI" || stock?.code == "HSCEI" || stock?.code == "HSTECH"

/**
 * Broader than isHkIndexStock: it accepts any HK stock flagged as an index, the three codes above,
 * or three more fixed codes.
 */
fun isHkIndexLike(stock: Stock?): Boolean =
    (stock?.isHKStock == true && stock.isIndexStock) || isHkIndexStock(stock) ||
            stock?.code == "HSCCI" || stock?.code == "SPHKGEM" || stock?.code == "VHSI"

fun isHkOrUsStandardStock(stock: Stock?): Boolean =
    stock != null && (stock.isHKStock || stock.isUSStock) && stock.isStandStock

fun isStandardHkStock(stock: Stock?): Boolean =
    stock?.isStandStock == true && stock.isHKStock

/**
 * type1 equal to 4 qualifies on its own, without the standard, low ADR, grey or HK checks.
 */
fun isStandardHkOrType4(stock: Stock?): Boolean =
    (stock?.isStandStock == true && !stock.isLowAdr && !stock.isGrey_flag && stock.isHKStock) ||
            stock?.type1 == 4

fun isUsIndexStock(stock: Stock?): Boolean =
    stock?.isUSStock == true && stock.isIndexStock

/**
 * Accepts a standard stock that is not low ADR, not grey and not HS, or type3 50202, or type1 4;
 * the last two pass even for HS stocks.
 */
fun isNonHsStandardStock(info: QuoteInfo?): Boolean {
    val s = info?.stock ?: return false
    return (s.isStandStock && !s.isLowAdr && !isGreyStock(info) && !s.isHSStock) ||
            s.type3 == 50202 ||
            s.type1 == 4
}

fun isStandardGgt(stock: Stock?): Boolean =
    stock?.isStandStock == true && (stock.isSH_GGT || stock.isSZ_GGT)

/**
 * All six conditions must hold: s.info is non-null, and the stock is not type1 6, not low ADR, not
 * grey, not a plate and not a US option.
 */
fun isInfoAvailableStock(info: QuoteInfo?): Boolean =
    info?.stock?.let { s -> s.info != null && s.type1 != 6 && !s.isLowAdr && !isGreyStock(info) && !s.isPlate && !s.isUSStockOpt } == true

fun hasInfoAndNotPlate(info: QuoteInfo?): Boolean =
    info?.stock?.let { s -> s.info != null && !s.isPlate && !s.isUSStockOpt } == true

fun isHkCommonStock(info: QuoteInfo?): Boolean =
    info?.stock?.let { it.type1 == 1 && it.isHSStock } == true

fun isTypeAllowedForDisplay(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        (s.type1 == 1 || s.type1 == 2 || s.type1 == 5 || s.type1 == 4) &&
                !s.isUSStockOpt && !s.isLowAdr
    } == true

fun isStandardNotGrey(stock: Stock?): Boolean =
    (stock?.isStandStock == true && !stock.isLowAdr && !stock.isGrey_flag) ||
            stock?.type3 == 50202

fun isUsPlainStock(stock: Stock?): Boolean =
    stock?.isUSStock == true && !stock.isIndexStock && !stock.isGrey_flag && !stock.isPlate && !stock.isLowAdr

fun isWarrantStock(info: QuoteInfo?): Boolean =
    info?.stock?.type1 == 5

fun isNonInlineWarrantType(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        s.type1 == 5 && !s.isInlineWarrant && s.type3 != 50202 && !s.isUSStockOpt
    } == true

/**
 * type1 4 qualifies unless type3 is 40200, while type3 50202 qualifies with any type1.
 */
fun isTradableType(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        (s.type1 == 1 && !s.isLowAdr) ||
                s.type3 == 50202 ||
                (s.type1 == 4 && s.type3 != 40200)
    } == true

/**
 * Passes when any of the five standard-stock predicates holds, but type3 40200 excludes the stock
 * whichever predicate matched.
 */
fun isTradeableSpecialStock(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        ((isNonHsStandardStock(info) || isStandardGgt(s) || isStandardHkStock(s) || isStandardHkOrType4(s) || isHkOrUsStandardStock(s)) &&
                s.type3 != 40200)
    } == true

/**
 * The user must be logged in, hold HK quote rights and be at HK level 3. The stock must be HK and
 * must not be a plate, low ADR, index or grey.
 */
fun isHkTradableForUser(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        SingleManager.getUserInfo().isLoggedIn && SingleManager.getUserInfo().hasHkQuote() &&
                s.isHKStock && !s.isPlate && !s.isLowAdr && !s.isIndexStock &&
                !s.isGrey_flag && SingleManager.getUserInfo().getHkLevel() == 3
    } == true

fun isDisabledStock(stock: Stock?): Boolean = false

fun isStandardStockInfo(info: QuoteInfo?): Boolean =
    info?.stock?.let { isStandardNotGrey(it) } == true

fun isInlineTradeStock(info: QuoteInfo?): Boolean =
    isNotSupportedStock(info?.stock)

fun isNotPlateGreyOrOption(stock: Stock?): Boolean =
    stock != null && !stock.isPlate && !stock.isGrey_flag && !stock.isUSStockOpt

/**
 * A missing or empty signRankList hides the insight before the setting is read; otherwise
 * key_insight_open decides, and it defaults to false.
 */
fun shouldShowInsight(response: StockInsightBriefResponse?): Boolean {
    if (response == null) return false
    val list = response.signRankList
    if (list == null || list.isEmpty()) return false
    return SettingsCache.getSettings().getBoolean("key_insight_open", false)
}

fun hasWarrantOrOptionName(info: QuoteInfo?): Boolean {
    val wRel = info?.quote_data?.warrantData?.relative_stock_data
    val oRel = info?.quote_data?.optionData?.relative_stock_data
    // Because && binds tighter than ||, the warrant's related stock counts only with a non-null
    // name and a now price other than 0.0. The option's related stock needs only a name, and
    // hasRelativeStockName is the last fallback.
    return wRel?.stock?.name != null && wRel.now != 0.0 ||
            oRel?.stock?.name != null || hasRelativeStockName(info)
}

/**
 * True for any stock that is not a low ADR, and for a low ADR only when canOtcAdrTrade allows it.
 */
fun isNotLowAdrOrOtc(info: QuoteInfo?): Boolean =
    !isLowAdrStock(info) || canOtcAdrTrade(info)

/**
 * A null flags object returns false; otherwise any single raised flag, including any tradeStatus
 * sub-flag, makes the result true.
 */
fun hasAnyAbnormalFlag(m: QuoteStatusFlags?): Boolean =
    m?.let {
        it.isPreMarket ||
                it.tradeStatus.isSuspended ||
                it.tradeStatus.isDelisted ||
                it.tradeStatus.isHalted ||
                it.tradeStatus.isStopped ||
                it.isCallAuction ||
                it.isVolatilityPause ||
                it.isPriceLimited ||
                it.isFrozen ||
                it.tradeStatus.isUnlisted
    } == true

fun isGreyStock(info: QuoteInfo?): Boolean =
    info?.stock?.isGrey_flag == true

fun isLowAdrStock(info: QuoteInfo?): Boolean =
    info?.stock?.isLowAdr == true

/**
 * Either the IPO flag or trading_status 3 is enough; getTradingStatusText shows trading_status 3
 * as unlisted.
 */
fun isIpoOrListingFlag(info: QuoteInfo?): Boolean {
    val isIpo = info?.quote_data?.isIpo_flag == true
    val simulateTrading = info?.quote_data?.trading_status == 3
    return isIpo || simulateTrading
}

fun canOtcAdrTrade(info: QuoteInfo?): Boolean {
    val s = info?.stock ?: return false
    return s.canOtcAdrTrade()
}

fun isNotSupportedStock(stock: Stock?): Boolean = false
fun isNotSupportedInfo(info: QuoteInfo?): Boolean = false

fun hasStock(stock: Stock?): Boolean = stock != null

/**
 * All four must hold: a US stock, US level 6, a logged-in user, and a user not marked as a
 * financial professional.
 */
fun isUsUserLevelSix(stock: Stock?): Boolean = stock != null &&
        stock.isUSStock &&
        SingleManager.getUserInfo().getUsLevel() == 6 &&
        SingleManager.getUserInfo().isLoggedIn &&
        !SingleManager.getUserInfo().isFinancialProfessional

/**
 * The usoption quote level must equal 2 and usoLevel must be below it, which together mean
 * usoLevel is less than 2.
 */
fun hasUsOptionPermission(): Boolean =
    SingleManager.getUserInfo()
        .usoLevel < SingleManager.getUserInfo().getQuoteLevel("usoption") &&
            SingleManager.getUserInfo().getQuoteLevel("usoption") == 2

// GEM / STAR market stock while the market status is outside 2..6
fun isGemOrStmClosed(info: QuoteInfo?): Boolean {
    val isGemOrStm = info?.stock?.let { it.isGemStock || it.isStmStock }
    val outOfSession = info?.market_status_info?.let {
        val status = it.status
        status >= 7 || status < 2
    }
    // A null stock or market status leaves its nullable Boolean null, and the == true comparisons
    // turn that into false.
    return isGemOrStm == true && outOfSession == true
}
// endregion

// region Optional getters
fun getInfoStockName(info: QuoteInfo?): String = getStockNameOrDefault(info?.stock)
fun getInfoStockCode(info: QuoteInfo?): String = getStockCodeOrDefault(info?.stock)
// endregion

// region Insight & U.S. special
fun getUsOptionRelativeStock(info: QuoteInfo?): Stock? {
    val s = info?.stock ?: return null
    // Only US options return the underlying stock; any other stock gives null even when optionData
    // is present.
    if (!s.isUSStockOpt) return null
    return info.quote_data?.optionData?.relative_stock_data?.stock
}

fun getUsTimeZoneHint(info: QuoteInfo?): String {
    val stock = info?.stock ?: return ""
    return if (stock.isUSStock || stock.isUSStockOpt) ResourceUtils.getString(R.string.stock_time_us) else ""
}

/**
 * Open means a US market status from 2 to 6 as checked below; the simple after-hours and pre-hours
 * flags also count, for any market.
 */
fun isInExtendedSession(info: QuoteInfo?): Boolean =
    info != null &&
            (isUsOpenStatus(info) || info.isSimpleAfterHours || info.isSimplePreHours)

fun isUsOpenStatus(info: QuoteInfo?): Boolean {
    val s = info?.stock ?: return false
    val status = info.market_status_info?.status
    return isUsStatus2to6(s, status)
}

fun isUsStatus2to6(s: Stock?, status: Int?): Boolean =
    s?.let { isUsMarketStatusRange2to6(it.market, status) } == true

/**
 * Example: status 2 or 6 on a US market returns true, while 1, 7 or null returns false; a non-US
 * market returns false before the status is read.
 */
fun isUsMarketStatusRange2to6(market: String, status: Int?): Boolean {
    if (!Stock.isUSStock(market)) return false
    val st = status ?: return false
    return st > 1 && st < 7
}

fun isAfterHoursStatus(info: QuoteInfo?): Boolean {
    val st = info?.market_status_info?.status ?: return false
    // Looks only at market status 57 and does not check the stock's market.
    return st == 57
}

fun isUsStatus7(info: QuoteInfo?): Boolean =
    info?.quote_data?.trading_status == 7 && isUsStock(info)

fun isUsStatus8Pending(info: QuoteInfo?): Boolean =
    info?.quote_data?.trading_status == 8 && isUsStock(info)

/**
 * The stock and status are separate arguments and need not come from the same quote; a null stock
 * returns false.
 */
fun isUsStatusCode31(stock: Stock?, status: Int?): Boolean =
    stock?.let { isUsMarketStatus31(it.market, status) } == true

fun isUsStatusCode32(stock: Stock?, status: Int?): Boolean =
    stock?.let { isUsMarketCodeStatus32(it.market, status) } == true

fun isUsMarketStatus31(market: String, status: Int?): Boolean =
    Stock.isUSStock(market) && status == 31

fun isUsMarketCodeStatus32(market: String, status: Int?): Boolean =
    Stock.isUSStock(market) && status == 32

/**
 * HS stocks never match; other stocks match on any of three type3 values.
 */
fun isOptionOrSpecialType(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        !s.isHSStock && (s.type3 == 20102 ||
                s.type3 == 40200 ||
                s.type3 == 20106)
    } == true

/**
 * Status 2 matches a stock in either the HK CAS or POS session, while status 6 matches CAS only.
 */
fun isHkCasOrPosStatus(info: QuoteInfo?): Boolean {
    val status = info?.market_status_info?.status ?: return false
    val s = info.stock ?: return false
    val hkSpecial = status == 2 && (s.isHK_CAS || s.isHK_POS)
    val casSpecial = status == 6 && s.isHK_CAS
    return hkSpecial || casSpecial
}

/**
 * Either setting is enough, and both default to false when unset.
 */
fun isGoldOrChannelOpen(value: GoldValueData?): Boolean =
    SettingsCache.getSettings().getBoolean("key_gold_open", false) ||
            SettingsCache.getSettings().getBoolean("key_channel_open", false)

/**
 * When the close time saved under key_news_close falls on today's date, the marquee stays hidden
 * for the rest of that day whatever the list holds. On any other day it shows whenever the list
 * has entries.
 */
fun shouldShowMarqueeNews(data: StockMarqueeNewsResponse?): Boolean =
    SettingsCache.getSettings().getLong("key_news_close").let { t ->
        if (DateUtils.isSameDay(t, System.currentTimeMillis())) false
        else data?.list?.isNotEmpty() == true
    }

// True when there is no cached entry or it was not saved today
fun isStockTempExpired(temp: StockTemp?): Boolean =
    temp == null || !DateUtils.isSameDay(temp.closeTime, System.currentTimeMillis())

fun getInsightBackgroundArray(signalBean: StockInsightBriefResponse.SummaryDataBean?): IntArray {
    // Starts with four flat backgrounds and returns them unchanged when the bean, its score or the
    // parsed integer is missing, or when the score is 0.
    var list = intArrayOf(
        R.drawable.bg_insight_flat,
        R.drawable.bg_insight_flat,
        R.drawable.bg_insight_flat,
        R.drawable.bg_insight_flat
    )
    val scoreStr = signalBean?.normalizedScore
    // toIntOrNull makes a non-numeric score such as "x" or "1.5" fall back to the flat array
    // instead of throwing.
    val score = scoreStr?.toIntOrNull() ?: return list
    // getLineColorHk equal to 1 maps positive scores to red and negative scores to green; any
    // other value swaps them.
    val color = SingleManager.getUserInfo().getLineColorHk()
    val fillBg: Int
    val strokeBg: Int
    when {
        score > 0 -> {
            fillBg = if (color == 1) R.drawable.bg_insight_red_fill else R.drawable.bg_insight_green_fill
            strokeBg = if (color == 1) R.drawable.bg_insight_red_stroke else R.drawable.bg_insight_green_stroke
        }
        score < 0 -> {
            fillBg = if (color == 1) R.drawable.bg_insight_green_fill else R.drawable.bg_insight_red_fill
            strokeBg = if (color == 1) R.drawable.bg_insight_green_stroke else R.drawable.bg_insight_red_stroke
        }
        else -> return list
    }
    // The absolute score sets how many leading slots use the fill style, and the rest use the
    // stroke style. Example: score -3 with line color 1 gives three green fills and then one green
    // stroke; a score of 4 or more fills every slot.
    list = IntArray(4) { idx -> if (idx < kotlin.math.abs(score)) fillBg else strokeBg }
    return list
}

/**
 * Scores 3 and 4 share one text, and so do -3 and -4. Any other string, including "0", shows the
 * flat text, and only a null bean gives "--".
 */
fun getInsightScoreText(signalBean: StockInsightBriefResponse.SummaryDataBean?): String =
    signalBean?.let { s ->
        when (s.normalizedScore) {
            "1" -> ResourceUtils.getString(R.string.insight_score_positive_1)
            "2" -> ResourceUtils.getString(R.string.insight_score_positive_2)
            "3", "4" -> ResourceUtils.getString(R.string.insight_score_positive_34)
            "-1" -> ResourceUtils.getString(R.string.insight_score_negative_1)
            "-2" -> ResourceUtils.getString(R.string.insight_score_negative_2)
            "-3", "-4" -> ResourceUtils.getString(R.string.insight_score_negative_34)
            else -> ResourceUtils.getString(R.string.insight_score_flat)
        }
    } ?: "--"

fun getInsightDurationText(rankBean: StockInsightBriefResponse.SignRankListBean?): String {
    val durationMap = mapOf(
        "S" to R.string.insight_trade_duration_s,
        "I" to R.string.insight_trade_duration_m
    )
    val tradeTypeMap = mapOf(
        "S" to R.string.insight_trade_type_f,
        "L" to R.string.insight_trade_type_r
    )
    return rankBean?.let { r ->
        val duration = durationMap[r.tradingHorizon]?.let { ResourceUtils.getString(it) }
            ?: ResourceUtils.getString(R.string.insight_trade_duration_l)
        val tradeType = tradeTypeMap[r.tradeType]?.let { ResourceUtils.getString(it) }
            ?: ResourceUtils.getString(R.string.deal_neutral)
        duration + tradeType
    } ?: "--"
}

/**
 * Trade type S uses CommonUtils' rise color and L its fall color; any other type, or a null bean,
 * uses the flat color.
 */
fun getInsightColor(rankBean: StockInsightBriefResponse.SignRankListBean?): Int = rankBean?.let { r ->
    when (r.tradeType) {
        "S" -> CommonUtils.getPriceRiseColor()
        "L" -> CommonUtils.getPriceFallColor()
        else -> ResourceUtils.getColor(R.color.flat)
    }
} ?: ResourceUtils.getColor(R.color.flat)
// endregion

// region Chip distribution
fun getWinnerRateText(data: ChipDistributionData.ListData?): String =
    data?.let { NumberFormatUtils.reBuildNum(2, it.winnerRate) + "%" } ?: "--"

/**
 * Price fields of a chip entry use the entry's own priceBase, while winner rate and coincidence
 * use a fixed 2 with a trailing "%".
 */
fun getAvgCostText(data: ChipDistributionData.ListData?): String =
    data?.let { NumberFormatUtils.reBuildNum(it.priceBase, it.avgCost) } ?: "--"

fun getChipCoincidenceText(data: ChipDistributionData.ListData?): String =
    data?.let { NumberFormatUtils.reBuildNum(2, it.chipCoincidence) + "%" } ?: "--"

fun getPressPositionText(data: ChipDistributionData.ListData?): String =
    data?.let { NumberFormatUtils.reBuildNum(it.priceBase, it.pressPosition) } ?: "--"

fun getSupPositionText(data: ChipDistributionData.ListData?): String =
    data?.let { NumberFormatUtils.reBuildNum(it.priceBase, it.supPosition) } ?: "--"

fun getNinetyRangeStart(data: ChipDistributionData.ListData?): String {
    val ninetyPer = data?.ninetyPer ?: return "--"
    return NumberFormatUtils.reBuildNum(data.priceBase, ninetyPer.beginPrice)
}

fun getNinetyRangeEnd(data: ChipDistributionData.ListData?): String {
    val ninetyPer = data?.ninetyPer ?: return "--"
    return NumberFormatUtils.reBuildNum(data.priceBase, ninetyPer.endPrice)
}

/**
 * Checks ninetyPer before calling the two helpers, so a missing range gives a single "--" and not
 * five dashes.
 */
fun getNinetyRangeText(data: ChipDistributionData.ListData?): String =
    if (data?.ninetyPer == null) "--" else getNinetyRangeStart(data) + "-" + getNinetyRangeEnd(data)

fun getSeventyRangeStart(data: ChipDistributionData.ListData?): String {
    val seventyPer = data?.seventyPer ?: return "--"
    return NumberFormatUtils.reBuildNum(data.priceBase, seventyPer.beginPrice)
}

fun getSeventyRangeEnd(data: ChipDistributionData.ListData?): String {
    val seventyPer = data?.seventyPer ?: return "--"
    return NumberFormatUtils.reBuildNum(data.priceBase, seventyPer.endPrice)
}

fun getSeventyRangeText(data: ChipDistributionData.ListData?): String =
    if (data?.seventyPer == null) "--" else getSeventyRangeStart(data) + "-" + getSeventyRangeEnd(data)
// endregion

// region AH / ADRH
fun getQuoteChangeColor(info: QuoteInfo?): Int =
    CommonUtils.getPriceColor(info?.quote_data?.change ?: 0.0)

/**
 * Passes the AH change to CommonUtils.getPriceColor and treats a null entry as a 0.0 change.
 */
fun getAhChangeRounded(data: AHStockData?): Int =
    CommonUtils.getPriceColor(data?.change ?: 0.0)

fun getAhChangeSignedText(data: AHStockData?): String =
    data?.let { NumberFormatUtils.reBuildNumWidthSign(it.price_base, it.change) }
        ?: StrategyFormat.defaultValue

fun getAhNowPriceText(data: AHStockData?): String =
    data?.let { NumberFormatUtils.reBuildNumWithoutZero(it.price_base, it.now) }
        ?: StrategyFormat.defaultValue

fun getAhRocText(data: AHStockData?): String =
    data?.let { NumberFormatUtils.reBuildNumWidthSign(2, it.roc) + " %" } ?: StrategyFormat.defaultValue

fun getAhPremiumText(data: AHStockData?): String =
    data?.let { NumberFormatUtils.reBuildNumWidthSign(2, it.premium) + " %" } ?: StrategyFormat.defaultValue

fun getAhRelatedStock(info: QuoteInfo?): Stock? {
    val secuData = info?.quote_data?.secu_data ?: return null
    // Callers must pass only quotes whose secu_data is a StockData, because any other type makes
    // this cast throw ClassCastException.
    val ad = secuData as StockData
    // Prefers the stock from the live AH data and falls back to the AH stock stored on the stock's
    // stockInfo.
    return ad.aH_stock_data?.stock ?: info.stock?.stockInfo?.ah_stock
}

fun getAdrhRelatedStock(info: QuoteInfo?): Stock? {
    val secuData = info?.quote_data?.secu_data ?: return null
    val ad = secuData as StockData
    // Uses the same fallback order as getAhRelatedStock, applied to the ADRH data and
    // stockInfo.adrh_stock.
    return ad.adrH_stock_data?.stock ?: info.stock?.stockInfo?.adrh_stock
}

fun getAdrhChangeRounded(data: ADRHStockData?): Int =
    CommonUtils.getPriceColor(data?.change ?: 0.0)

fun getAdrhNowPriceText(data: ADRHStockData?): String =
    data?.let { NumberFormatUtils.reBuildNumWithoutZero(it.price_base, it.now) }
        ?: StrategyFormat.defaultValue

fun getAdrhRocText(data: ADRHStockData?): String =
    data?.let { NumberFormatUtils.reBuildNumWidthSign(2, it.roc) + " %" } ?: StrategyFormat.defaultValue

fun getAdrhTimeText(data: ADRHStockData?): String =
    data?.let { ResourceUtils.getFormattedString(R.string.cn_bj_date_time, QuoteFormatter.formatQuoteTime(it.time)) }
        ?: StrategyFormat.defaultValue

fun getAdrhConvPriceText(info: QuoteInfo?, data: ADRHStockData?): String {
    if (info == null || data == null) return StrategyFormat.defaultValue
    // When the viewed stock is US, the converted price uses the quote's own price_base; otherwise
    // it uses the ADRH entry's price_base.
    val priceBase = if (isUsStock(info)) {
        info.price_base
    } else {
        data.price_base
    }
    return NumberFormatUtils.reBuildNumWithoutZero(priceBase, data.conv_price)
}

fun getAdrhRelaPctText(data: ADRHStockData?): String =
    data?.let { NumberFormatUtils.reBuildNumWidthSign(2, it.rela_pctchng) + "%" } ?: StrategyFormat.defaultValue

fun getAdrhNameTitle(data: ADRHStockData?): String {
    val name = data?.stock?.name
    // An empty or missing name gives the placeholder; otherwise the name fills the
    // stock_detail_adr_h format string.
    return if (name.isNullOrEmpty()) StrategyFormat.defaultValue
    else String.format(ResourceUtils.getString(R.string.stock_detail_adr_h), name)
}

fun getRelaNetChangeRounded(data: ADRHStockData?): Int =
    CommonUtils.getPriceColor(data?.rela_netchng ?: 0.0)

fun getAdrhRelaNetChangeText(info: QuoteInfo?, data: ADRHStockData?): String {
    if (info == null || data == null) return StrategyFormat.defaultValue
    // Picks the price base the same way as getAdrhConvPriceText.
    return if (isUsStock(info)) NumberFormatUtils.reBuildNumWidthSign(info.price_base, data.rela_netchng)
    else NumberFormatUtils.reBuildNumWidthSign(data.price_base, data.rela_netchng)
}

fun hasAdrhStock(info: QuoteInfo?): Boolean =
    info?.stock?.stockInfo?.adrh_stock != null
// endregion

// region AH extras
fun getNoDealHint(info: QuoteInfo?): String {
    val s = info?.stock ?: return ""
    // Checks run in order and the first match wins. An HS stock outside both connect flags gets
    // the no-deal hint, then a low ADR that cannot trade OTC gets the ADR tips, and every other
    // stock gets an empty string.
    if (s.isHSStock && !s.isGGT_SZ && !s.isGGT_SH) {
        return ResourceUtils.getString(R.string.stock_detail_a_nodeal)
    }
    if (s.isLowAdr && !s.canOtcAdrTrade()) {
        return ResourceUtils.getString(R.string.adr_trade_tips)
    }
    return ""
}
// endregion

// region Misc
fun isInlineWarrantType(info: QuoteInfo?): Boolean =
    info?.stock?.let { it.type1 == 5 && it.isInlineWarrant } == true

fun isOptionExpired(info: QuoteInfo?): Boolean {
    val s = info?.stock ?: return false
    if (!s.isUSStockOpt) return false
    val expTime = s.optionInfo?.expDate
    val nyTime = info.market_status_info?.time
    // Only a US option whose expDate string is longer than eight characters is evaluated; every
    // other case reports not expired.
    val expStr = expTime?.toString() ?: return false
    if (expStr.length <= 8) return false
    // Compares the first eight digits of expDate with the first eight digits of the market status
    // time as numbers. The result is true when the expiry part is less than the time part, and
    // false when the market time is null.
    return nyTime != null && expStr.substring(0, 8).toLong() < nyTime.toString().substring(0, 8).toLong()
}

/**
 * True only for a US stock at trading_status 2 while neither simple extended-hours flag is set.
 */
fun isVolatilityPauseNotExtended(info: QuoteInfo?): Boolean =
    info != null && isUsVolatilityPause(info) && !info.isSimpleQuoteAfterHours && !info.isSimpleQuotePreHours

/**
 * Accepts HK stocks that are neither IPO/listing nor grey and are standard, index, fund, warrant
 * or CBBC.
 */
fun isHkSpecialTradeable(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        s.isHKStock && !isIpoOrListingFlag(info) && !isGreyStock(info) &&
                (s.isStandStock || s.isIndexStock || s.isFundStock || s.isHKWarrant || s.isHKCbbc)
    } == true

fun isHkNonGreyNonIndex(stock: Stock?): Boolean =
    stock?.isHKStock == true && !stock.isGrey_flag && !stock.isIndexStock && !stock.isPlate

/**
 * Same as isHkSpecialTradeable, but without warrants and CBBCs.
 */
fun isHkStandardOrIndex(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        s.isHKStock && !isIpoOrListingFlag(info) && !isGreyStock(info) &&
                (s.isStandStock || s.isIndexStock || s.isFundStock)
    } == true

/**
 * Needs an allowed type1 or type3, and also not HS, not low ADR and type3 other than 40200.
 */
fun isNotHsLowAdrType(info: QuoteInfo?): Boolean =
    info?.stock?.let {
        (it.type1 == 1 || it.type3 == 50202 || it.type1 == 4) &&
                !it.isHSStock && !it.isLowAdr && it.type3 != 40200
    } == true

/**
 * By operator precedence the level clause reads as (level > 1 and level != 6) or grey, so a grey
 * stock passes whatever the user's quote level for that market.
 */
fun isUserLevelTradable(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        s.info != null && s.type1 != 6 && !s.isLowAdr && !s.isPlate &&
                (SingleManager.getUserInfo().getQuoteLevelByMarket(s.market) > 1 &&
                        SingleManager.getUserInfo().getQuoteLevelByMarket(s.market) != 6 ||
                        s.isGrey_flag)
    } == true

/**
 * Checks run in order and the first failure returns false: a bound fund account, market bit 2 for
 * HS stocks, connect eligibility for HS stocks, OTC permission for low ADRs, then an opened option
 * account and a non-index underlying for US options. Only then does canTradeStock decide.
 */
fun canUserTrade(info: QuoteInfo?): Boolean {
    val s = info?.stock ?: return false
    if (!SingleManager.getUserInfo().isHasBindFundAccount) return false
    if (s.isHSStock && !SingleManager.getUserInfo().hasMarketBit2()) return false
    if (s.isHSStock && !s.isGGT_SZ && !s.isGGT_SH) return false
    if (s.isLowAdr && !s.canOtcAdrTrade()) return false
    if (s.isUSStockOpt) {
        if (!SingleManager.getUserInfo().isOptionOpened(s.market)) return false
        val isIdx = s.optionInfo?.relative_stock?.isIndexStock == true
        if (isIdx) return false
    }
    return s.canTradeStock()
}

/**
 * Needs type1 of at most 1 and a non-empty name on stockData's related stock; the double negation
 * just means isNullOrEmpty is false.
 */
fun hasRelativeStockName(info: QuoteInfo?): Boolean =
    info?.stock?.let { s ->
        s.type1 <= 1 &&
                (!(
                        info.quote_data?.stockData?.relative_stock_data?.stock?.name.isNullOrEmpty()
                        ))
    } == true
// endregion
