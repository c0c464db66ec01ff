/*
 * Top-level helpers for the stock picker screen that turn filter ranges and stock detail fields
 * into display text, describe the chosen filter parameters, pick change colors and add index title
 * views. The language from AppConfig selects the unit steps: 1E3, 1E6 and 1E9 for English, 1E4 and
 * 1E8 for every other language. formatNumber, formatNumberWithUnit, getUnitDivisor and
 * getUnitSuffix repeat the same thresholds, so they must change together or a divided value and
 * its suffix will disagree. getRealKey turns a picker item into the key that getFieldText,
 * getChangeColor and isNumericKey look up.
 */
package com.fentalor.stock.module.quote.stockpicker

import android.view.LayoutInflater
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.toAmountString
import com.fentalor.stock.module.quote.toChangeColor
import com.fentalor.stock.module.quote.toScaledAmountString
import com.fentalor.stock.module.quote.toVolumeString
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockpicker.bean.PickerElement
import com.fentalor.stock.module.quote.stockpicker.view.IndexTitleItem
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.common.AppConfig
import com.yx.basic.model.http.api.stock.picker.response.ItemsBean
import com.yx.basic.model.http.api.stock.picker.response.QueryResponse
import com.yx.basic.model.http.api.stock.picker.response.QueryValueItemBean
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import java.math.BigDecimal
import kotlin.math.absoluteValue
import com.yx.basic.util.LocaleUtils

/**
 * Both range ends are scaled by the same unit, which is picked from max rather than num. With
 * a language other than English, max 2.5E8 and num -3.2E7, the divisor is 1E8, so this returns "-0.32" and
 * adds no unit text.
 */
fun formatNumber(
    num: Double,
    max: Double,
    unitType: Int
): String {
    // -1E16 and 1E16 mark the open ends of a range
    if (num == -1.0E16 || num == 1.0E16) {
        // An open end produces an empty string instead of a number, before any unit handling runs.
        return ""
    }
    if (unitType == ItemsBean.UNIT_TYPE_NONE) {
        // No scaling or rounding here; the Double goes through BigDecimal, so an exponent form
        // such as 1.0E7 prints as 10000000.
        return num.toBigDecimal().toPlainString()
    }
    if (unitType == ItemsBean.UNIT_TYPE_PERCENT) {
        // Fractions become percentages rounded half-up to two places, with no percent sign: 0.1234
        // gives "12.34".
        return (num * 100).toBigDecimal().setScale(
            2, BigDecimal.ROUND_HALF_UP
        ).toPlainString()
    }
    // Scaling and formatting work on the magnitude, and the sign is put back only at the end.
    var scaled = num.absoluteValue
    val maxAbs = max.absoluteValue
    var formatted: String
    // English uses thousand, million and billion steps. Other languages use 1E4 and 1E8 steps.
    if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
        // The billion step uses a strict comparison, so a max of exactly 1E9 falls to the million
        // step and num 1E9 prints as "1000.00".
        if (maxAbs / 1000000000 > 1) {
            scaled /= 1000000000
            formatted = String.format(
                "%1$.2f", scaled
            )
        } else if (maxAbs / 1000000 >= 1) {
            scaled /= 1000000
            formatted = String.format(
                "%1$.2f", scaled
            )
        } else if (maxAbs / 1000 >= 1) {
            scaled /= 1000
            formatted = String.format(
                "%1$.2f", scaled
            )
        } else {
            formatted = String.format(
                "%1$.2f", scaled.absoluteValue
            )
        }
    } else {
        if (maxAbs / 100000000 >= 1) {
            scaled /= 100000000
            formatted = String.format(
                "%1$.2f", scaled
            )
        } else if (maxAbs / 10000 >= 1) {
            scaled /= 10000
            formatted = String.format(
                "%1$.2f", scaled
            )
        } else {
            formatted = String.format(
                "%1$.2f", scaled
            )
        }
    }

    // The sign comes from num, not from the rounded text, so -0.001 prints as "-0.00".
    if (num < 0) {
        formatted = "-$formatted"
    }

    return formatted
}

