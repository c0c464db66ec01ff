/*
 * Builds, in code, a full-screen translucent overlay with a bottom panel holding previous and next
 * buttons around a date, plus a line of prices. setDate takes a TimeShareData, clamps its start
 * index into the list and binds that point. The step buttons move index by one inside the list,
 * rebind and report the new index through the date check callback. attachTo puts the overlay on
 * the activity's content view. A tap outside the panel calls dismiss, which removes the overlay
 * and signals the dismiss callback.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.model.TimeShareData
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.callback.ValueCallback2
import com.yx.basic.util.NumberFormatUtils

/**
 * Panel over the stock detail showing one K-line day picked on the chart: its date and prices,
 * with buttons to step to the day before or after and to close it.
 */
class TimeShareView(context: Context) : FrameLayout(context) {
    private val dateView = TextView(context)
    private val priceView = TextView(context)
    private var data: TimeShareData? = null
    private var dismissCallback: ValueCallback2<Any?>? = null
    private var dateCheckCallback: ValueCallback2<Int?>? = null

    /** Position of the shown day in the K-line list. */
    var index = 0
        private set

    init {
        // Black at alpha 0x99 out of 0xFF darkens the screen behind the panel.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        isClickable = true
        // The overlay is clickable itself, so a tap outside the panel closes it instead of
        // reaching the views below.
        setOnClickListener { dismiss() }
        val panel = LinearLayout(context)
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
        // A clickable panel takes taps on its empty parts, so they do not reach the overlay and
        // close it.
        panel.isClickable = true
        val steps = LinearLayout(context)
        val previous = TextView(context).apply { text = "<"; setPadding(40, 20, 40, 20) }
        val next = TextView(context).apply { text = ">"; setPadding(40, 20, 40, 20) }
        previous.setOnClickListener { step(-1) }
        next.setOnClickListener { step(1) }
        dateView.gravity = Gravity.CENTER
        steps.addView(previous)
        steps.addView(dateView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        steps.addView(next)
        panel.addView(steps)
        priceView.setPadding(40, 20, 40, 40)
        panel.addView(priceView)
        addView(panel, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun setDismissCallback(callback: ValueCallback2<Any?>?) {
        dismissCallback = callback
    }

    fun setDateCheckCallback(callback: ValueCallback2<Int?>?) {
        dateCheckCallback = callback
    }

    /** Adds the panel over the activity's content, once. */
    fun attachTo(activity: Activity) {
        // The view is added only when it has no parent. A repeated call just makes it visible
        // again, and after dismiss it is added anew.
        if (parent == null) {
            activity.findViewById<ViewGroup>(android.R.id.content)
                .addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        visibility = View.VISIBLE
    }

    fun setDate(data: TimeShareData) {
        this.data = data
        // Clamps the start index: index 12 in a 10-point list becomes 9, and -1 becomes 0. With an
        // empty list the bound is 0, and bind then finds no point and leaves the texts unchanged.
        index = data.index.coerceIn(0, (data.list.size - 1).coerceAtLeast(0))
        bind()
    }

    private fun step(delta: Int) {
        val list = data?.list ?: return
        val target = index + delta
        // Stops at either end without wrapping and without calling the callback.
        if (target < 0 || target >= list.size) return
        index = target
        bind()
        // Only user steps report the index; setDate does not.
        dateCheckCallback?.onValue(index)
    }

    private fun bind() {
        val point = data?.list?.getOrNull(index) ?: return
        dateView.text = QuoteFormatter.formatDate(point.time)
        val base = 3
        priceView.text = ResourceUtils.getString(R.string.time_share_prices).format(
            NumberFormatUtils.reBuildNumWithoutZero(base, point.open),
            NumberFormatUtils.reBuildNumWithoutZero(base, point.high),
            NumberFormatUtils.reBuildNumWithoutZero(base, point.low),
            NumberFormatUtils.reBuildNumWithoutZero(base, point.close),
            QuoteFormatter.formatVolume(point.volume)
        )
        // The colour follows close minus previous close, so the sign of that day's change picks
        // it.
        priceView.setTextColor(CommonUtils.getPriceColor(point.close - point.preClose))
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        // Fires with null whether or not the view was attached.
        dismissCallback?.onValue(null)
    }
}
