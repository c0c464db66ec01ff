/*
 * Turns deal-statistics and per-exchange records into display strings for the tick-and-deal
 * screens. Every record formatter returns "--" for a null record. Otherwise, prices are rebuilt
 * from a raw value together with its priceBase, rates get two decimals and a percent sign, share
 * sizes go through formatAbbreviated, and totals go through QuoteFormatter with the localized
 * stock unit appended. Separately, getMarketCode maps a market name and a numeric exchange id to a
 * one-character code.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.quote.data.DealStaticsData
import com.yx.quote.domainmodel.model.quote.data.DealStaticsExchangeData
import java.util.Locale
import kotlin.math.pow

/**
 * 汇总栏-平均成交价
 */
fun formatAvgPrice(data: DealStaticsData?): String {
    return if (data == null) {
        "--"
    } else {
        // The raw average price is paired with the record's own priceBase rather than a shared
        // one.
        NumberFormatUtils.reBuildNumWithoutZero(data.priceBase, data.avgTradePrice)
    }
}

/**
 * 汇总栏-成交价格
 */
fun formatTradePrice(data: DealStaticsData.PriceData?): String {
    return if (data == null) {
        "--"
    } else {
        NumberFormatUtils.reBuildNumWithoutZero(data.priceBase, data.tradePrice)
    }
}

fun formatRate(data: DealStaticsData.PriceData?): String {
    return if (data == null) {
        "--"
    } else {
        NumberFormatUtils.formatWithScale(2, data.rate) + "%"
    }
}

fun formatAskSize(data: DealStaticsData.PriceData?): String {
    return if (data == null) {
        "--"
    } else {
        // The per-price and per-exchange size formatters share formatAbbreviated, so the same
        // share count reads identically in both tables.
        formatAbbreviated(data.askSize)
    }
}

fun formatExchangeAskSize(data: DealStaticsExchangeData.ExchangeData?): String {
    return if (data == null) {
        "--"
    } else {
        formatAbbreviated(data.askSize)
    }
}

fun formatBothSize(data: DealStaticsData.PriceData?): String {
    return if (data == null) {
        "--"
    } else {
        formatAbbreviated(data.bothSize)
    }
}

fun formatExchangeBothSize(data: DealStaticsExchangeData.ExchangeData?): String {
    return if (data == null) {
        "--"
    } else {
        formatAbbreviated(data.bothSize)
    }
}

fun formatBidSize(data: DealStaticsData.PriceData?): String {
    return if (data == null) {
        "--"
    } else {
        formatAbbreviated(data.bidSize)
    }
}

fun formatExchangeBidSize(data: DealStaticsExchangeData.ExchangeData?): String {
    return if (data == null) {
        "--"
    } else {
        formatAbbreviated(data.bidSize)
    }
}

fun formatVolume(data: DealStaticsData.PriceData?): String {
    return if (data == null) {
        "--"
    } else {
        formatAbbreviated(data.volume)
    }
}

fun formatExchangeVolume(data: DealStaticsExchangeData.ExchangeData?): String {
    return if (data == null) {
        "--"
    } else {
        formatAbbreviated(data.volume)
    }
}

fun formatTotalAskCount(data: DealStaticsData?): String {
    return if (data == null) {
        "--"
    } else {
        "${QuoteFormatter.formatNumWithUnit(data.totalAskCount)}${ResourceUtils.getString(R.string.stock_unit)}"
    }
}

fun formatTotalBothCount(data: DealStaticsData?): String {
    return if (data == null) {
        "--"
    } else {
        "${QuoteFormatter.formatNumWithUnit(data.totalBothCount)}${ResourceUtils.getString(R.string.stock_unit)}"
    }
}

fun formatTotalBidCount(data: DealStaticsData?): String {
    return if (data == null) {
        "--"
    } else {
        "${QuoteFormatter.formatNumWithUnit(data.totalBidCount)}${ResourceUtils.getString(R.string.stock_unit)}"
    }
}