fun formatNumberWithUnit(
    ref: Double,
    max: Double,
    unitType: Int,
    addSign: Boolean
): String {
    // These two early returns keep ref's own sign whatever addSign is, and only the percent form
    // adds "%": 0.05 gives "5.00%".
    if (unitType == ItemsBean.UNIT_TYPE_NONE) {
        return ref.toBigDecimal().toPlainString()
    }
    if (unitType == ItemsBean.UNIT_TYPE_PERCENT) {
        return (ref * 100).toBigDecimal().setScale(
            2, BigDecimal.ROUND_HALF_UP
        ).toPlainString() + "%"
    }
    // The magnitude is scaled here; a minus sign is added at the end only when addSign is true.
    var scaled = ref.absoluteValue
    val maxAbs = max.absoluteValue
    val formatted: String
    // In English, max 5E6 and ref 2.5E6, the scaled number is "2.50", inserted into the
    // million pattern.
    if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
        if (maxAbs / 1000000000 > 1) {
            scaled /= 1000000000
            // The inner format produces the two-decimal number and the outer format puts it into
            // the localized unit pattern from resources.
            formatted = String.format(
                ResUtils.getString(
                    R.string.prefix_billion
                ), String.format(
                    "%1$.2f", scaled
                )
            )
        } else if (maxAbs / 1000000 >= 1) {
            scaled /= 1000000
            formatted = String.format(
                ResUtils.getString(
                    R.string.prefix_million
                ), String.format(
                    "%1$.2f", scaled
                )
            )
        } else if (maxAbs / 1000 >= 1) {
            scaled /= 1000
            formatted = String.format(
                ResUtils.getString(
                    R.string.prefix_thousand
                ), String.format(
                    "%1$.2f", scaled
                )
            )
        } else {
            // Below the thousand step no unit pattern is used, only two decimals.
            formatted = String.format(
                "%1$.2f", scaled
            )
        }
    } else {
        if (maxAbs / 100000000 >= 1) {
            scaled /= 100000000
            formatted = String.format(
                ResUtils.getString(
                    R.string.prefix_yi
                ), String.format(
                    "%1$.2f", scaled
                )
            )
        } else if (maxAbs / 10000 >= 1) {
            scaled /= 10000
            formatted = String.format(
                ResUtils.getString(
                    R.string.prefix_wan
                ), String.format(
                    "%1$.2f", scaled
                )
            )
        } else {
            // Below the 1E4 step the number is printed without a unit pattern.
            formatted = String.format(
                "%1$.2f", scaled
            )
        }
    }
    // With addSign false a negative ref shows only its magnitude, so -2.5E6 and 2.5E6 give the
    // same text.
    if (addSign && ref < 0) {
        return "-$formatted"
    } else {
        return formatted
    }
}

/**
 * Fetch the corresponding data field.
 */
