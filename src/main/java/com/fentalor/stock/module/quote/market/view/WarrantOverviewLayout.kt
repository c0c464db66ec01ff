/*
 * Renders a three-part turnover breakdown as ratio and amount labels plus a pie chart with a
 * transparent hole. Construction resolves the slice colours, styles the chart and calls
 * setData(null), so the view starts with dashes and a single background-coloured ring. Later
 * setData calls replace both labels and chart from a WarrantAmount, mapping warrant, cbbc and
 * other in that order to the first, second and third colour and label row.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutWarrantOverviewBinding
import com.fentalor.stock.module.quote.api.response.WarrantAmount
import com.fentalor.stock.utils.ResourceUtils
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class WarrantOverviewLayout(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access, which happens inside init through initChart, so the children exist
     * during construction.
     */
    private val binding: LayoutWarrantOverviewBinding by lazy {
        LayoutWarrantOverviewBinding.inflate(LayoutInflater.from(context), this)
    }

    private val rateColors: List<Int>

    /**
     * Gives layout inflation the two-argument constructor, delegating with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Colour order matches the entry order in setData: warrant, cbbc, then the colour used for
     * other.
     */
    init {
        rateColors = listOf(
            ResourceUtils.getColor(R.color.warrant_rate),
            ResourceUtils.getColor(R.color.cbbc_rate),
            ResourceUtils.getColor(R.color.market_total_rate)
        )
        initChart()
    }

    private fun initChart() {
        binding.pieChart.apply {
            setHoleColor(Color.TRANSPARENT)
            setTransparentCircleRadius(0f)
            isRotationEnabled = false
            // Slices are drawn in proportion to their share of the total, e.g. ratios 30, 50 and
            // 20 fill 30%, 50% and 20% of the ring.
            setUsePercentValues(true)
            setDrawEntryLabels(false)

            description.isEnabled = false

            isHighlightPerTapEnabled = false

            legend.isEnabled = false

        }
        setData(null)
    }

    fun setData(warrantAmount: WarrantAmount?) {
        var data: PieData? = null;

        if (warrantAmount != null) {
            // A missing segment, or a missing ratio string, shows "--" instead.
            binding.tvRateWarrantTurnover.text = warrantAmount.warrant?.ratioStr ?: "--"
            binding.tvRateCbbcTurnover.text = warrantAmount.cbbc?.ratioStr ?: "--"
            binding.tvRateTotalTurnover.text = warrantAmount.other?.ratioStr ?: "--"
            binding.tvValueWarrantTurnover.text =
                warrantAmount.warrant?.getAmountStr(warrantAmount.priceBase) ?: "--"
            binding.tvValueCbbcTurnover.text =
                warrantAmount.cbbc?.getAmountStr(warrantAmount.priceBase) ?: "--"
            binding.tvValueTotalTurnover.text =
                warrantAmount.other?.getAmountStr(warrantAmount.priceBase) ?: "--"

            // A missing segment or ratio becomes a zero-size slice, so the other two share the
            // whole ring.
            val ratios = listOf<PieEntry>(
                PieEntry((warrantAmount.warrant?.ratio ?: 0).toFloat()),
                PieEntry((warrantAmount.cbbc?.ratio ?: 0).toFloat()),
                PieEntry((warrantAmount.other?.ratio ?: 0).toFloat()),
            )

            val pieDataSet = PieDataSet(ratios, "")
            pieDataSet.setColors(rateColors)
            pieDataSet.setDrawValues(false)
            data = PieData(pieDataSet)

        } else {
            binding.tvRateWarrantTurnover.text = "--"
            binding.tvRateCbbcTurnover.text = "--"
            binding.tvRateTotalTurnover.text = "--"
            binding.tvValueWarrantTurnover.text = "--"
            binding.tvValueCbbcTurnover.text = "--"
            binding.tvValueTotalTurnover.text = "--"

            // One full slice in the background colour draws an empty ring, with none of the
            // segment colours, when there is no data.
            val ratios = listOf<PieEntry>(
                PieEntry(100f),
            )
            val pieDataSet = PieDataSet(ratios, "")
            pieDataSet.setColors(listOf<Int>(ResourceUtils.getColor(R.color.mainBackground)))
            pieDataSet.setDrawValues(false)
            data = PieData(pieDataSet)
        }
        binding.pieChart.data = data
        // Requests a redraw so the new data appears at once.
        binding.pieChart.invalidate()
    }
}
