/*
 * Turns strategy response beans into card text and colours. Each text getter parses a rate string,
 * scales it and formats it, falling back to one shared default string when the value is null,
 * empty or not a number. Each colour getter passes the parsed value, or a fallback, to the
 * price-colour helpers. The StrategyFormat object forwards to these extensions under distinct
 * names, because several of them share one name.
 */
package com.fentalor.stock.module.discovery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.views.YxFlowLayout
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.api.strategy.response.BaseStrategy
import com.yx.basic.model.http.api.strategy.response.EtfStrategyBean
import com.yx.basic.model.http.api.strategy.response.LongstrategyBean
import com.yx.basic.model.http.api.strategy.response.ManStrategyBean
import com.yx.basic.model.http.api.strategy.response.ShortstrategyBean
import com.yx.basic.model.http.api.strategy.response.StrategyCase
import com.yx.basic.model.http.api.strategy.response.StrategyRemind
import com.yx.basic.util.NumberFormatUtils


/**
 * Read once when this file's class is initialised, then reused by every text getter below.
 */
private val defaultValue: String = ResUtils.getString(R.string.stock_value_default)

fun getDefaultValue(): String {
    return defaultValue
}

/**
 * Fund-account binding is checked first, so a bound user scores 2 even if the login flag is false;
 * otherwise 1 when logged in, else 0.
 */
fun userLevel(): Int {
    val userInfo = SingleManager.getUserInfo()
    return if (userInfo.isHasBindFundAccount) 2 else {
        if (userInfo.isLoggedIn) 1 else 0
    }
}




/**
 * Missing or unparseable rates become 1.0 and get the flat colour; above 1, such as 1.25, takes
 * the fall colour, and below 1, such as 0.8, the rise colour.
 */
fun ShortstrategyBean.profitRateColor(): Int {
    val rate = profitRate?.toDoubleOrNull() ?: 1.0
    return when {
        rate > 1 -> CommonUtils.getPriceFallColor()
        rate < 1 -> CommonUtils.getPriceRiseColor()
        else -> ResUtils.getColor(R.color.flat)
    }
}

/**
 * Unlike the rate texts, the value is neither scaled nor given a percent sign: "1.2345" goes to
 * formatDecimal with two places as 1.2345.
 */
fun ShortstrategyBean.profitRateText(): String {
    return if (profitRate.isNullOrEmpty()) defaultValue
    else profitRate.toDoubleOrNull()?.let { NumberFormatUtils.formatDecimal(2, it) } ?: defaultValue
}

fun ShortstrategyBean.averageRateColor(): Int {
    return CommonUtils.getPriceColor(averageIncrawRate?.toDoubleOrNull() ?: 0.0)
}

/**
 * The field holds a fraction: "0.0523" becomes formatRate(2, 5.23) plus "%", and a non-numeric
 * string falls back to the default.
 */
fun ShortstrategyBean.averageRateText(): String {
    return if (averageIncrawRate.isNullOrEmpty()) defaultValue
    else averageIncrawRate.toDoubleOrNull()
        ?.let { NumberFormatUtils.formatRate(2, it * 100) + "%" } ?: defaultValue
}

fun ShortstrategyBean.winRateColor(): Int {
    return CommonUtils.getPriceColor(winRate?.toDoubleOrNull() ?: 0.0)
}

/**
 * Scaled by 100 like the other rates, but formatted with formatDecimal rather than formatRate.
 */
fun ShortstrategyBean.winRateText(): String {
    return if (winRate.isNullOrEmpty()) defaultValue
    else winRate?.toDoubleOrNull()?.let { NumberFormatUtils.formatDecimal(2, it * 100) + "%" }
        ?: defaultValue
}

fun LongstrategyBean.accuReturnRateColor(): Int {
    return CommonUtils.getPriceColor(accureturnRate?.toDoubleOrNull() ?: 0.0)
}

/**
 * Uses the same fraction-to-percent path as the ETF and case rates: "0.5" becomes formatRate(2,
 * 50.0) plus "%".
 */
fun LongstrategyBean.accuReturnRateText(): String {
    return if (accureturnRate.isNullOrEmpty()) defaultValue
    else accureturnRate.toDoubleOrNull()
        ?.let { NumberFormatUtils.formatRate(2, it * 100) + "%" } ?: defaultValue
}

fun EtfStrategyBean.accuReturnRateColor(): Int {
    return CommonUtils.getPriceColor(accureturnRate?.toDoubleOrNull() ?: 0.0)
}

fun EtfStrategyBean.accuReturnRateText(): String {
    return if (accureturnRate.isNullOrEmpty()) defaultValue
    else accureturnRate.toDoubleOrNull()
        ?.let { NumberFormatUtils.formatRate(2, it * 100) + "%" } ?: defaultValue
}

/**
 * This bean's rate is already numeric, so no parsing happens, and null colours as 0.0.
 */
fun ManStrategyBean.accuReturnRateColor(): Int {
    return CommonUtils.getPriceColor(accureturnRate ?: 0.0)
}

/**
 * Divided by 100 rather than multiplied: 1250 becomes formatRate(2, 12.5) plus "%".
 */