fun QueryResponse.StockDetail?.getFieldText(key: String): String {
    // A missing detail yields the same "--" placeholder that any null branch result gets from the
    // trailing elvis.
    if (this == null) {
        return "--"
    }
    // A null result from any branch, such as an unknown key, a share count of zero or less, a
    // missing industry or a null board list, becomes "--".
    return when (key) {
        "price" // 最新价
        -> {
            NumberFormatUtils.formatFixed(
                3, price
            )
        }

        "netchng" // 涨跌价
        -> {
            NumberFormatUtils.formatSigned(3, netchng)
        }

        "pctchng" // 涨跌百分比
        -> {
            // Ratios are stored as fractions and multiplied by 100 before formatting, so a stored
            // 0.0123 is formatted as 1.23 followed by "%".
            NumberFormatUtils.formatSigned(
                2, pctchng * 100
            ) + "%"
        }

        "amount" // 成交金额
        -> {
            amount.toVolumeString()
        }

        "volume" // 成交量
        -> {
            // The volume text is put into the unit_amount pattern, while amount above is shown
            // without it.
            String.format(
                ResUtils.getString(
                    R.string.unit_amount
                ), volume.toVolumeString()
            )
        }

        "volRatio" // 量比
        -> {
            NumberFormatUtils.formatFixed(
                2, volRatio
            )
        }

        "cittThan"
        -> {
            NumberFormatUtils.formatDecimal(
                2, cittThan * 100
            ) + "%"
        }

        "turnoverRate" // 换手率
        -> {
            NumberFormatUtils.formatDecimal(
                2, turnoverRate * 100
            ) + "%"
        }

        "mktCap" // 总市值
        -> {
            mktCap.toAmountString()
        }

        "eps" // EPS
        -> {
            eps.toAmountString()
        }

        "divYield" // 股息率
        -> {
            NumberFormatUtils.formatDecimal(
                2, divYield * 100
            ) + "%"
        }

        "latestTime" // 更新时间
        -> {
            DateUtils.formatDate(
                latestTime
            )
        }

        "pe" // 市盈率
        -> {
            // A negative ratio shows the deficit text instead of a number; zero is still formatted
            // as a number.
            if (pe < 0) {
                ResUtils.getString(
                    R.string.deficit
                )
            } else {
                NumberFormatUtils.formatFixed(
                    2, pe
                )
            }
        }

        "pb" // 市净值
        -> {
            if (pb < 0) {
                ResUtils.getString(
                    R.string.deficit
                )
            } else {
                NumberFormatUtils.formatFixed(
                    2, pb
                )
            }
        }

        "rangeChng5Day" // 五日涨幅
        -> {
            NumberFormatUtils.formatSigned(
                2, rangeChng5Day * 100
            ) + "%"
        }

        "rangeChng10Day" // 十日涨幅
        -> {
            NumberFormatUtils.formatSigned(
                2, rangeChng10Day * 100
            ) + "%"
        }

        "rangeChng30Day" // 一月涨幅
        -> {
            NumberFormatUtils.formatSigned(
                2, rangeChng30Day * 100
            ) + "%"
        }

        "rangeChng60Day" // 三月涨幅
        -> {
            NumberFormatUtils.formatSigned(
                2, rangeChng60Day * 100
            ) + "%"
        }

        "rangeChng120Day" // 六月涨幅
        -> {
            NumberFormatUtils.formatSigned(
                2, rangeChng120Day * 100
            ) + "%"
        }

        "rangeChng250Day" // 一年涨幅
        -> {
            NumberFormatUtils.formatSigned(
                2, rangeChng250Day * 100
            ) + "%"
        }

        "rangeChngThisYear" // 今年以来涨幅
        -> {
            NumberFormatUtils.formatSigned(
                2, rangeChngThisYear * 100
            ) + "%"
        }

        "issuedShare" // 已发行股数
        -> {
            // A count of zero or less gives null, which the trailing elvis turns into "--".
            if (issuedShare > 0) {
                String.format(
                    ResUtils.getString(
                        R.string.unit_amount
                    ), issuedShare.toVolumeString()
                )
            } else {
                null
            }
        }

        "floatCap" // 流通市值
        -> {
            floatCap.toAmountString()
        }

        "floatShare" // 流通股数
        -> {
            if (floatShare > 0) {
                String.format(
                    ResUtils.getString(
                        R.string.unit_amount
                    ), floatShare.toVolumeString()
                )
            } else {
                null
            }
        }

        "exchange" // 市场
        -> {
            exchange
        }

        "industry" // 行业主体
        -> {
            industry?.name
        }

        "biYoyGRatio" // 营业收入同比增长率
        -> {
            NumberFormatUtils.formatDecimal(
                2, biYoyGRatio * 100
            ) + "%"
        }

        "netIncomeGRatio" // 净利润同比增长
        -> {
            NumberFormatUtils.formatDecimal(
                2, netIncomeGRatio * 100
            ) + "%"
        }

        "insertTime" // 开盘时间
        -> {
            DateUtils.formatDate(
                insertTime
            )
        }

        "listDate" // 上市时间
        -> {
            DateUtils.formatDate(
                listDate
            )
        }

        "hkschs" // 深港通
        -> {
            // Only 0 reads as no; any other value reads as yes.
            ResUtils.getString(
                if (hkschs == 0) R.string.no else R.string.yes
            )
        }

        "hsschk" // 沪港通
        -> {
            ResUtils.getString(
                if (hsschk == 0) R.string.no else R.string.yes
            )
        }

        "ah" // AH股
        -> {
            ResUtils.getString(
                if (ah == 0) R.string.no else R.string.yes
            )
        }

        "margin" // 两融标的
        -> {
            ResUtils.getString(
                if (margin == 0) R.string.no else R.string.yes
            )
        }

        "board" // 所属板块
        -> {
            // A null list becomes "--", but an empty list returns an empty string, because joined
            // stays "" rather than null. Entries are separated by a comma with no space.
            board?.let {
                var joined = ""
                it.forEachIndexed { index, board ->
                    joined += (if (index == 0) "" else ",") + board
                }
                joined
            }

        }

        "index" // 所属指数
        -> {
            // Unlike board, an empty index list is mapped to "--", and each entry's name is
            // joined.
            index?.let {
                if (it.isNotEmpty()) {
                    var joined = ""
                    it.forEachIndexed { index, item ->
                        joined += (if (index == 0) "" else ",") + item.name
                    }
                    joined
                } else {
                    "--"
                }
            } ?: "--"

        }

        "peTTM" // 滚动市盈率
        -> {
            if (peTTM < 0) {
                ResUtils.getString(
                    R.string.deficit
                )
            } else {
                NumberFormatUtils.formatFixed(
                    2, peTTM
                )
            }
        }

        "netIncomeLtm" // 净利润
        -> {
            NumberFormatUtils.formatFixed(
                3, netIncomeLtm
            )
        }

        "roa" // ROA
        -> {
            NumberFormatUtils.formatDecimal(
                2, roa * 100
            ) + "%"
        }

        "roe" // ROE
        -> {
            NumberFormatUtils.formatDecimal(
                2, roe * 100
            ) + "%"
        }

        "businessIncome" // 营业收入
        -> {
            businessIncome.toScaledAmountString(
                2, true
            )
        }

        "bvps" // 账面价值
        -> {
            bvps.toAmountString()
        }

        "mainInflow" // 主力资金净流入
        -> {
            mainInflow.toAmountString()
        }

        else -> {
            // Keys without a branch here fall through to "--".
            null
        }
    } ?: "--"
}