fun formatTotalTradeCount(data: DealStaticsData?): String {
    return if (data == null) {
        "--"
    } else {
        // Unlike the other totals, the trade count is converted to Double and gets no stock unit
        // suffix.
        QuoteFormatter.formatNumWithUnit(data.totalTradeCount.toDouble())
    }
}

fun formatTotalTradeVolume(data: DealStaticsData?): String {
    return if (data == null) {
        "--"
    } else {
        "${QuoteFormatter.formatNumWithUnit(data.totalTradeVol)}${ResourceUtils.getString(R.string.stock_unit)}"
    }
}

/**
 * 交易所名称
 */
fun formatExchangeName(data: DealStaticsExchangeData.ExchangeData?): String {
    return if (data == null) {
        "--"
    } else {
        QuoteFormatter.getExchangeEnName(data.exchange)
    }
}

/**
 * 交易所成交额
 */
fun formatExchangeAmount(data: DealStaticsExchangeData.ExchangeData?): String {
    return if (data == null) {
        "--"
    } else {
        // The raw amount is divided by 10 to the power of priceBase before unit formatting; for
        // example, 123456 with priceBase 2 becomes 1234.56.
        QuoteFormatter.formatAmountWithUnit(data.amount / 10.0.pow(data.priceBase))
    }
}

/**
 * 成交量占比百分比
 */
fun formatExchangeVolRate(data: DealStaticsExchangeData.ExchangeData?): String {
    return if (data == null) {
        "--"
    } else {
        NumberFormatUtils.formatWithScale(2, data.volRate) + "%"
    }
}

/**
 * 成交额占比百分比
 */
fun formatExchangeRate(data: DealStaticsExchangeData.ExchangeData?): String {
    return if (data == null) {
        "--"
    } else {
        NumberFormatUtils.formatWithScale(2, data.amtRate) + "%"
    }
}

/**
 * 数字展示缩写形式
 */
fun formatAbbreviated(value: Double): String {
    // Formats the magnitude only, so each branch works on a non-negative number and the minus sign
    // is added once at the end: -1500 becomes "1.5K" and then "-1.5K".
    val result = kotlin.math.abs(value)
    val tmpStr = when {
        // Values of 1,000,000 and up, or that would round to 1000.0K, use two decimals ("2500000"
        // gives "2.50M"). Values of 1,000 and up use one decimal plus K. Smaller values are
        // rounded to a whole number. Locale.CHINA keeps a dot as the decimal separator.
        Math.round(result / 100) >= 10000 -> String.format(Locale.CHINA, "%1\$.2fM", result / 1000000)
        // For example, 1234 gives "1.2K", while 999 falls through to "999".
        result / 1000 >= 1 -> String.format(Locale.CHINA, "%1\$.1fK", result / 1000)
        else -> String.format(Locale.CHINA, "%1\$.0f", result)
    }
    return if (value < 0) {
        "-$tmpStr"
    } else {
        tmpStr
    }
}

/**
 * 获取市场代码
 */
fun getMarketCode(market: String, marketId: Int): String {
    // Market names are matched case-sensitively. Any other market, or an id missing from its
    // table, gives an empty string.
    if ("hk" == market) {
        return when (marketId) {
            22 -> "M"
            4 -> "P"
            102 -> "D"
            101 -> "X"
            100 -> "Y"
            103 -> "U"
            else -> ""
        }
    } else if ("us" == market) {
        return when (marketId) {
            220 -> "0"
            221 -> "4"
            222 -> "5"
            223 -> "6"
            224 -> "7"
            225 -> "9"
            201 -> "B"
            202 -> "C"
            203 -> "F"
            204 -> "G"
            205 -> "H"
            206 -> "I"
            207 -> "K"
            208 -> "L"
            209 -> "M"
            210 -> "N"
            211 -> "O"
            212 -> "P"
            213 -> "Q"
            214 -> "R"
            215 -> "T"
            216 -> "U"
            217 -> "V"
            218 -> "W"
            219 -> "Z"
            else -> ""
        }
    }
    return ""
}

/** Share counts of the deal statistics are whole numbers. */
fun formatAbbreviated(value: Long): String = formatAbbreviated(value.toDouble())