fun ManStrategyBean.accuReturnRateText(): String {
    return accureturnRate?.let { NumberFormatUtils.formatRate(2, it / 100f) + "%" } ?: defaultValue
}

fun StrategyCase.returnRateColor(): Int {
    return CommonUtils.getPriceColor(returnRate?.toDoubleOrNull() ?: 0.0)
}

fun StrategyCase.returnRateText(): String {
    return if (returnRate.isNullOrEmpty()) defaultValue
    else returnRate.toDoubleOrNull()
        ?.let { NumberFormatUtils.formatRate(2, it * 100) + "%" } ?: defaultValue
}

fun BaseStrategy.strategyNameText(): String {
    return if (strategyName.isNullOrEmpty()) defaultValue
    else strategyName
}

fun BaseStrategy.descText(): String {
    return if (instruction.isNullOrEmpty()) defaultValue
    else instruction
}

/**
 * Long-strategy cases show the entry and exit name and date, with three spaces between the two
 * parts; other cases show only the entry.
 */
fun StrategyCase.descText(): String {
    return if (isLongStrategy)
        operInName + " " + operInDate + "   " + operOutName + " " + operOutDate
    else
        operInName + " " + operInDate
}

/**
 * Wraps the strategy name in full-width lenticular brackets and puts it before the stock name.
 */
fun StrategyCase.nameText(): String {
    return ("\u3010" + strategyName + "\u3011"
            + stockName)
}

/**
 * The date and the direction name are joined with no separator; only the stock name is set off by
 * a space.
 */
fun StrategyRemind.nameText(): String {
    return "\u3010" + strategyName + "\u3011" +
            operDate + operDirectName +
            " " + stockName
}

/**
 * GONE rather than INVISIBLE, so a hidden badge takes no layout space.
 */
fun BaseStrategy.proVisibility(): Int {
    return if(isProStrategy) View.VISIBLE else View.GONE
}

/**
 * Shows the comma-separated tags, hiding the layout when there are none.
 */
fun YxFlowLayout.showTags(context:Context, tags: String?) {

    // Null gives an empty list, and empty pieces are dropped: "a,,b," yields a and b, while a
    // blank " " piece is kept.
    val list = tags?.split(",")?.filter { it.isNotEmpty() } ?: listOf()

    if (list.isEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        // Old tags are removed only in this branch, so when the layout is hidden, earlier children
        // stay in place.
        removeAllViews()
        list.forEach {
            val tag = LayoutInflater.from(context).inflate(R.layout.item_tag, this, false) as TextView
            tag.text = it
            addView(tag)
        }
    }
}

/**
 * The texts, colours and tags of the strategy cards, by the names the cards call them.
 */
object StrategyFormat {
    @JvmField
    val defaultValue: String = com.fentalor.stock.module.discovery.getDefaultValue()

    fun getDefaultValue(): String = defaultValue

    fun userLevel(): Int = com.fentalor.stock.module.discovery.userLevel()

    fun strategyNameText(bean: BaseStrategy): String = bean.strategyNameText()

    fun proVisibility(bean: BaseStrategy): Int = bean.proVisibility()

    fun baseStrategyDescText(bean: BaseStrategy): String = bean.descText()

    fun showTags(layout: YxFlowLayout, context: Context, tags: String?) = layout.showTags(context, tags)

    fun winRateText(bean: ShortstrategyBean): String = bean.winRateText()

    fun winRateColor(bean: ShortstrategyBean): Int = bean.winRateColor()

    fun averageRateText(bean: ShortstrategyBean): String = bean.averageRateText()

    fun averageRateColor(bean: ShortstrategyBean): Int = bean.averageRateColor()

    fun profitRateText(bean: ShortstrategyBean): String = bean.profitRateText()

    fun profitRateColor(bean: ShortstrategyBean): Int = bean.profitRateColor()

    /**
     * The long, etf and man prefixes tell apart extensions that share one name but take different
     * receiver types.
     */
    fun longAccuReturnRateText(bean: LongstrategyBean): String = bean.accuReturnRateText()

    fun longAccuReturnRateColor(bean: LongstrategyBean): Int = bean.accuReturnRateColor()

    fun etfAccuReturnRateText(bean: EtfStrategyBean): String = bean.accuReturnRateText()

    fun etfAccuReturnRateColor(bean: EtfStrategyBean): Int = bean.accuReturnRateColor()

    fun manAccuReturnRateText(bean: ManStrategyBean): String = bean.accuReturnRateText()

    fun manAccuReturnRateColor(bean: ManStrategyBean): Int = bean.accuReturnRateColor()

    fun caseNameText(case: StrategyCase): String = case.nameText()

    /**
     * Named apart from baseStrategyDescText because both wrap a descText extension on a different
     * receiver.
     */
    fun strategyCaseDescText(case: StrategyCase): String = case.descText()

    fun returnRateText(case: StrategyCase): String = case.returnRateText()

    fun returnRateColor(case: StrategyCase): Int = case.returnRateColor()

    fun remindNameText(remind: StrategyRemind): String = remind.nameText()
}
