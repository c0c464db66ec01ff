/*
 * Draws a market overview chart with two parts: a row of evenly spaced vertical bars, each
 * labelled above and below, and a thin horizontal strip along the bottom edge split into segments
 * sized by their percent. setData stores the data and calls invalidate, and onDraw reads it on
 * each pass. If the data or its bar list is null, onDraw returns early, so the segment strip is
 * never drawn without bars. Both parts pick their fill colour through getTrendColor, which swaps
 * the rise and fall colours depending on a user setting.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.OverviewMarket
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.SingleManager
import com.yx.basic.util.dpf
import com.yx.basic.util.spf

/**
 * description: 市场概览 分组趋势
 */
class MarketOverviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var riseColor = ResourceUtils.getColor(R.color.rise)
    private var fallColor = ResourceUtils.getColor(R.color.fall)
    private var flatColor = ResourceUtils.getColor(R.color.market_overview_flat)

    private val fillPaint = Paint().apply { // 数据填充
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val textPaint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }

    private var chartData: OverviewMarket.Data? = null

    /**
     * Maps change -1 and 1 to the fall and rise colours, and swaps the pair when the user's
     * lineColorHk equals 1, so a change of 1 then draws fallColor. Any other value, including 0,
     * gives flatColor.
     */
    fun getTrendColor(change: Int): Int {
        val userInfo = SingleManager.getUserInfo()
        val hkRed = userInfo.lineColorHk == 1
        return when (change) {
            -1 -> if (hkRed) riseColor else fallColor
            1 -> if (hkRed) fallColor else riseColor
            else -> flatColor
        }
    }

    fun setData(data: OverviewMarket.Data?) {
        chartData = data
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val chartData = chartData ?: return
        val barChartList: List<OverviewMarket.BarChart> = chartData.barChartList ?: return
        val barChartNum = barChartList.size
        val w = width.toFloat()
        val h = height.toFloat()

        val bottomBarChartMargin = 16f.dpf
        val barChartWidth = 12f.dpf
        // Leaves 16dp above the bars and 32dp below them for the labels; for example, h = 200dp
        // gives barMaxHeight = 152dp, with the bar bottoms at 168dp.
        val barMaxHeight = h - bottomBarChartMargin - 2f * bottomBarChartMargin

        // Splits the width left over after the bars into barChartNum + 1 equal gaps; with w = 360
        // and three 12-wide bars, the remaining 324 gives gaps of 81, so the bars start at x = 81,
        // 174 and 267.
        var dataLeft = (w - barChartNum * barChartWidth) / (barChartNum + 1) + 0f
        barChartList.forEach {
            fillPaint.color = getTrendColor(it.change)

            val barBottom = bottomBarChartMargin + barMaxHeight
            // percent is a fraction of barMaxHeight measured up from the shared bottom, so percent
            // 0.5 fills half the height and percent 0 draws a zero-height bar that still gets both
            // labels.
            val barChartRect = RectF(
                dataLeft,
                (barBottom - barMaxHeight * it.percent).toFloat(),
                dataLeft + barChartWidth,
                barBottom
            )
            canvas.drawRect(barChartRect, fillPaint)

            // center top
            textPaint.color = ResourceUtils.getColor(R.color.dark_second_text_color)
            textPaint.textSize = 10f.spf
            canvas.drawText(
                it.topText,
                barChartRect.centerX(),
                barChartRect.top - 6f.dpf,
                textPaint
            )
            // center bottom
            textPaint.color = ResourceUtils.getColor(R.color.dark_third_text_color)
            textPaint.textSize = 8f.spf
            canvas.drawText(
                it.bottomText,
                barChartRect.centerX(),
                barChartRect.bottom + 12f.dpf,
                textPaint
            )

            // Moves to the next bar by one bar width plus one gap, repeating the gap formula from
            // the start position.
            dataLeft += barChartWidth + (w - barChartNum * barChartWidth) / (barChartNum + 1)
        }

        // Drops segments whose percent is zero or less; a null segment list ends drawing after the
        // bars.
        val segmentChartList =
            chartData.segmentChartList?.filter { it.percent > 0 } ?: return
        val space = 6f.dpf
        dataLeft = 0f
        segmentChartList.forEachIndexed { i, segmentChart ->
            fillPaint.color = getTrendColor(segmentChart.change)

            // Segment widths are fractions of the full view width with nothing added for gaps, so
            // percents that sum to 1 span exactly the width.
            val segmentWidth = segmentChart.percent.toFloat() * w
            // The points named bottom sit at y = h - space, which is higher on screen than the
            // points named top at y = h.
            val leftBottom = PointF(dataLeft, h - space)
            val rightBottom = PointF(dataLeft + segmentWidth, h - space)
            val leftTop = PointF(dataLeft, h)
            val rightTop = PointF(dataLeft + segmentWidth, h)
            // Shifting the upper-left corner right on every segment but the first, and the
            // lower-right corner left on every segment but the last, gives slanted joins. Each
            // join is a space-wide gap leaning the same way, while the outer ends of the strip
            // stay square.
            if (i != 0) leftBottom.x += space
            if (i != segmentChartList.size - 1) rightTop.x -= space

            // Traces the four corners and returns to the start, closing the quadrilateral that is
            // filled with the segment's trend colour.
            val path = Path().apply {
                moveTo(leftBottom.x, leftBottom.y)
                lineTo(rightBottom.x, rightBottom.y)
                lineTo(rightTop.x, rightTop.y)
                lineTo(leftTop.x, leftTop.y)
                lineTo(leftBottom.x, leftBottom.y)
            }
            canvas.drawPath(path, fillPaint)

            dataLeft += segmentWidth
        }
    }
}
