/*
 * Draws a compact intraday chart. It paints a fixed grid, session time ticks and max, min and base
 * price tags, and a TimeSharingChart renderer draws the price line itself. The stock comes from
 * setStock and the price range from setQuoteInfo. Stream data comes through updateData, which
 * creates the renderer when there is none and redraws once the renderer's load result passes
 * TrueFilter. onSizeChanged recomputes chartRect, which the renderer receives at construction and
 * through setBounds. onDraw paints the grid, then the renderer's output, then the axis and labels
 * on top. reset drops the renderer, so the price labels disappear until a later updateData or
 * setStock builds a new one.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.view.kline.KLineStyle
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingConfig
import com.fentalor.stock.module.quote.view.ts_chart.chart.TimeSharingChart
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.stream.TimeSharingStream

class TraditionalTimeShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    /**
     * High, low and previous close come from setQuoteInfo and are passed to the renderer when it
     * is constructed; 0.0 marks "no value".
     */
    private var highPrice = 0.0
    private var lowPrice = 0.0
    private var prevClose = 0.0
    private var chartRenderer: TimeSharingChart? = null
    private var stock: Stock? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Each session is a pair of HHMM integers, as the minute conversion in onDraw shows; onDraw
     * reads only sessions 0 and 1. timeSpan is their total length in minutes and scales x
     * positions.
     */
    private val timeRanges = TimeSharingConfig.hkSessions
    private val timeSpan =
        TimeSharingConfig.sumSessionMinutes(timeRanges)
    /**
     * Price precision taken from the latest stream; it is used to format every price label.
     */
    private var priceBase = 2
    /**
     * The area the renderer draws in. updateChartBounds fills it with a 5dp top inset and a 25dp
     * bottom strip kept for the time axis.
     */
    private val chartRect =
        Rect()
    /**
     * A scratch rectangle reused in turn for the max, min and base price labels within one onDraw.
     */
    private val labelRect = Rect()
    /**
     * Dashes 8px long with 8px gaps; used for the session divider and the base price line.
     */
    private val dashEffect = DashPathEffect(
        floatArrayOf(8f, 8f, 8f, 8f), 0f
    )
    private val boldTypeface =
        ResourceUtils.getTypeface(R.font.dinpro_medium)
    private val regularTypeface =
        ResourceUtils.getTypeface(R.font.dinpro_regular)

    init {
        // Loads the shared chart resources before any TimeSharingChart is built.
        TimeSharingConfig.initResources(context)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Example: with a height of 200dp the chart spans from 5dp to 175dp and covers the full width.
     */
    private fun updateChartBounds() {
        chartRect.top = DensityUtils.dpToPx(5f)
        chartRect.bottom = height - DensityUtils.dpToPx(25f)
        chartRect.left = 0
        chartRect.right = width
        chartRenderer?.setBounds(chartRect)
        AppLog.debug("TraditionalTimeShareView", chartRect.toShortString())
    }

    /**
     * Does nothing until a stock is known, so updateData cannot load data before setStock has been
     * called with a non-null stock.
     */
    private fun createChart() {
        val current = stock ?: return
        chartRenderer = TimeSharingChart(
            this,
            current,
            0,
            chartRect, prevClose, highPrice, lowPrice, false
        )
    }

    /**
     * priceBase is stored before the renderer check, so the labels use the new precision even when
     * no renderer exists yet. Without a stock the method returns before loading. The subscription
     * uses postInvalidate, so a result delivered off the UI thread still schedules a redraw.
     * Errors go to ErrorLogger.
     */
    fun updateData(tsStream: TimeSharingStream) {
        priceBase = tsStream.price_base
        if (chartRenderer == null) {
            createChart()
        }
        val chart = chartRenderer ?: return
        val computationDisposable = chart.loadStream(tsStream)
        computationDisposable?.filter(TrueFilter)
            ?.subscribe({ postInvalidate() }, ErrorLogger)
    }

    /**
     * Clearing the renderer makes onDraw skip all three price labels until a new renderer exists.
     */
    fun reset() {
        chartRenderer = null
        postInvalidate()
        highPrice = 0.0
        lowPrice = 0.0
        prevClose = 0.0
    }

    /**
     * prevClose is always stored. High and low are adopted only when prevClose is valid, and an
     * invalid high or low keeps its old value. An invalid prevClose zeroes both, and a null quote
     * zeroes all three. Only high and low reach an existing renderer; prevClose reaches a renderer
     * only when it is constructed.
     */
    fun setQuoteInfo(quoteInfo: QuoteInfo?) {
        if (quoteInfo != null && quoteInfo.getQuote_data() != null) {
            val quoteData = quoteInfo.getQuote_data()
            prevClose = quoteData.pclose
            if (KLineStyle.isValidValue(prevClose)) {
                if (KLineStyle.isValidValue(quoteData.high)) {
                    highPrice = quoteData.high
                }
                if (KLineStyle.isValidValue(quoteData.low)) {
                    lowPrice = quoteData.low
                }
            } else {
                highPrice = 0.0
                lowPrice = 0.0
            }
        } else {
            highPrice = 0.0
            lowPrice = 0.0
            prevClose = 0.0
        }
        chartRenderer?.updatePriceRange(highPrice, lowPrice)
    }

    /**
     * The canvas is nullable, so every draw call is guarded and becomes a no-op without one.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //核心绘制边框
        // 设置线条宽度和颜色
        linePaint.strokeWidth = DensityUtils.dpToPx(0.5f).toFloat()
        linePaint.color = ResourceUtils.getColor(R.color.color_stroke_traditional)
        linePaint.style = Paint.Style.STROKE
        linePaint.pathEffect = null

        // 绘制外边框（直接绘制矩形）
        val stroke = DensityUtils.dpToPx(1f).toFloat()
        canvas?.drawRect(
            0f,                 // left 完整横向
            stroke,                 // top 完整竖向
            width - stroke,    // right 完整横向
            height - stroke,   // bottom 完整竖向
            linePaint
        )

        // 准备水平分隔线参数
        val horizontalLines = 5
        // The grid starts 5dp from the top. Example: a height of 230dp gives gridH = 200/5 = 40dp,
        // and the loop draws four lines at 45, 85, 125 and 165dp.
        val gridH = (height - DensityUtils.dpToPx(30f)) / horizontalLines.toFloat()
        val left = DensityUtils.dpToPx(2f).toFloat()
        var currentY = DensityUtils.dpToPx(5f).toFloat()
        val right = (width - DensityUtils.dpToPx(2f)).toFloat()

        // 绘制水平分隔线
        linePaint.color = ResourceUtils.getColor(R.color.color_stroke_traditional)
        for (i in 0 until horizontalLines - 1) {
            currentY += gridH
            canvas?.drawLine(left, currentY, right, currentY, linePaint)
        }

        // 准备垂直分隔线参数
        val startMinutes = timeRanges[0][0] / 100 * 60 + timeRanges[0][0] % 100
        val morningEndMinutes = timeRanges[0][1] / 100 * 60 + timeRanges[0][1] % 100
        val morningMinutes = (morningEndMinutes - startMinutes + 1).toFloat()
        val verticalLineX = width * morningMinutes / timeSpan
        val verticalTop = DensityUtils.dpToPx(3f).toFloat()
        val verticalBottom = (height - DensityUtils.dpToPx(25f)).toFloat()

        // 绘制垂直分隔线（虚线）
        linePaint.pathEffect = dashEffect
        canvas?.drawLine(verticalLineX, verticalTop, verticalLineX, verticalBottom, linePaint)
        // Clears the dash so the renderer's output and the axis lines that follow are drawn solid.
        linePaint.pathEffect = null
        chartRenderer?.drawChart(canvas, 0, -1, -1f)
        //绘制底部间距
        val bottom220W = DensityUtils.dpToPx(2f)
        val bottom220H =
            (height - DensityUtils.dpToPx(20f)).toFloat()
        val bottom220W1 =
            (width - DensityUtils.dpToPx(2f)).toFloat()
        linePaint.color = ResourceUtils.getColor(R.color.dark_second_text_color)
        canvas?.drawLine(bottom220W.toFloat(), bottom220H, bottom220W1, bottom220H, linePaint)
        //绘制竖线
        linePaint.strokeWidth = DensityUtils.dpToPx(1f).toFloat()
        // Ticks run 5dp, from height-25dp to height-20dp. This FILL_AND_STROKE style carries over
        // to the label boxes drawn later, so those boxes come out filled.
        linePaint.style = Paint.Style.FILL_AND_STROKE
        var tickH =
            (height - DensityUtils.dpToPx(25f)).toFloat()
        val x = DensityUtils.dpToPx(5f)
        var tickH1 =
            (height - DensityUtils.dpToPx(20f)).toFloat()
        canvas?.drawLine(x.toFloat(), tickH, x.toFloat(), tickH1, linePaint)
        //绘制文字
        textPaint.setTypeface(regularTypeface)
        textPaint.color = ResourceUtils.getColor(R.color.dark_second_text_color)
        textPaint.textSize = DensityUtils.spToPx(6f).toFloat()
        var x1 = DensityUtils.dpToPx(4f).toFloat()
        // LEFT, CENTER and RIGHT alignment keep the first and last time labels inside the view
        // edges and center the middle label on its tick.
        var tmpY = (height - DensityUtils.dpToPx(10f)).toFloat() // 底部基准线向下避让 10dp
        textPaint.textAlign = Paint.Align.LEFT
        canvas?.drawText(TimeSharingConfig.formatTime(timeRanges[0][0].toLong()), x1, tmpY, textPaint)

        // 绘制中间刻度
        x1 = ((morningMinutes) * (width) / (timeSpan)).toFloat()
        tickH = (height - DensityUtils.dpToPx(25f)).toFloat()
        tickH1 = (height - DensityUtils.dpToPx(20f)).toFloat()
        canvas?.drawLine(x1, tickH, x1, tickH1, linePaint)
        textPaint.textAlign = Paint.Align.CENTER
        tmpY = (height - DensityUtils.dpToPx(10f)).toFloat() // 底部基准线向下避让 10dp
        // The middle label shows the end time of session 0, at the same x as the session divider.
        canvas?.drawText(TimeSharingConfig.formatTime(timeRanges[0][1].toLong()), x1, tmpY, textPaint)

        // 绘制结束刻度
        x1 = (width - DensityUtils.dpToPx(5f)).toFloat()
        tickH = (height - DensityUtils.dpToPx(25f)).toFloat()
        tickH1 = (height - DensityUtils.dpToPx(20f)).toFloat()
        canvas?.drawLine(x1, tickH, x1, tickH1, linePaint)
        textPaint.textAlign = Paint.Align.RIGHT
        tmpY = (height - DensityUtils.dpToPx(10f)).toFloat() // 底部基准线向下避让 10dp
        // The end label uses the end time of session 1.
        canvas?.drawText(TimeSharingConfig.formatTime(timeRanges[1][1].toLong()), x1, tmpY, textPaint)

        //绘制左上角绘制最大值信号
        if (chartRenderer != null) {
            textPaint.color = Color.WHITE
            textPaint.textAlign = Paint.Align.LEFT
            textPaint.textSize = DensityUtils.spToPx(10f).toFloat()
            textPaint.typeface = boldTypeface
            val valueHigh = KLineStyle.formatVolume(priceBase, chartRenderer!!.maxPrice)
            val textWidthHigh = KLineStyle.measureTextWidth(valueHigh, textPaint)
            // The max label box spans 5dp to 20dp from the top and is the text width plus 10dp
            // wide.
            labelRect.left = 0
            labelRect.top = DensityUtils.dpToPx(5f)
            labelRect.bottom = labelRect.top + DensityUtils.dpToPx(15f)
            labelRect.right = labelRect.left + textWidthHigh + DensityUtils.dpToPx(10f)
            linePaint.color = ResourceUtils.getColor(R.color.colorPrimary)
            canvas?.drawRect(labelRect, linePaint)
            // Moving the left edge in by 5dp leaves 5dp of padding on each side of the text.
            labelRect.left += DensityUtils.dpToPx(5f)
            KLineStyle.drawTextInRect(
                canvas,
                textPaint,
                valueHigh,
                labelRect,
                Gravity.CENTER_VERTICAL
            )
            //绘制左下角绘制最小值信号
            val valueLow = KLineStyle.formatVolume(priceBase, chartRenderer!!.minPrice)
            val textWidthLow = KLineStyle.measureTextWidth(valueLow, textPaint)
            labelRect.left = 0
            // The min label box sits on the chart's bottom edge at height-25dp and is 15dp tall.
            labelRect.bottom = height - DensityUtils.dpToPx(25f)
            labelRect.top = labelRect.bottom - DensityUtils.dpToPx(15f)
            labelRect.right = labelRect.left + textWidthLow + DensityUtils.dpToPx(10f)
            linePaint.color = ResourceUtils.getColor(R.color.colorPrimary)
            canvas?.drawRect(labelRect, linePaint)
            labelRect.left += DensityUtils.dpToPx(5f)
            KLineStyle.drawTextInRect(
                canvas,
                textPaint,
                valueLow,
                labelRect,
                Gravity.CENTER_VERTICAL
            )
            //绘制基准线
            val baseY = chartRenderer!!.basePriceY
            // The base line is drawn only when baseY lies strictly inside the chart area, so a
            // base price off the current scale shows no line or text.
            if (baseY > DensityUtils.dpToPx(5f) && baseY < height - DensityUtils.dpToPx(25f)) {
                linePaint.color = ResourceUtils.getColor(R.color.color_dashline_traditional)
                // The style switches back to STROKE because the label boxes above left it on
                // FILL_AND_STROKE.
                linePaint.style = Paint.Style.STROKE
                linePaint.pathEffect = dashEffect
                val basePriceText =
                    KLineStyle.formatVolume(priceBase, chartRenderer!!.basePrice.toDouble())
                //查看宽度
                textPaint.textSize = DensityUtils.spToPx(8f).toFloat()
                textPaint.typeface = regularTypeface
                textPaint.textAlign = Paint.Align.RIGHT
                val baseWidth = KLineStyle.measureTextWidth(basePriceText, textPaint)
                //画虚线
                val stopX = (width - DensityUtils.dpToPx(10f) - baseWidth).toFloat()
                canvas?.drawLine(0f, baseY, stopX, baseY, linePaint)
                //画文本
                textPaint.textAlign = Paint.Align.LEFT
                labelRect.left = stopX.toInt()
                labelRect.right = width
                labelRect.top = baseY.toInt() - DensityUtils.dpToPx(5f)
                labelRect.bottom = labelRect.top + DensityUtils.dpToPx(10f)
                textPaint.color = ResourceUtils.getColor(R.color.color_dashline_traditional)
                KLineStyle.drawTextInRect(canvas, textPaint, basePriceText, labelRect, Gravity.TOP)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps chartRect and the renderer's bounds in step with the new size.
        updateChartBounds()
    }

    /**
     * The same instance is ignored. A rebuild happens only when switching between two non-null
     * stocks whose ids differ. A first stock, a null stock, or a stock with the same id is just
     * stored, and the renderer is then created later by updateData.
     */
    fun setStock(stock: Stock?) {
        if (this.stock === stock) return
        if (this.stock != null && stock != null && !this.stock!!.equalsId(stock)) {
            this.stock = stock
            reset()
            createChart()
        } else {
            this.stock = stock
        }
    }
}
