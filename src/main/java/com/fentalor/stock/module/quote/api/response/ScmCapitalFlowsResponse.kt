/*
 * Turns raw capital-flow integers into display text by scaling them by priceBase. getValue divides
 * an amount by a power of ten. The three amount getters pass that result through formatByPriceBase
 * and wrap it in a language-chosen prefix string. Ratio getters apply the same power of ten and
 * append a percent sign.
 */
package com.fentalor.stock.module.quote.api.response

import androidx.annotation.Keep
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.LanguagePreferences
import com.yx.basic.util.NumberFormatUtils
import kotlin.math.pow

@Keep
class ScmCapitalFlowsResponse {
    var time: String? = null
    var szAmount:Long = 0
    var szRatio:Int = 0

    var shAmount:Long = 0
    var shRatio:Int = 0

    var totalAmount:Long = 0

    var priceBase:Int = 0

    /**
     * Scales szAmount with getValue, then formats it together with priceBase. Language type 3
     * selects prefix_billion and all other types select prefix_yi, which keeps the unit word
     * consistent with getValue's extra digit.
     */
    fun getSZAmount() = LanguagePreferences.getInstance().let{
        ResourceUtils.getFormattedString(if(it.languageType==3) R.string.prefix_billion else R.string.prefix_yi,
            NumberFormatUtils.formatByPriceBase(priceBase, getValue(szAmount).toString(),true).toString())
    }
    /**
     * Same path as getSZAmount, applied to shAmount.
     */
    fun getSHAmount() = LanguagePreferences.getInstance().let{
        ResourceUtils.getFormattedString(if(it.languageType==3) R.string.prefix_billion else R.string.prefix_yi,
            NumberFormatUtils.formatByPriceBase(priceBase, getValue(shAmount).toString(),true).toString())
    }
    /**
     * Same path as getSZAmount, applied to totalAmount.
     */
    fun getFormattedTotalAmount() = LanguagePreferences.getInstance().let{
        ResourceUtils.getFormattedString(if(it.languageType==3) R.string.prefix_billion else R.string.prefix_yi,
            NumberFormatUtils.formatByPriceBase(priceBase, getValue(totalAmount).toString(),true).toString())
    }
    /**
     * Ratios use priceBase alone, with no language adjustment; e.g. szRatio 1234 with priceBase 2
     * gives 12.34, which goes to formatDecimal with 2 before "%" is appended.
     */
    fun getSZRatio() = NumberFormatUtils.formatDecimal(2,szRatio.toDouble() / (10.0.pow(priceBase) )) + "%"
    fun getSHRatio() = NumberFormatUtils.formatDecimal(2,shRatio.toDouble() / (10.0.pow(priceBase) )) + "%"

    fun getTextColor(value:Double):Int{
        return QuoteFormatter.getTextColor(value)
    }
    /**
     * Example: with priceBase 2, an inValue of 12345 gives 123.45, or 12.345 under language type
     * 3.
     */
    fun getValue(inValue: Long):Double{
        val languagePreferences = LanguagePreferences.getInstance()
        // language type 3 shows billions instead of 亿, so one more digit is dropped
        return  inValue / (10.0.pow(if (languagePreferences.languageType==3) priceBase+1 else priceBase))
    }

}
