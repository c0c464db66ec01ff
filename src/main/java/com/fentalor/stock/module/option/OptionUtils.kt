/*
 * Turns option-chain data (OptionChainData, OptionPair and expiry-date beans) into display
 * strings, arrow icons and colours. Most formatters fall back to StrategyFormat.getDefaultValue()
 * when the object or its field is null. Prices use Utils.reBuildNum with the row's priceBase,
 * quantities use QuoteFormatter unit formatting, and strikes use DecimalFormat "0.###". The three
 * strike colour helpers compare a pair's strike with a caller-supplied current price and fall back
 * to colorForeground when that price is 0.0 or the pair is null. areContentsSame compares a fixed
 * subset of market fields.
 */
package com.fentalor.stock.module.option

import android.graphics.drawable.Drawable

import com.fentalor.stock.R
import com.fentalor.stock.module.discovery.StrategyFormat
import com.fentalor.stock.module.option.chain.OptionPair
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.DateUtils
import com.yx.basic.util.Utils
import com.yx.quote.conduct.http.api.response.OptionDateResponse
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

import java.text.DecimalFormat

object OptionUtils {
    /**
     * True if either leg is flagged; a null pair or a null leg counts as not flagged.
     */
    fun hasCaFlag(data: OptionPair?) = isCaFlagged(data?.call) || isCaFlagged(data?.put)
    fun isCaFlagged(data: OptionChainData?) = data?.isCaFlag ?: false

    /**
     * 执行价
     */
    fun formatStrikePrice(data: OptionChainData?): String {
        // "0.###" keeps at most three decimals and drops trailing zeros: 105.0 gives "105", 105.5
        // gives "105.5", and 1.23456 gives "1.235". The separator follows the default locale.
        val value = data?.strikePrice ?: return StrategyFormat.getDefaultValue()
        return DecimalFormat("0.###").format(value)
    }

    /**
     * 最新价
     */
    fun formatLatestPrice(data: OptionChainData?): String {
        val value = data?.latestPrice ?: return StrategyFormat.getDefaultValue()
        // data is non-null here because the elvis above returned otherwise.
        return Utils.reBuildNum(data.priceBase, value)
    }

    /**
     * 涨跌箭头
     */
    fun getChangeIcon(data: OptionChainData?): Drawable? {
        val value = data?.change ?: return null
        // Only a strictly positive change shows the up arrow; zero shows the down arrow, and a
        // null change shows no icon.
        return if (value > 0) {
            ResourceUtils.getDrawable(R.drawable.ic_angle_up)
        } else {
            ResourceUtils.getDrawable(R.drawable.ic_angle_down)
        }

    }

    /**
     * 涨跌值
     */
    fun formatPriceChangeWithSign(data: OptionChainData?): String {
        val value = data?.change ?: return StrategyFormat.getDefaultValue()
        return Utils.reBuildNumWidthSign(data.priceBase, value)
    }

