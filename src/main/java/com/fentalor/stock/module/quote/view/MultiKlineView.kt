/*
 * Draws several price series in one chart as percentage change from each series' first close, so
 * stocks at different price levels share one vertical scale. setData computes the shared rate
 * range, time span and point count, and resets one Path per series. onSizeChanged supplies the
 * plot size and the horizontal step. onDraw then draws the grid, the lines, four rate labels on
 * the left, the first and last dates below the plot and a legend on top. setData and onSizeChanged
 * may come in either order, because each recomputes xStep from the state the other left.
 */
package com.fentalor.stock.module.quote.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.view.kline.KLineStyle
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.KLineData

class MultiKlineView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    companion object {
        /**
         * One colour per series by position. The same index picks the line colour in onDraw and
         * the bar colour in both legends, and the array holds three colours.
         */
        private val lineColors = arrayOf(
            ResourceUtils.getColor(R.color.pie_color3),
            ResourceUtils.getColor(R.color.finance_legend_1),
            ResourceUtils.getColor(R.color.Seance)
        )
    }

    private var gridColor: Int = 0
    private var timeColor: Int = 0
    private var risingColor: Int = 0
    private var fallingColor: Int = 0
    private var flatColor: Int = 0

    private var timeTextSize: Int = 0
    private var valueTextSize: Int = 0

    /**
     * Splits the plot width into this many columns; onDraw draws count + 1 vertical lines, so both
     * edges of the plot get a line.
     */
    private var horizontalGridCount: Int = 12
    /**
     * Splits the plot height into this many rows of horizontal lines. The rate labels are placed
     * at thirds whatever this value is.
     */
    private var verticalGridCount: Int = 3
    private var legendInline: Boolean = false

    /**
     * Plot size in pixels with padding and margins removed, set in onSizeChanged; it stays zero
     * until the first layout.
     */
    private var plotWidth = 0f
    private var plotHeight = 0f

    /**
     * Distance between neighbouring points, plotWidth / (maxPointCount - 1). With plotWidth 300
     * and 11 points it is 30.
     */
    private var xStep: Float = 0f

    /**
     * Shared vertical range as fractions of each series' first close. Both start at 0.0, so
     * maxRate is never below 0 and minRate never above 0, which keeps the zero line inside the
     * plot.
     */
    private var maxRate: Double = 0.0
    private var minRate: Double = 0.0

    /**
     * Earliest first time and latest last time across all series, shown as dates below the plot.
     * For minTime, 0 means not yet set.
     */
    private var maxTime: Long = 0
    private var minTime: Long = 0

    /**
     * setData fills series, stocks and paths in the same order, so one index names a stock, its
     * data and its path.
     */
    private val series = arrayListOf<List<KLineData>>()
    private val stocks = arrayListOf<Stock>()

    private val paths = arrayListOf<Path>()

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = UIUtil.dpToPx(1f).toFloat()
        strokeJoin = Paint.Join.ROUND
    }

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = UIUtil.spToPx(12f).toFloat()
    }

    private var leftMargin: Int = UIUtil.dpToPx(16f)
    private var rightMargin: Int = UIUtil.dpToPx(16f)
    private var topMargin: Int = UIUtil.dpToPx(5f)
    private var bottomMargin: Int = UIUtil.dpToPx(50f)

    /**
     * Length of the longest series, which decides xStep so that series spans the full width. 220
     * is used before any data and whenever no series has more than one point.
     */
    private var maxPointCount: Int = 220

    init {
        readAttributes(context, attrs)
    }

    /**
     * Reads the styled attributes by index, falling back to resource colours and dp/sp defaults.
     * The TypedArray is recycled at the end, so every read must come before that.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val type = context.obtainStyledAttributes(attrs, R.styleable.MultiKlineView)
        gridColor = type.getColor(0,
            ResourceUtils.getColor(R.color.msgDividerColor))
        timeColor = type.getColor(11,
            ResourceUtils.getColor(R.color.chip_title))

        risingColor = type.getColor(
            9, CommonUtils.getPriceFallColor())
        fallingColor = type.getColor(
            6, CommonUtils.getPriceRiseColor())
        flatColor = type.getColor(7, ResourceUtils.getColor(R.color.flat))

        timeTextSize = type.getDimensionPixelSize(12,
            UIUtil.spToPx(12f))
        valueTextSize = type.getDimensionPixelSize(13,
            UIUtil.spToPx(12f))
        leftMargin =
                type.getDimensionPixelSize(3,
                    UIUtil.dpToPx(16f))
        topMargin = type.getDimensionPixelSize(4, UIUtil.dpToPx(5f))
        rightMargin =
                type.getDimensionPixelSize(2,
                    UIUtil.dpToPx(16f))
        bottomMargin =
                type.getDimensionPixelSize(1,
                    UIUtil.dpToPx(30f))

        horizontalGridCount = type.getInt(5, 12)
        verticalGridCount = type.getInt(10, 3)
        legendInline = type.getBoolean(8, false)

        type.recycle()
    }

    /**
     * Height of the shared rate range. It is zero when every close equals its series' first close,
     * which onDraw draws as a flat line at mid height.
     */
    private fun getValueRange(): Double {
        return maxRate - minRate
    }

    /**
     * Replaces all data, recomputes the shared ranges and requests a redraw; an empty map returns
     * at once and keeps the previous chart. For a series with first close 10, highest close 12 and
     * lowest close 9, the series rates are 0.2 and -0.1. The view keeps the largest max and the
     * smallest min over all series.
     */
    fun setData(nodes: Map<Int, List<KLineData>>, stocks: List<Stock>) {
        if (nodes.isEmpty()) return
        this.stocks.clear()
        this.stocks.addAll(stocks)
        maxPointCount = 0
        series.clear()
        paths.clear()
        maxRate =  0.0
        minRate =  0.0
        maxTime = 0L
        minTime = 0L
        // Only indexes 0 until stocks.size are looked up in nodes. A missing entry counts as an
        // empty series, so every series keeps its stock's index, colour and legend.
        stocks.mapIndexed { index, _ ->
            nodes[index] ?: emptyList()
        }.forEachIndexed { _, it ->
            maxPointCount = it.size.coerceAtLeast(maxPointCount)
            series.add(it)
            paths.add(Path())

            if (it.isEmpty()) return@forEachIndexed
            // Rates use the series' first close as base, the same base onDraw uses for every
            // point.
            val maxRate = ((it.maxByOrNull { kline ->
                kline.close
            }?.close ?: 0.0) - it[0].close) / it[0].close

            val minRate = ((it.minByOrNull { kline ->
                kline.close
            }?.close ?: 0.0) - it[0].close) / it[0].close

            val minTime = it.first().time
            val maxTime = it.last().time

            this@MultiKlineView.maxRate = this@MultiKlineView.maxRate.coerceAtLeast(maxRate)
            this@MultiKlineView.minRate = this@MultiKlineView.minRate.coerceAtMost(minRate)
            this@MultiKlineView.maxTime = this@MultiKlineView.maxTime.coerceAtLeast(maxTime)
            // The first non-empty series sets minTime directly; otherwise coerceAtMost would keep
            // the starting 0.
            this@MultiKlineView.minTime = if (this@MultiKlineView.minTime == 0L) {
                minTime
            } else {
                this@MultiKlineView.minTime.coerceAtMost(minTime)
            }
        }

        // Keeps the divisor maxPointCount - 1 above zero when xStep is computed.
        if (maxPointCount <= 1) maxPointCount = 220
        // Before the first layout plotWidth is 0, so onSizeChanged computes xStep instead.
        if (plotWidth > 0) {
            xStep = plotWidth / (maxPointCount - 1)
        }

        // Logs the four computed bounds for debugging.
        AppLog.d("MultiKlineView", "最大涨幅：${this.maxRate} 最大跌幅：${this.minRate} 最小时间：${this.minTime}  最大时间：${this.maxTime}")

        // postInvalidate lets setData be called from a thread other than the UI thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Nothing is drawn, not even the grid, until setData has stored at least one series.
        if (series.isEmpty()) return

        linePaint.color = gridColor

        val path_top = topMargin.toFloat()
        val path_bottom = topMargin + plotHeight

        val horizontalGridWidth = plotWidth / horizontalGridCount.toFloat()

        //竖线
        for (i in 0 .. horizontalGridCount) {
            // The grid starts at paddingStart + leftMargin, the same left edge that onSizeChanged
            // subtracts from the plot width.
            val pathX = paddingStart + leftMargin + i * horizontalGridWidth
            canvas?.drawLine(pathX,path_top,pathX,path_bottom,linePaint)
        }

        //横线
        val verticalGridHeight = plotHeight / verticalGridCount
        val path_left = paddingStart + leftMargin.toFloat()
        val path_right = path_left + plotWidth
        for (i in 0 .. verticalGridCount) {
            val pathY = topMargin + i * verticalGridHeight
            canvas?.drawLine(path_left,pathY,path_right,pathY,linePaint)
        }

        // Each path is rebuilt from its series on every draw; reset clears the segments of the
        // previous frame.
        paths.forEachIndexed { index, path ->
            path.reset()
            linePaint.color = lineColors[index]

            val data = series[index] ?: return@forEachIndexed

            // Walks from the newest point backward so every series ends at the right plot edge,
            // with point i placed (size - 1 - i) steps to the left. With xStep 30, the
            // third-to-last point sits 60 px left of the edge, so shorter series start further
            // right.
            for (i in data.size - 1  downTo 0) {
                val x = width - paddingEnd - rightMargin - xStep * (data.size - 1 - i)

                // With no range, the rate is null and every point goes to mid height, which also
                // avoids dividing by zero.
                val rate = if (getValueRange() != 0.0) {
                    (data[i].close - data[0].close) / data[0].close
                } else null

                // y is measured down from the plot top: maxRate maps to 0 and minRate to
                // plotHeight. With plotHeight 300, maxRate 0.2, minRate -0.1 and a rate of 0, y =
                // 300 * 0.2 / 0.3 = 200.
                val y = rate?.let {
                plotHeight * (maxRate - it) / getValueRange()
                } ?: plotHeight / 2

                // The newest point starts the path, and every earlier point is joined to it with
                // lineTo.
                if (i == data.size - 1) {
                    path.moveTo(x.toFloat(),topMargin + y.toFloat())
                } else {
                    path.lineTo(x.toFloat(),topMargin + y.toFloat())
                }
            }

            canvas?.drawPath(path,linePaint)
        }

        //最大涨幅
        val maxRate = this.maxRate
        // Four rate labels go on the left at the top, one third, two thirds and the bottom of the
        // plot, each coloured by its sign. The values step down by a third of the range, so a
        // range of 0.2 to -0.1 gives 0.2, 0.1, 0.0 and -0.1 before formatting.
        textPaint.typeface = ResourceUtils.getTypeface(R.font.dinpro_medium)
        textPaint.textSize = valueTextSize.toFloat()
        textPaint.color = colorForRate(maxRate)
        textPaint.textAlign = Paint.Align.LEFT
        canvas?.drawText(NumberFormatUtils.formatFixed(2,maxRate * 100) + "%",
            (paddingStart + leftMargin + UIUtil.dpToPx(3f)).toFloat(),
            topMargin.toFloat() + UIUtil.dpToPx(15f),
            textPaint)

        //中间点
        val middleRate = this.maxRate - 1 * getValueRange() / 3
        textPaint.color = colorForRate(middleRate)
        canvas?.drawText(NumberFormatUtils.formatFixed(2,middleRate * 100) + "%",
            (paddingStart + leftMargin + UIUtil.dpToPx(3f)).toFloat(),
            topMargin + 1f * plotHeight / 3 + UIUtil.dpToPx(15f),
            textPaint)

        //低于中间
        val lowRate = this.maxRate - 2 * getValueRange() / 3
        textPaint.color = colorForRate(lowRate)
        canvas?.drawText(NumberFormatUtils.formatFixed(2, lowRate * 100) + "%",
            (paddingStart + leftMargin + UIUtil.dpToPx(3f)).toFloat(),
            topMargin + 2f * plotHeight / 3 + UIUtil.dpToPx(15f),
            textPaint)

        //最小点
        val minRate = this.minRate
        textPaint.color = colorForRate(minRate)
        canvas?.drawText(NumberFormatUtils.formatFixed(2, minRate * 100) + "%",
            (paddingStart + leftMargin + UIUtil.dpToPx(3f)).toFloat(),
            paddingStart + topMargin + plotHeight - UIUtil.dpToPx(3f),
            textPaint)

        //最大时间
        val maxTime = QuoteFormatter.formatDate(maxTime)
        // One textPaint is shared by the labels, dates and legends, so font, size and alignment
        // are set again here. The dates sit 20dp below the plot bottom: the last date is
        // right-aligned to the plot's right edge and the first is left-aligned to its left edge.
        textPaint.color = timeColor
        textPaint.typeface = Typeface.DEFAULT
        textPaint.textSize = timeTextSize.toFloat()
        textPaint.textAlign = Paint.Align.RIGHT
        canvas?.drawText(maxTime,
            (width - paddingEnd - rightMargin).toFloat(),
            (height - paddingBottom - bottomMargin).toFloat() + UIUtil.dpToPx(20f),
            textPaint)

        //最小时间
        val minTime = QuoteFormatter.formatDate(minTime)
        textPaint.textAlign = Paint.Align.LEFT
        canvas?.drawText(minTime,(paddingStart + leftMargin).toFloat(),
            (height - paddingBottom - bottomMargin).toFloat() + UIUtil.dpToPx(20f),
            textPaint)

        // legendInline true selects the column layout of drawCompactLegend; false selects the
        // single row of drawInlineLegend.
        if (legendInline) {
            drawCompactLegend(canvas)
        } else {
            drawInlineLegend(canvas)
        }
    }

    /**
     * Draws every stock in one row: a thin coloured bar, the name cut to eight characters plus an
     * ellipsis, and the rate over the whole series. Each part moves cursorX forward by its
     * measured width, with 24dp between stocks.
     */
    private fun drawInlineLegend(canvas: Canvas?) {
        val squareSize = UIUtil.dpToPx(16f)
        val legendHeight = UIUtil.dpToPx(2f)

        textPaint.textSize = UIUtil.spToPx(16f).toFloat()
        // The text height at 16sp centres the bar on the text line and puts the baseline at three
        // quarters of that height.
        val textHeight = KLineStyle.getTextHeight(textPaint.fontMetrics)

        var cursorX = paddingStart + leftMargin.toFloat()
        var cursorY = paddingTop.toFloat() + (textHeight - legendHeight) / 2
        stocks.forEachIndexed { index, stock ->
            textPaint.apply {
                // textPaint also fills the legend bar, so its colour is set to the series colour
                // first.
                color = lineColors[index]
                this.typeface = Typeface.DEFAULT
            }

            //图例
            canvas?.drawRect(cursorX, cursorY,
                cursorX + squareSize,
                cursorY + legendHeight, textPaint)

            cursorX += squareSize
            textPaint.color = ResourceUtils.getColor(R.color.dark_default_text_color)
            textPaint.textSize = UIUtil.spToPx(16f).toFloat()

            val name = if (stock.name.length > 8) {
                stock.name.substring(0, 8) + "..."
            } else {
                stock.name
            }
            //名称
            canvas?.drawText(name,
                cursorX + UIUtil.dpToPx(4f), paddingTop.toFloat() + textHeight * 3 / 4,
                textPaint)

            cursorX += KLineStyle.measureTextWidth(name, textPaint) + UIUtil.dpToPx(4f)

            // A dash in the flat colour is kept when the series is missing or empty.
            var rateText = "——"
            textPaint.color = colorForRate(0.0)

            series.getOrNull(index)?.let {
                if (it.isEmpty()) return@let
                textPaint.typeface = ResourceUtils.getTypeface(R.font.dinpro_medium)

                // Rate from the first to the last close; going from 10 to 11 gives 0.1, shown as
                // 10 percent.
                val rate = (it.last().close - it.first().close) / it.first().close
                textPaint.color = colorForRate(rate)

                rateText = NumberFormatUtils.formatDecimal(2, rate * 100) + "%"
            }

            textPaint.textSize = UIUtil.spToPx(14f).toFloat()
            //涨跌幅
            canvas?.drawText(rateText,cursorX + UIUtil.dpToPx(4f),paddingTop.toFloat() + textHeight * 3 / 4,
                textPaint)

            cursorX += KLineStyle.measureTextWidth(rateText, textPaint) + UIUtil.dpToPx(24f)
        }
    }

    /**
     * Splits the width equally among the stocks. Each column holds a bar, the name shortened with
     * an ellipsis to fit the column, and the rate on a second line below the name. With no stocks
     * it returns early, because the column width divides by their count.
     */
    private fun drawCompactLegend(canvas: Canvas?) {
        if (stocks.isEmpty()) return

        val squareSize = UIUtil.dpToPx(10f)
        val squareMargin = UIUtil.dpToPx(6f)
        val legendHeight = UIUtil.dpToPx(2f)

        textPaint.textSize = UIUtil.spToPx(16f).toFloat()
        val textHeight = KLineStyle.getTextHeight(textPaint.fontMetrics)

        var cursorX = paddingStart + leftMargin.toFloat()
        var cursorY = paddingTop.toFloat() + (textHeight - legendHeight) / 2
        // Text width per column: for a 1080 px view with 48 px margins and three stocks, 984 / 3 =
        // 328, minus the 10dp bar and two 6dp gaps. The local name width hides the view's width
        // after this line.
        val width = (width - leftMargin - rightMargin) / stocks.size - squareSize - squareMargin * 2
        stocks.forEachIndexed { index, stock ->
            textPaint.apply {
                color = lineColors[index]
                this.typeface = Typeface.DEFAULT
            }

            //图例
            canvas?.drawRect(cursorX, cursorY,
                cursorX + squareSize,
                cursorY + legendHeight, textPaint)

            cursorX += squareSize
            textPaint.color = ResourceUtils.getColor(R.color.dark_default_text_color)
            textPaint.textSize = UIUtil.spToPx(16f).toFloat()

            //名称
            canvas?.drawText(TextUtils.ellipsize(stock.name, textPaint, width.toFloat(),
                TextUtils.TruncateAt.END).toString(), cursorX + squareMargin, paddingTop.toFloat() + textHeight * 3 / 4, textPaint)

            var rateText = "——"
            textPaint.color = colorForRate(0.0)

            series.getOrNull(index)?.let {
                if (it.isEmpty()) return@let
                textPaint.typeface = ResourceUtils.getTypeface(R.font.dinpro_medium)

                // A zero first close keeps the dash instead of dividing by zero.
                if (it.first().close != 0.0) {
                    val rate = (it.last().close - it.first().close) / it.first().close
                    textPaint.color = colorForRate(rate)
                    rateText = NumberFormatUtils.formatDecimal(2, rate * 100) + "%"
                }
            }

            textPaint.textSize = UIUtil.spToPx(14f).toFloat()
            //涨跌幅
            canvas?.drawText(rateText,cursorX + squareMargin, paddingTop.toFloat() + textHeight * 7 / 4, textPaint)
            // The next column starts after this column's text width plus one gap; the bar width
            // was already added.
            cursorX += (width + squareMargin)
        }
    }

    /**
     * Maps the sign of a rate to the rising, falling or flat colour; exactly 0 counts as flat.
     */
    private fun colorForRate(rate: Double): Int {
        return when {
            rate > 0 -> risingColor
            rate < 0 -> fallingColor
            else -> flatColor
        }
    }

    /**
     * The plot width is the view width minus horizontal padding and both margins. The plot height
     * is the view height minus the top and bottom margins and the bottom padding. xStep is
     * recomputed because it depends on plotWidth.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        plotWidth = (w - paddingStart - paddingEnd).toFloat()
        plotWidth -= leftMargin + rightMargin
        plotHeight = (h - topMargin - bottomMargin - paddingBottom).toFloat()

        xStep = plotWidth / (maxPointCount - 1)
    }
}
