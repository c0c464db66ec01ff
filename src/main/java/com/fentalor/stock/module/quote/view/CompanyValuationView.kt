/*
 * Draws a valuation history chart: three horizontal and three vertical grid lines, a filled band
 * between the stdUp and stdDown levels, the values as a polyline, a dashed mean line, max,
 * midpoint and min labels, and start, middle and end dates. setValuationData fills the values,
 * extremes, dates and band levels and queues a redraw. onSizeChanged sets the chart area that
 * onDraw maps values into. Heights are the fraction (max - v) / range of chartHeight, so max sits
 * on the top line and min on the bottom. onDraw reuses one Paint for every shape, so it resets
 * style, colour, width and dash effect at each step.
 */
package com.fentalor.stock.module.quote.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.api.response.ValuationResponse
import com.fentalor.stock.module.quote.view.kline.KLineStyle
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog

class CompanyValuationView(context: Context, attr: AttributeSet?) : View(context, attr) {

    private var meanLineColor: Int = 0
    private var fillColor: Int = 0
    private var labelColor: Int = 0
    private var labelTextSize: Float = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val dashPathEffect =
        DashPathEffect(floatArrayOf(8f, 8f, 8f, 8f), 0f)
    private val values = arrayListOf<Double>()
    private var mean = 0.0
    private var max = 0.0
    private var min = 0.0
    /**
     * Dates are longs in yyyyMMddHHmmssSSS form, which onDraw turns back into strings for the
     * yyyy/MM/dd labels.
     */
    private var endDate = 0L
    private var stdUp = 0.0
    private var stdDown = 0.0
    private var midDate = 0L
    private var startDate = 0L

    /**
     * This is the drawing area left after the view padding and the extra insets below are removed.
     * It stays 0 until the first onSizeChanged.
     */
    private var chartWidth = 0f
    private var chartHeight = 0f

    /**
     * These insets sit inside the view's own padding. The 30dp top and bottom insets leave room
     * for the value labels and the date row.
     */
    private var leftPadding = UIUtil.dpToPx(12f).toFloat()
    private var rightPadding = UIUtil.dpToPx(12f).toFloat()
    private var topPadding = UIUtil.dpToPx(30f).toFloat()
    private var bottomPadding = UIUtil.dpToPx(30f).toFloat()

    private var gridColor = 0
    private var lineColor = 0

    /**
     * This is zero when every value is equal. The series loop, band and mean line check for that case.
     */
    private val range get() = max - min

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = UIUtil.dpToPx(1f).toFloat()

        textPaint.textSize = UIUtil.spToPx(12f).toFloat()

