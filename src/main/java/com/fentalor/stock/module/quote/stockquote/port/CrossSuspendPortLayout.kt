/*
 * Shows the time, price, percentage change and volume of a chart point in one row of equal text
 * cells, for either the time-sharing chart or the K-line chart. bindQuote keeps the quote's
 * price_base, which is passed to the price formatter and stays 3 until a non-null quote arrives.
 * Both cross methods write their own time or date text and then share one formatter. That
 * formatter colours the price and change cells alike, with the colour CommonUtils gives for the
 * point's change.
 */
package com.fentalor.stock.module.quote.stockquote.port

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint
import com.fentalor.stock.utils.CommonUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * Panel over the quote header while a cross line is shown on the chart: the time, price, change
 * and volume of the point under the finger.
 */
class CrossSuspendPortLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val timeView = TextView(context)
    private val priceView = TextView(context)
    private val changeView = TextView(context)
    private val volumeView = TextView(context)
    private var priceBase = 3

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        for (view in listOf(timeView, priceView, changeView, volumeView)) {
            view.gravity = Gravity.CENTER
            // Width 0 with weight 1 splits the row into four equal cells, whatever the length of
            // their text.
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun bindQuote(info: QuoteInfo?) {
        if (info != null) {
            priceBase = info.price_base
        }
    }

    fun showTimeSharingCross(point: TimeSharingPoint?, index: Int) {
        // A null point leaves the values shown last in place.
        point ?: return
        timeView.text = QuoteFormatter.formatTime(point.time)
        show(point.price, point.change, point.roc, point.volume)
    }

    fun showKLineCross(point: KLineSnapshot?, index: Int) {
        point ?: return
        timeView.text = QuoteFormatter.formatDate(point.time)
        show(point.close, point.change, point.roc, point.volume)
    }

    private fun show(price: Double, change: Double, roc: Double, volume: Double) {
        val color = CommonUtils.getPriceColor(change)
        priceView.text = NumberFormatUtils.reBuildNumWithoutZero(priceBase, price)
        priceView.setTextColor(color)
        // This cell shows roc, not change, followed by a percent sign; change only picks the
        // colour.
        changeView.text = NumberFormatUtils.reBuildNumWidthSign(2, roc) + "%"
        changeView.setTextColor(color)
        volumeView.text = QuoteFormatter.formatVolume(volume)
    }
}
