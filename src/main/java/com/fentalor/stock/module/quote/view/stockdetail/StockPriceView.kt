/*
 * Shows a quote's current price as text coloured by its change, with a rise or fall arrow drawn on
 * the left. Both arrows are resolved once at construction from the user's colour setting, so a
 * later change to that setting does not reach a view that already exists.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.quote.QuoteInfo

class StockPriceView(context: Context, attr: AttributeSet) : AppCompatTextView(context, attr) {

    private val riseIcon: Drawable
    private val fallIcon: Drawable

    init {
        // 2 selects the inverted colour scheme: green for rise, red for fall
        val lineColorHk = SingleManager.getUserInfo().lineColorHk
        val fallDrawable =
            if (lineColorHk == 2) R.drawable.ic_price_fall_red else R.drawable.ic_price_fall_green
        val riseDrawable =
            if (lineColorHk == 2) R.drawable.ic_price_rise_green else R.drawable.ic_price_rise_red
        // Resolved once here, so each setData call only picks between these two.
        riseIcon = ResUtils.getDrawable(riseDrawable)
        fallIcon = ResUtils.getDrawable(fallDrawable)
    }

    fun setData(info: QuoteInfo?) {
        if (info != null) {
            QuoteFormatter.setNowPrice(this, QuoteDisplayHelper.getNowPriceText(info))
            setTextColor(QuoteDisplayHelper.getChangeRounded(info))
            // A missing quote_data counts as zero change. For example, 0.35 gives riseIcon, -0.1
            // gives fallIcon, and 0.0 gives null.
            val change = info.quote_data?.change ?: 0.0
            val icon = when {
                change > 0 -> riseIcon
                change < 0 -> fallIcon
                else -> null
            }
            // A null icon removes any arrow from an earlier update. The intrinsic bounds keep the
            // drawable at its own size.
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        } else {
            // With no quote, the text and colour fall back to the placeholder string and the flat
            // colour.
            setText(R.string.stock_value_default)
            setTextColor(ResUtils.getColor(R.color.flat))
        }
    }
}