/**
 * For rangeChng the first value of the first query group is appended, so a value of 5Day gives
 * rangeChng5Day, one of the keys getFieldText and getChangeColor handle. queryValueList and its
 * first list must be non-empty, or indexing throws.
 */
fun getRealKey(itemsBean: ItemsBean): String {
    val key = itemsBean.key
    return if (key == "rangeChng") {
        key + itemsBean.queryValueList[0].list[0].value
    } else {
        key
    }
}

/**
 * For rangeChng the title comes from that same first value item, so it matches the key getRealKey
 * builds.
 */
fun getDisplayName(itemsBean: ItemsBean): String {
    val key = itemsBean.key
    return if (key == "rangeChng") {
        itemsBean.queryValueList[0].list[0].name
    } else {
        itemsBean.name
    }
}

fun PickerElement?.getQueryDescription(): String {
    // A null element or a null selectedParameter gives an empty description.
    if (this == null) return ""
    val vl = selectedParameter ?: return ""
    return when (queryType) {
        ItemsBean.QUERY_TYPE_EXACT -> {
            // Every value name in the first group is joined with joinToString's default ", "
            // separator; a missing group gives "".
            vl.getOrNull(0)?.list?.joinToString { valueItem ->
                valueItem.name
            } ?: ""
        }
        // Here only the first value of the first group is passed to getRangeText.
        ItemsBean.UNIT_TYPE_RANGE ->
        {
            getRangeText(this, vl.getOrNull(0)?.list?.getOrNull(0)) }
        else -> {
            // Each group contributes the name of its first item, separated by four spaces; a group
            // without items leaves an empty slot.
            vl.joinToString(
                separator = "    ", transform = { item ->
                    item.list?.getOrNull(0)?.name ?: ""
                }
            )
        }
    }
}

/**
 * A null bean gives ""; a preset shows its name, and a custom entry shows its numeric bounds.
 */
fun getRangeText(queryElement: PickerElement, bean: QueryValueItemBean?): String {
    return bean?.run {
        if ("custom" == key) {
            // The scale comes from the max of the custom item in the element's queryValues,
            // falling back to the bean's own max, so both ends use the template's unit rather than
            // one picked from the typed values.
            val maxValue = queryElement.queryValues?.firstOrNull()?.list?.firstOrNull {
                it.key == "custom"
            }?.max ?: max
            val minstr = formatNumberWithUnit(
                min, maxValue, queryElement.unitType, true
            )
            val maxstr = formatNumberWithUnit(
                max, maxValue, queryElement.unitType, true
            )
            // The open ends are checked in this order, so if both are open the "<" form wins. In
            // English with a scale max of 5E6, min 1E6 and max 3E6 become "1.00" and "3.00" in the
            // million pattern, joined by "~".
            if (min == -1.0E16) {
                "<$maxstr"
            } else if (max == 1.0E16) {
                ">$minstr"
            } else {
                "$minstr~$maxstr"
            }
        } else {
            // A non-custom entry with no name gives an empty string.
            name.orEmpty()
        }
    } ?: ""
}

// Keys with non-numeric values; their index title items are disabled.
fun isNumericKey(key: String): Boolean {
    // Any key not listed, including an unknown one, counts as numeric.
    return when (key) {
        "industry", "hsschk", "index", "board", "hkschs", "ah", "margin", "exchange" -> {
            false
        }

        else -> {
            true
        }
    }
}

/**
 * The thresholds match formatNumberWithUnit, so a value divided by this and followed by
 * getUnitSuffix reads the same as that function's output. For example, in a language other than English,
 * a ref of 35000 gives 10000.0.
 */