        loadAttributes(context, attr)

        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun loadAttributes(context: Context, attr: AttributeSet?) {
        // Each colour falls back to an app colour resource when the layout does not set it.
        // recycle runs only after every read is done.
        context.obtainStyledAttributes(attr, R.styleable.CompanyValuationView).run {
            gridColor = getColor(
                R.styleable.CompanyValuationView_gridColor,
                ResourceUtils.getColor(R.color.klineDividerColor)
            )
            lineColor = getColor(
                R.styleable.CompanyValuationView_lineColor,
                ResourceUtils.getColor(R.color.colorAccent)
            )
            fillColor = getColor(
                R.styleable.CompanyValuationView_fillColor,
                ResourceUtils.getColor(R.color.stall_buy_bg)
            )
            // The mean line colour is read from the meanTextColor attribute.
            meanLineColor = getColor(
                R.styleable.CompanyValuationView_meanTextColor,
                ResourceUtils.getColor(R.color.dark_second_text_color)
            )
            labelColor = getColor(
                R.styleable.CompanyValuationView_labelColor,
                ResourceUtils.getColor(R.color.dark_third_text_color)
            )
            labelTextSize = getDimensionPixelSize(
                R.styleable.CompanyValuationView_labelTextSize,
                UIUtil.spToPx(10f)
            ).toFloat()
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (values.isEmpty()) {
            return
        }
        if (canvas == null) {
            return
        }

        // Clears the dash effect that the previous frame's mean line left on the shared paint, so
        // the grid and series draw solid.
        paint.pathEffect = null
        paint.color = gridColor
        paint.strokeWidth = 1f

        // 绘制横向的线
        var y = paddingTop + topPadding
        var x = paddingStart + leftPadding

        val rowHeight = chartHeight / 2f
        // Draws three lines, chartHeight / 2 apart, at the top, middle and bottom of the chart.
        for (i in 0..2) {
            canvas.drawLine(x, y, x + chartWidth, y, paint)
            y += rowHeight
        }

        // 绘制竖向的线
        y = paddingTop + topPadding
        val columnWidth = chartWidth / 2f
        for (i in 0..2) {
            canvas.drawLine(x, y, x, y + chartHeight, paint)
            x += columnWidth
        }

        // 绘制 stdUp 到 stdDown 区间的填充矩形
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        // Gives each band edge as a fraction from the top. For example, max 20, min 10 and stdUp
        // 18 give (20 - 18) / 10 = 0.2, so that edge sits 20% down.
        val stdUpH = if (range == 0.0) 0.5f else ((max - stdUp) / range).toFloat()

        val stdDownH = if (range == 0.0) 0.5f else ((max - stdDown) / range).toFloat()

        x = paddingStart + leftPadding
        y = paddingTop + topPadding + stdUpH * chartHeight
        canvas.drawRect(
            x,
            y,
            paddingStart + leftPadding + chartWidth,
            paddingTop + topPadding + stdDownH * chartHeight,
            paint
        )

        paint.style = Paint.Style.STROKE
        var h: Float

        x = paddingStart + leftPadding
        y = paddingTop + topPadding

        paint.color = lineColor
        paint.strokeWidth = UIUtil.dpToPx(1f).toFloat()
        // A single value is drawn as one point at the chart's top-left corner, whatever that value
        // is.
        if (values.size == 1) {
            canvas.drawPoint(x, y, paint)
        } else {
            path.reset()

            // Spreads n values over n - 1 gaps, so the last point lands on the right edge. For
            // example, 300px with 4 values gives x offsets 0, 100, 200 and 300.
            val columnWidth = chartWidth / (values.size - 1)
            values.forEachIndexed { i, value ->
                h = if (range == 0.0) {
                    chartHeight / 2
                } else {
                    ((max - value) / range).toFloat() * chartHeight
                }
                if (i == 0) {
                    path.moveTo(x, y + h)
                } else {
                    path.lineTo(x, y + h)
                }

                x += columnWidth
            }
            canvas.drawPath(path, paint)
        }

        // 绘制平均值线
        paint.pathEffect = dashPathEffect
        paint.strokeWidth = UIUtil.dpToPx(1f).toFloat()
        paint.color = meanLineColor

        x = paddingStart + leftPadding
        y =
            paddingTop + topPadding + (if (range == 0.0) 0.5f else ((max - mean) / range).toFloat()) * chartHeight
        canvas.drawLine(x, y, x + chartWidth, y, paint)

        textPaint.color = labelColor
        textPaint.textSize = labelTextSize

        // 绘制y轴上的字
        val textHeight = KLineStyle.getTextHeight(textPaint.fontMetrics)

        textPaint.textAlign = Paint.Align.LEFT

        // The y labels are left aligned 2dp inside the chart and 5dp above the top, middle and
        // bottom lines. They show max, (max + min) / 2 and min with two decimals.
        x = paddingStart + leftPadding + UIUtil.dpToPx(2f)
        y = paddingTop + topPadding - UIUtil.dpToPx(5f)
        canvas.drawText(NumberFormatUtils.formatDecimal(2, max), x, y, textPaint)

        y += chartHeight / 2
        canvas.drawText(NumberFormatUtils.formatDecimal(2, (max + min) / 2), x, y, textPaint)

        y += chartHeight / 2
        canvas.drawText(NumberFormatUtils.formatDecimal(2, min), x, y, textPaint)

        // The date row sits one text height plus 5dp below the chart's bottom line.
        y = paddingTop + topPadding + chartHeight + textHeight + UIUtil.dpToPx(5f)
        canvas.drawText(DateUtils.convertDate(startDate.toString(), "yyyyMMddHHmmssSSS", "yyyy/MM/dd"), x, y, textPaint)

        // The middle date is centred, and the end date is right aligned 2dp inside the right edge.
        x = paddingStart + leftPadding + chartWidth / 2
        textPaint.textAlign = Paint.Align.CENTER
        canvas.drawText(DateUtils.convertDate(midDate.toString(), "yyyyMMddHHmmssSSS", "yyyy/MM/dd"), x, y, textPaint)

        x += chartWidth / 2 - UIUtil.dpToPx(2f)
        textPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(DateUtils.convertDate(endDate.toString(), "yyyyMMddHHmmssSSS", "yyyy/MM/dd"), x, y, textPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // For example, a 400px width with no view padding and 12dp insets at density 3 (36px each)
        // gives chartWidth 328.
        chartWidth = w - paddingStart - paddingEnd - leftPadding - rightPadding
        chartHeight = h - paddingTop - paddingBottom - topPadding - bottomPadding
    }

    fun setValuationData(valuation: ValuationResponse?) {
        // Null or empty input keeps the current series, extremes and dates and skips the redraw.
        // Only stdUp and stdDown are reset to 0 below.
        if (valuation != null && !valuation.beanList.isNullOrEmpty()) {
            values.clear()
            // Reverses the response's own list in place, so the start date, mean and band levels
            // come from what was its last element.
            valuation.beanList.reverse()
            mean = valuation.beanList.first().mean
            endDate = valuation.beanList.last().date
            startDate = valuation.beanList.first().date
            // The middle date uses index size / 2, which is index 2 for both 4 and 5 beans.
            midDate = if (valuation.beanList.size > 1) {
                valuation.beanList[valuation.beanList.size / 2].date
            } else {
                valuation.beanList[0].date
            }
            for (bean in valuation.beanList) {
                values.add(bean.value)
            }
            max = values.maxOrNull() ?: 0.0
            min = values.minOrNull() ?: 0.0
            AppLog.debug("CompanyValuationView", "max=$max min=$min mean=$mean")
            // postInvalidate only queues the redraw and may be called off the UI thread.
            postInvalidate()
        }
        if (valuation != null && !valuation.beanList.isNullOrEmpty()) {
            val bean = valuation.beanList[0]
            stdUp = bean.stdUp
            stdDown = bean.stdDown
        } else {
            stdUp = 0.0
            stdDown = 0.0
        }
    }
}
