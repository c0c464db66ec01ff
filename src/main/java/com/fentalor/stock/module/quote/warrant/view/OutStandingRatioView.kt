/*
 * Draws one row of a horizontal bar chart: a price range, a colored bar whose width is
 * proportional to the row's outstanding amount, and a value text with its change. Companion state
 * ties the rows together: setMaxBean records the largest row, whose outstanding amount and value
 * text set the scale, and sPriceBase formats every range. All binding runs in onAttachedToWindow,
 * so setMaxBean, sPriceBase and mBean must be set before a row is attached.
 */
package com.fentalor.stock.module.quote.warrant.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.warrant.api.bean.OutStandingResponse
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.UIUtil

class OutStandingRatioView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    var mRange: TextView? = null
    var mCount: TextView? = null
    var mValue: TextView? = null
    var mFlag: TextView? = null

    /**
     * Assigning a bean does not rebind a row that is already attached, because the data is read
     * only in onAttachedToWindow.
     */
    var mBean: OutStandingResponse.CellBean? = null
        set(value) {
            field = value
        }

    init {
        initViews()
    }

    private fun initViews() {
        orientation = HORIZONTAL
        inflate(getContext(), R.layout.outstanding_ratio_item, this)
        mRange = findViewById(R.id.tv_price_range)
        mCount = findViewById(R.id.tv_count)
        mValue = findViewById(R.id.tv_value_and_add)
        mFlag = findViewById(R.id.tv_flag)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mBean?.let { data ->
            mRange?.text = data.getRange(sPriceBase)
            // callPutFlag 4 takes the fall color and any other value takes the rise color, for
            // both the flag text and the bar.
            if (mFlag != null) {
                mFlag?.setTextColor(QuoteFormatter.getRiseFallColor(if (data.callPutFlag == 4) -1.0 else 1.0))
            }
            mCount?.setBackgroundColor(QuoteFormatter.getRiseFallColor(if (data.callPutFlag != 4) 1.0 else -1.0))

            // The width calculation reads limitWidth, which may overwrite mValue's text. That is
            // why mValue's own text is set only afterwards.
            val params = mCount?.layoutParams
            params?.width = scaleWidth(data.outstanding)
            mCount?.layoutParams = params
            mFlag?.text = ""
            mValue?.text = buildValueText(data)
            val flagText = buildFlagText(data)
            // show the flag inside the bar if it fits, otherwise beside it
            if (params!!.width.toFloat() >= mCount!!.paint.measureText(flagText)) {
                mCount?.text = flagText
            } else {
                mCount?.text = ""
                mFlag?.text = flagText
            }
        }
    }

    /**
     * The bar width is outstanding divided by the max outstanding, times limitWidth. For example,
     * 300 of 1200 with limitWidth 400 gives 100 px, and a limitWidth of 0 gives a zero-width bar.
     */
    private fun scaleWidth(outstanding: Int): Int =
        (outstanding.toDouble() / sMaxOutstanding * limitWidth).toInt()

    // width left for the bar once the range and value texts of the largest row are measured
    private val limitWidth: Int
        get() {
            // The result is computed once and shared by all rows through the companion; setMaxBean
            // resets it. It stays 0, and is retried on the next row, until the parent's measured
            // width exceeds the max row's value text.
            if (cachedLimitWidth == 0 && sMaxBean != null) {
                mValue?.text = buildValueText(sMaxBean)
                val spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                mValue!!.measure(spec, spec)
                mRange!!.measure(spec, spec)
                val valueWidth = mValue!!.measuredWidth
                val parentWidth = if (parent != null) (parent as ViewGroup).measuredWidth else 0
                if (parentWidth > valueWidth) {
                    // Example: a parent of 1080, a range of 200 and a value of 180, with 25 dp as
                    // 75 px, leave 625 px for the bar.
                    cachedLimitWidth = parentWidth - mRange!!.measuredWidth - valueWidth -
                        UIUtil.dpToPx(25.0f)
                }
            }
            return cachedLimitWidth
        }

    /**
     * Both numbers are stored scaled by 100. Outstanding 1234 becomes 12.34 and change -56 becomes
     * -0.56, each formatted to one decimal as value[change].
     */
    private fun buildValueText(data: OutStandingResponse.CellBean?): String? {
        return if (data != null) {
            "${NumberFormatUtils.formatDecimal(1, data.outstanding / 100.0)}[${NumberFormatUtils.formatSigned(1, data.change / 100.0)}]"
        } else {
            ""
        }
    }

    /**
     * When both flags are set, the two labels are joined with a slash. When neither is set, the
     * result is empty, so no flag text is shown.
     */
    private fun buildFlagText(data: OutStandingResponse.CellBean?): String {
        if (data == null) return ""
        return when {
            data.heavyCargo && data.maxIncrease ->
                "${ResourceUtils.getString(R.string.hightest)}/${ResourceUtils.getString(R.string.top_increase)}"
            data.maxIncrease -> ResourceUtils.getString(R.string.top_increase)
            data.heavyCargo -> ResourceUtils.getString(R.string.hightest)
            else -> ""
        }
    }

    /**
     * These fields are shared by every instance in the process, so two charts shown at once use
     * the same scale and price base.
     */
    companion object {
        private var cachedLimitWidth: Int = 0

        @JvmStatic
        var sPriceBase: Int = 0

        private var sMaxOutstanding: Int = 0
        private var sMaxBean: OutStandingResponse.CellBean? = null

        @JvmStatic
        fun setMaxBean(bean: OutStandingResponse.CellBean) {
            sMaxBean = bean
            sMaxOutstanding = bean.outstanding
            cachedLimitWidth = 0
        }
    }
}