fun getUnitDivisor(
    ref: Double, unitType: Int
): Double {
    // Dividing by 1 leaves the value unchanged, matching the plain output of the formatters.
    if (unitType == ItemsBean.UNIT_TYPE_NONE) {
        return 1.0
    }
    if (unitType == ItemsBean.UNIT_TYPE_PERCENT) {
        // Dividing by 0.01 multiplies by 100, matching the percent form of the formatters.
        return 0.01
    }
    val refAbs = ref.absoluteValue
    var divisor = 1.0
    if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
        // As in the formatters the billion step is strict, so a ref of exactly 1E9 gets the 1E6
        // divisor.
        if (refAbs / 1000000000 > 1) {
            divisor = 1000000000.0
        } else if (refAbs / 1000000 >= 1) {
            divisor = 1000000.0
        } else if (refAbs / 1000 >= 1) {
            divisor = 1000.0
        }
    } else {
        if (refAbs / 100000000 >= 1) {
            divisor = 100000000.0
        } else if (refAbs / 10000 >= 1) {
            divisor = 10000.0
        }
    }
    return divisor
}


fun getUnitSuffix(
    ref: Double, unitType: Int
): String {
    if (unitType == ItemsBean.UNIT_TYPE_NONE) {
        return ""
    }
    if (unitType == ItemsBean.UNIT_TYPE_PERCENT) {
        return "%"
    }
    val refAbs = ref.absoluteValue
    // Each unit pattern is formatted with an empty string so only its unit text remains; the
    // branches must match getUnitDivisor's for the same ref.
    return if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
        if (refAbs / 1000000000 > 1) {
            String.format(ResUtils.getString(R.string.prefix_billion), "")
        } else if (refAbs / 1000000 >= 1) {
            String.format(ResUtils.getString(R.string.prefix_million), "")
        } else if (refAbs / 1000 >= 1) {
            String.format(ResUtils.getString(R.string.prefix_thousand), "")
        } else {
            ""
        }
    } else {
        if (refAbs / 100000000 >= 1) {
            String.format(ResUtils.getString(R.string.prefix_yi), "")
        } else if (refAbs / 10000 >= 1) {
            String.format(ResUtils.getString(R.string.prefix_wan), "")
        } else ""
    }
}

/**
 * price is colored by pctchng rather than its own value, and a null stock colors as 0.0.
 */
fun getChangeColor(stock: QueryResponse.StockDetail?, key: String): Int {
    return when (key) {
        "price" // 最新价
        -> {
            (stock?.pctchng ?: 0.0).toChangeColor()
        }
        "netchng" // 涨跌
        -> {
            (stock?.netchng ?: 0.0).toChangeColor()
        }
        "pctchng" // 涨跌百分比
        -> {
            (stock?.pctchng ?: 0.0).toChangeColor()
        }
        "rangeChng5Day" // 五日涨幅
        -> {
            (stock?.rangeChng5Day ?: 0.0).toChangeColor()
        }
        "rangeChng10Day" // 十日涨幅
        -> {
            (stock?.rangeChng10Day ?: 0.0).toChangeColor()
        }
        "rangeChng30Day" // 一月涨幅
        -> {
            (stock?.rangeChng30Day ?: 0.0).toChangeColor()
        }
        "rangeChng60Day" // 三月涨幅
        -> {
            (stock?.rangeChng60Day ?: 0.0).toChangeColor()
        }
        "rangeChng120Day" // 六月涨幅
        -> {
            (stock?.rangeChng120Day ?: 0.0).toChangeColor()
        }
        "rangeChng250Day" // 一年涨幅
        -> {
            (stock?.rangeChng250Day ?: 0.0).toChangeColor()
        }
        "rangeChngThisYear" // 今年以来涨幅
        -> {
            (stock?.rangeChngThisYear ?: 0.0).toChangeColor()
        }
        else -> {
            // Keys without an up or down meaning use the default text color.
            ResUtils.getColor(R.color.dark_default_text_color)
        }
    }
}

fun addIndexTitles(list: List<ItemsBean>, group: LandTitleContainer) {
    // Views are appended after any children the group already has, in list order.
    val inflater = LayoutInflater.from(group.context)
    list.forEach {
        // The view is inflated with attachToRoot false and added by addView below, so it is
        // attached once. The layout root must be an IndexTitleItem or the cast throws.
        val view = inflater.inflate(
            R.layout.stock_pick_index_title, group, false
        ) as IndexTitleItem
        view.bindItem(it)
        // The expanded key is checked, so a rangeChng item is tested as, say, rangeChng5Day; no
        // expanded key is in the non-numeric list, so those items stay enabled.
        val key = getRealKey(it)
        view.isEnabled = isNumericKey(key)
        group.addView(view)
    }
}
