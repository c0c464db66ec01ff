/*
 * Shows an intraday net flow chart for warrant long and short positions, with time labels along
 * the axis and max, min and zero labels for the values. init forces the lazy binding, enables
 * curve smoothing on the chart and fills in the fixed time labels. setData builds NetFlowData from
 * the long side's base price and both data series, hands it to the chart and then chooses which
 * value labels to show.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutWarrantNetFlowBinding
import com.fentalor.stock.module.quote.api.response.WarrantInflowTimeLine
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.views.netflow.NetFlowData
import com.yx.basic.util.DateUtils

class WarrantNetFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val bindingLazy = lazy {
        LayoutWarrantNetFlowBinding.inflate(LayoutInflater.from(context),this)
    }
    private val binding by bindingLazy

    init {
        // This first access to the binding inflates the layout, so the findViewById calls below
        // can find the time labels.
        binding.netFlowView.mBezierable = true

        findViewById<TextView>(R.id.tv_time_start).text = DateUtils.formatTime("9:30", "HH:mm", "HH:mm")
        // The centre label joins the midday break's start and end times, for example
        // "12:00/13:00".
        findViewById<TextView>(R.id.tv_time_center).text = DateUtils.formatTime("12:00", "HH:mm", "HH:mm") +
            "/".plus(DateUtils.formatTime("13:00", "HH:mm", "HH:mm"))
        findViewById<TextView>(R.id.tv_time_end).text = DateUtils.formatTime("16:00", "HH:mm", "HH:mm")
    }

    fun setData(warrantInflowTimeLine: WarrantInflowTimeLine?) {
        warrantInflowTimeLine?.run {
            // Only longPos.priceBase is used as the base; shortPos contributes only its data
            // series.
            val netFlowData = NetFlowData(longPos.priceBase, longPos.data, shortPos.data)
            binding.netFlowView.setData(netFlowData)

            binding.tvMax.text = QuoteFormatter.formatAmount(netFlowData.maxValue)
            binding.tvMin.text = QuoteFormatter.formatAmount(netFlowData.minValue)
            // A zero range means a flat series, so only the zero label shows. When the max or the
            // min is exactly zero, that label already marks the zero line, so the zero label is
            // hidden and both max and min are shown. Otherwise all three labels are shown.
            when {
                netFlowData.range == 0.0 -> {
                    binding.tvMax.visibility = View.GONE
                    binding.tvMin.visibility = View.GONE
                    binding.tvZero.visibility = View.VISIBLE
                }
                netFlowData.maxValue == 0.0 -> {
                    binding.tvZero.visibility = View.GONE
                    binding.tvMax.visibility = View.VISIBLE
                    binding.tvMin.visibility = View.VISIBLE
                }
                netFlowData.minValue == 0.0 -> {
                    binding.tvZero.visibility = View.GONE
                    binding.tvMax.visibility = View.VISIBLE
                    binding.tvMin.visibility = View.VISIBLE
                }
                else -> {
                    binding.tvZero.visibility = View.VISIBLE
                    binding.tvMax.visibility = View.VISIBLE
                    binding.tvMin.visibility = View.VISIBLE
                }
            }
        } ?: run {
            // With null input the chart is cleared and only the zero label shows; the max and min
            // texts keep their old values but stay hidden.
            binding.tvMax.visibility = View.GONE
            binding.tvMin.visibility = View.GONE
            binding.tvZero.visibility = View.VISIBLE

            binding.netFlowView.setData(null)
        }
    }
}