    /**
     * 涨跌幅
     */
    fun formatRoc(data: OptionChainData?): String {
        val value = data?.roc ?: return StrategyFormat.getDefaultValue()
        // Unlike the price formatters, the rate uses a fixed precision of 2 instead of priceBase,
        // then appends "%".
        return "${
            Utils.reBuildNumWidthSign(
                2,
                value
            )
        }%"
    }

    /**
     * 涨跌颜色
     */
    fun getChangeColor(data: OptionChainData?): Int {
        // With no change value the flat colour is used; otherwise QuoteFormatter picks the colour
        // from the value.
        val value = data?.change ?: return ResourceUtils.getColor(R.color.flat)
        return QuoteFormatter.changeColorOf(value)
    }

    /**
     * 涨跌颜色
     */
    fun getRocColor(data: OptionChainData?): Int {
        val value = data?.roc ?: return ResourceUtils.getColor(R.color.flat)
        return QuoteFormatter.changeColorOf(value)
    }

    /**
     * Only strikes strictly below the price turn blue. Together with getAbovePriceColor, at price
     * 12 a strike of 10 is blue, 12 is neutral in both helpers, and 14 is orange.
     */
    fun getBelowPriceColor(data: OptionPair?, currentPrice: Double): Int {
        if (currentPrice == 0.0) {
            return ResourceUtils.getColor(R.color.colorForeground)
        }
        if (data == null) {
            return ResourceUtils.getColor(R.color.colorForeground)
        }
        return if (data.strikePrice < currentPrice) {
            ResourceUtils.getColor(R.color.dodger_blue_10)
        } else {
            ResourceUtils.getColor(R.color.colorForeground)
        }
    }

    fun getAbovePriceColor(data: OptionPair?, currentPrice: Double): Int {
        if (currentPrice == 0.0) {
            return ResourceUtils.getColor(R.color.colorForeground)
        }
        if (data == null) {
            return ResourceUtils.getColor(R.color.colorForeground)
        }
        // Using <= keeps a strike equal to the price in the foreground colour, not orange.
        return if (data.strikePrice <= currentPrice) {
            ResourceUtils.getColor(R.color.colorForeground)
        } else {
            ResourceUtils.getColor(R.color.orange_10)
        }
    }

    fun getStrikeBackgroundColor(data: OptionPair?, currentPrice: Double): Int {
        if (currentPrice == 0.0) {
            return ResourceUtils.getColor(R.color.colorForeground)
        }
        if (data == null) {
            return ResourceUtils.getColor(R.color.colorForeground)
        }
        // This is the same strict test as getBelowPriceColor, so the background tint covers
        // exactly the rows whose text is blue.
        return if (data.strikePrice < currentPrice) {
            ResourceUtils.getColor(R.color.bg_layout_strike)
        } else {
            ResourceUtils.getColor(R.color.colorForeground)
        }
    }

    fun areContentsSame(oldItem: OptionChainData, newItem: OptionChainData): Boolean {
        // Only these six fields are compared. A change in, for example, bid/ask price or volume,
        // strike, implied_volatility or amount still reports the contents as the same.
        return oldItem.openInt == newItem.openInt
                && oldItem.volume == newItem.volume
                && oldItem.latestPrice == newItem.latestPrice
                && oldItem.change == newItem.change
                && oldItem.roc == newItem.roc
                && oldItem.isCaFlag == newItem.isCaFlag
    }

    fun formatValue(data: OptionPair?): String {
        if (data == null) return StrategyFormat.getDefaultValue()
        val value = data.strikePrice
        // NaN and infinite strikes are shown through Double.toString ("NaN", "Infinity") rather
        // than DecimalFormat's own symbols.
        return if (value.isNaN() || value.isInfinite()) {
            value.toString()
        } else {
            DecimalFormat("0.###").format(value)
        }
    }

    fun formatStrikeLabel(data: OptionChainData?): String {
        val label = ResourceUtils.getString(R.string.stock_detail_strike)
        // Label and value are joined by a colon with no space, in this branch and below.
        if (data == null) return "$label:${StrategyFormat.getDefaultValue()}"
        val value = data.strikePrice
        return if (value.isNaN() || value.isInfinite()) {
            "$label:$value"
        } else {
            "$label:${DecimalFormat("0.###").format(value)}"
        }
    }

    fun formatVolume(data: OptionChainData?): String {
        val value = data?.volume ?: return StrategyFormat.getDefaultValue()
        // The unit-scaled number is placed into the option_chain_unit string resource.
        return ResourceUtils.getFormattedString(
            R.string.option_chain_unit,
            QuoteFormatter.formatNumWithUnit(value.toDouble())
        )
    }


    /**
     * 期权链 - 成交量
     */
    fun formatVolumeLabel(data: OptionChainData?): String {
        val label = ResourceUtils.getString(R.string.stock_detail_vol)
        val value = data?.volume ?: return "$label:${StrategyFormat.getDefaultValue()}"
        val content = ResourceUtils.getFormattedString(
            R.string.option_chain_unit,
            QuoteFormatter.formatNumWithUnit(value.toDouble())
        )
        return "$label:$content"
    }

    /**
     * 期权链 - 未平仓合约
     */
    fun formatOpenInterest(data: OptionChainData?): String {
        val value = data?.openInt ?: return StrategyFormat.getDefaultValue()
        // Open interest gets the unit-scaled number alone, without the option_chain_unit wrapping
        // used for volume.
        return QuoteFormatter.formatNumWithUnit(value.toDouble())
    }

    /**
     * 期权链 - 买入量
     */
    fun formatBidVolume(data: OptionChainData?): String {
        val value = data?.bidVolume ?: return StrategyFormat.getDefaultValue()
        // Bid and ask volumes use formatWithUnit, unlike volume and open interest, which use
        // formatNumWithUnit.
        return QuoteFormatter.formatWithUnit(value.toDouble())
    }

    /**
     * 期权链 - 买入价
     */
    fun formatBidPrice(data: OptionChainData?): String {
        val value = data?.bidPrice ?: return StrategyFormat.getDefaultValue()
        return Utils.reBuildNum(data.priceBase, value)
    }

    /**
     * 期权链 - 卖出量
     */
    fun formatAskVolume(data: OptionChainData?): String {
        val value = data?.askVolume ?: return StrategyFormat.getDefaultValue()
        return QuoteFormatter.formatWithUnit(value.toDouble())
    }

    /**
     * 期权链 - 卖出价
     */
    fun formatAskPrice(data: OptionChainData?): String {
        val value = data?.askPrice ?: return StrategyFormat.getDefaultValue()
        return Utils.reBuildNum(data.priceBase, value)
    }

    /**
     * 期权链 - 隐波率
     */
    fun formatImpliedVolatility(data: OptionChainData?): String {
        val value = data?.implied_volatility ?: return StrategyFormat.getDefaultValue()
        // Implied volatility has a fixed precision of 2 with no sign, followed by "%".
        return "${Utils.reBuildNum(2, value)}%"
    }

    /**
     * 期权链 - 成交额
     */
    fun formatAmount(data: OptionChainData?): String {
        val value = data?.amount ?: return StrategyFormat.getDefaultValue()
        return QuoteFormatter.formatNumWithUnitKeep2Decimal(value)

    }

    fun formatExpiryDate(data: OptionDateResponse.OptionDateBean?): String {
        val value = data ?: return StrategyFormat.getDefaultValue()
        // maturityDate is turned into text and read with the 17-character pattern
        // yyyyMMddHHmmssSSS, then rewritten as yyyy-MM-dd with remainingTime appended in
        // parentheses.
        return "${DateUtils.formatDate(value.maturityDate.toString(),"yyyyMMddHHmmssSSS","yyyy-MM-dd")}(${value.remainingTime})"
    }
}
