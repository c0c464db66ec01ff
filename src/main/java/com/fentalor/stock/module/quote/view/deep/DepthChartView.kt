/*
 * Draws an order-book depth chart from a price-ordered list of depth items. setData stores the
 * items, the split index between bids and asks, the price decimal scale and the size and price
 * ranges. onDraw then paints the axis labels and grid, the bid and ask curves with their filled
 * areas, and, during a long press, a crosshair with price and size tips. X maps price linearly
 * across the width between paddings, and y maps size from maxSize at the top of the plot down to
 * zero at the top of the bottom axis band. The touch handler only sets the long-press state and
 * touchX; drawing reads them on the next invalidate.
 */
package com.fentalor.stock.module.quote.view.deep

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.view.kline.KLineStyle
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData
import com.yx.quote.domainmodel.model.quote.data.DepthChartQuoteData
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 盘口分时，深度订单
 */
class DepthChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Indices below separatePosition are bids and the rest are asks. The first and last items are
     * read as the lowest and highest price, so the list is expected in ascending price order.
     */
    private val depthItems = ArrayList<DeepOrderQuoteData.DeepOrderData.DeepOrderItemData>()
    /**
     * Largest item size, which sets the top of the y scale. When it is zero, the vertical scale
     * becomes 0, so every point sits at the top of the plot.
     */
    private var maxSize = 0.0;
    private var maxPrice = 0.0;
    private var minPrice = 0.0;
    /**
     * Starts at -1 until setData runs. Curves and the middle price labels are drawn only when 0 <
     * separatePosition < depthItems.size.
     */
    private var separatePosition = -1
    /**
     * Decimal scale passed to NumberFormatUtils.formatPrice. setData replaces it with the data's
     * priceBase.
     */
    private var priceScale = 3

    /**
     * Shared by grid lines, curves, fills and the crosshair; each drawing step sets the colour and
     * style it needs before drawing.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.strokeWidth = UIUtil.dpToPx(1f).toFloat() }
    /**
     * Reused for the bid shape and then the ask shape, and reset before each one.
     */
    private val path = Path()

    private var bidColor = ResourceUtils.getColor(R.color.depth_chart_color_bid)
    private var askColor = ResourceUtils.getColor(R.color.depth_chart_color_ask)
    private var bidFillColor = ResourceUtils.getColor(R.color.deep_bid_color)
    private var askFillColor = ResourceUtils.getColor(R.color.deep_ask_color)

    //Axis and text settings
    private var axisTextColor = ResourceUtils.getColor(R.color.dark_second_text_color)
    private var axisTextSize: Float = UIUtil.spToPx(12f).toFloat()
    private var horAxisPadding = UIUtil.dpToPx(10f).toFloat()
    private var axisColor = ResourceUtils.getColor(R.color.dividerColor2)

    private var landCrossLineColor = ResourceUtils.getColor(R.color.depth_chart_cross_line_color)

    private var tipBgColor: Int = ResourceUtils.getColor(R.color.toastBgColor)
    private var tipTextColor: Int = ResourceUtils.getColor(R.color.dark_default_text_color)

    /**
     * The plot area is the view height minus the top and bottom padding, topPadding,
     * bottomAxisHeight and topChunk.
     */
    private var topPadding: Float = UIUtil.dpToPx(10f).toFloat()
    /**
     * Band at the bottom that holds the price labels and the selected-price tip; the curves'
     * zero-size line is its top edge.
     */
    private var bottomAxisHeight = UIUtil.dpToPx(28f).toFloat()

    private var axisMargin = UIUtil.dpToPx(10f).toFloat()

    /**
     * Radius of the selected-point dot; an inner circle 2 pixels smaller, in the tip background
     * colour, leaves a coloured ring.
     */
    private var pointRadius = UIUtil.dpToPx(3f).toFloat()

    /**
     * Reused for both tip boxes in drawSelection.
     */
    private var tmpRect = RectF()
    private var longTextRectHeight = UIUtil.dpToPx(18f).toFloat()
    private var tipMargin = UIUtil.dpToPx(4f).toFloat()

    private val paintText = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Subtracted from the plot height and added to every curve and crosshair y, pushing the
     * plotted shape down by this amount.
     */
    private var topChunk = 0f //Extra top space above the chart

    /**
     * Draw order puts the grid under the curves and the crosshair on top; nothing is drawn until
     * setData has supplied items.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (depthItems.isEmpty()) {
            return
        }

        drawAxis(canvas)

        drawDepthCurves(canvas)

        drawSelection(canvas)
    }

    /**
     * 绘制坐标轴
     */
    private fun drawAxis(canvas: Canvas?) {
        if (depthItems.isEmpty() || canvas == null) {
            return
        }

        // The right edge is measured from paddingEnd, so each edge sits in by its own padding.
        val contentStart = paddingStart + horAxisPadding
        val contentEnd = width - paddingEnd - horAxisPadding
        // A quarter of the text height is added to baselines so labels sit roughly centred on
        // their y.
        val textOffset = KLineStyle.getTextHeight(paintText.fontMetrics) / 4f
        // Baseline in the vertical middle of the bottom axis band.
        val axisBaseLine = (height - paddingBottom) - bottomAxisHeight / 2 + textOffset
        paintText.textSize = axisTextSize.toFloat()
        paintText.color = axisTextColor
        paintText.typeface = ResourceUtils.getTypeface(R.font.dinpro_regular)

        // 绘制最小价格
        paintText.textAlign = Paint.Align.LEFT
        val textMinPrice = NumberFormatUtils.formatPrice(priceScale, depthItems.first().price)
        canvas.drawText(
            textMinPrice,
            contentStart,
            axisBaseLine,
            paintText
        )

        // 绘制最大价格
        paintText.textAlign = Paint.Align.RIGHT
        val textMaxPrice = NumberFormatUtils.formatPrice(priceScale, depthItems.last().price)
        canvas.drawText(
            textMaxPrice,
            contentEnd,
            axisBaseLine,
            paintText
        )
        //在买入和卖出的临界点绘制价格提示
        if (separatePosition > 0 && separatePosition < depthItems.size) {
            val bidPrice = depthItems.getOrNull(separatePosition - 1)?.price ?: 0.0
            val askPrice = depthItems.getOrNull(separatePosition)?.price ?: 0.0
            //ask价格低于bid价格则不显示
            val hasRange = bidPrice <= askPrice
            if (!hasRange) {
                return
            }

            // Pixels per price unit over the width between paddings. For example, width 400 with
            // no padding and prices 10 to 20 give 40 px per unit, so a price of 14.5 lands at x =
            // 180.
            val sizePerPrice = (width - paddingStart - paddingEnd) / (maxPrice - minPrice)
            depthItems.getOrNull(separatePosition - 1)?.apply {
                paintText.textAlign = Paint.Align.RIGHT
                val minPriceWidth = KLineStyle.measureTextWidth(textMinPrice, paintText)
                val xAxis =
                    (paddingStart + (price - minPrice) * sizePerPrice).toFloat()
                val text = NumberFormatUtils.formatPrice(priceScale, price)
                val textWidth = KLineStyle.measureTextWidth(text, paintText)
                // The bid label is right-aligned to end at its point. It is drawn only if it
                // clears the min-price label on the left and its point lies at least one min-label
                // width inside contentEnd.
                if (xAxis - textWidth > contentStart + minPriceWidth && xAxis < contentEnd - minPriceWidth) {
                    canvas.drawText(
                        text,
                        xAxis,
                        axisBaseLine,
                        paintText
                    )
                }
            }

            //绘制 ASK 点价格
            depthItems.getOrNull(separatePosition)?.apply {
                paintText.textAlign = Paint.Align.LEFT
                val maxPriceWidth = KLineStyle.measureTextWidth(textMaxPrice, paintText)
                val xAxis =
                    (paddingStart + (price - minPrice) * sizePerPrice).toFloat()
                val text = NumberFormatUtils.formatPrice(priceScale, price)
                // The ask label starts at its point and is drawn only if it keeps a max-label
                // width clear of both the start and the end of the content.
                if (xAxis > contentStart + maxPriceWidth && KLineStyle.measureTextWidth(text, paintText) + xAxis < contentEnd - maxPriceWidth) {
                    canvas.drawText(
                        text,
                        xAxis,
                        axisBaseLine,
                        paintText
                    )
                }
            }
        }

        // 绘制最大量及网格线
        paintText.textAlign = Paint.Align.LEFT
        val maxSizeStr = QuoteFormatter.formatValue(maxSize)
        // The widest size label sets where the grid lines begin, so lines start after the labels
        // plus axisMargin.
        val maxSizeTextSize = KLineStyle.measureTextWidth(maxSizeStr, paintText)

        val pathStartX = paddingStart + horAxisPadding + maxSizeTextSize + axisMargin
        val pathEndX = width - paddingEnd - axisMargin
        val contentHeight =
            height - paddingTop - paddingBottom - topPadding - bottomAxisHeight - topChunk
        var startY = paddingTop + topPadding
        // Three grid lines are drawn from the top, labelled maxSize, 2/3 and 1/3 of it. For
        // example, a content height of 300 starting at y = 10 gives lines at 10, 110 and 210; the
        // zero line is not drawn.
        val spacing = contentHeight / 3f

        paint.color = axisColor

        for (i in 3 downTo 1) {
            canvas.drawText(
                QuoteFormatter.formatValue(maxSize / 3 * i),
                paddingStart + horAxisPadding,
                startY + textOffset,
                paintText
            )
            canvas.drawLine(
                pathStartX,
                startY,
                pathEndX,
                startY,
                paint
            )
            startY += spacing
        }
    }

    /**
     * 查找 x 偏离指定位置的点在曲线上的位置，找不到返回 -1
     */
    private fun findIndexAt(x: Int): Int {
        if (depthItems.isEmpty()) {
            return -1
        }
        val chunkWidth =
            if (NumberFormatUtils.isZero(maxPrice - minPrice)) 0.0 else (width - paddingStart - paddingEnd) / (maxPrice - minPrice)
        if (NumberFormatUtils.isZero(chunkWidth)) {
            return -1
        }
        val price = (x - paddingStart) / chunkWidth + minPrice
        if (depthItems.first().price > price) {
            return 0
        }
        if (depthItems.last().price < price) {
            return depthItems.size - 1
        }
        for (index in depthItems.indices) {
            if (depthItems[index].price == price) {
                return index
            } else if (index + 1 < depthItems.size && depthItems[index].price < price && depthItems[index + 1].price > price) {
                val min =
                    if (abs(depthItems[index].price - price) < abs(depthItems[index + 1].price - price)) index
                    else index + 1
                return min
            }
        }
        return -1
    }

    /**
     * 绘制十字星效果，显示选中点的值
     */
    private fun drawSelection(canvas: Canvas?) {
        if (depthItems.isEmpty() || canvas == null) {
            return
        }
        // Only drawn while a long press is active; touchX follows the finger after activation.
        if (longPressActive) {
            val index = findIndexAt(touchX)
            // getOrNull turns the -1 from findIndexAt into no crosshair.
            val item = depthItems.getOrNull(index) ?: return
            val chunkWidth =
                if (NumberFormatUtils.isZero(maxPrice - minPrice)) 0.0 else (width - paddingStart - paddingEnd) / (maxPrice - minPrice)
            val chunkHeight =
                if (NumberFormatUtils.isZero(maxSize)) 0.0 else (height - topPadding - topChunk - bottomAxisHeight - paddingTop - paddingBottom) / maxSize
            val x = (paddingStart + (item.price - minPrice) * chunkWidth).toFloat()
            paint.style = Paint.Style.STROKE
            paint.color = landCrossLineColor
            canvas.drawLine(
                x,
                paddingTop.toFloat(),
                x,
                height - paddingBottom - bottomAxisHeight,
                paint
            )

            val y =
                (topPadding + paddingTop + topChunk + (maxSize - item.size) * chunkHeight).toFloat()
            canvas.drawLine(
                paddingStart.toFloat(),
                y,
                (width - paddingEnd).toFloat(),
                y,
                paint
            )

            // The dot takes the bid colour left of the split and the ask colour from it on.
            if (index < separatePosition) {
                paint.color = bidColor
            } else {
                paint.color = askColor
            }
            paint.style = Paint.Style.FILL
            canvas.drawCircle(x, y, pointRadius, paint)
            paint.color = tipBgColor
            canvas.drawCircle(x, y, pointRadius - 2, paint)


            paintText.color = tipTextColor
            paintText.textSize = axisTextSize.toFloat()
            val target = NumberFormatUtils.formatPrice(priceScale, item.price)
            val targetWidth = KLineStyle.measureTextWidth(target, paintText)
            val targetHeight = KLineStyle.getTextHeight(paintText.fontMetrics)
            val boxStart: Float
            val boxEnd: Float
            // The price tip centres on x but is clamped to the left edge in the left half and the
            // right edge in the right half. For example, width 400, x 390, text 40 and margin 4
            // give boxEnd = min(414, 400) = 400 and boxStart = 352.
            if (x < width / 2) {
                boxStart = max(x - targetWidth / 2 - tipMargin, paddingStart.toFloat())
                boxEnd = (boxStart + targetWidth + tipMargin * 2)
            } else {
                boxEnd = min(x + targetWidth / 2 + tipMargin, (width - paddingEnd).toFloat())
                boxStart = (boxEnd - targetWidth - tipMargin * 2)
            }
            // The tip sits inside the bottom axis band, over the price labels.
            val top = (height - paddingBottom) - bottomAxisHeight + tipMargin
            val bottom = top + longTextRectHeight

            tmpRect.set(boxStart, top, boxEnd, bottom)
            paint.color = tipBgColor
            paint.style = Paint.Style.FILL_AND_STROKE
            paintText.typeface = ResourceUtils.getTypeface(R.font.dinpro_medium)
            canvas.drawRect(tmpRect, paint)
            canvas.drawText(
                target,
                tmpRect.centerX() - targetWidth / 2,
                tmpRect.centerY() + targetHeight / 4,
                paintText
            )

            // The size tip is pinned to the left edge, vertically centred on the crosshair's y.
            val yTargetText = QuoteFormatter.formatValue(item.size.toDouble())
            val yTargetWidth = KLineStyle.measureTextWidth(yTargetText, paintText)
            val rectRight = paddingStart + yTargetWidth + tipMargin
            tmpRect.set(
                paddingStart.toFloat(),
                y - longTextRectHeight / 2,
                rectRight,
                y + longTextRectHeight / 2
            )
            canvas.drawRect(tmpRect, paint)
            canvas.drawText(
                yTargetText,
                tmpRect.centerX() - yTargetWidth / 2,
                tmpRect.centerY() + targetHeight / 4,
                paintText
            )
        }
    }

    /**
     * True from ACTION_DOWN until the long press fires or the touch moves or ends.
     */
    private var touchPending: Boolean = false
    private var downX = 0
    private var downY = 0
    private var touchX = 0
    private var longPressActive = false
    /**
     * Runs after the long-press timeout. If the touch is still pending, it turns on the crosshair
     * at the down position and asks the parent not to intercept, so following moves keep reaching
     * this view.
     */
    private val longPressRunnable = Runnable {
        if (touchPending) {
            longPressActive = true
            touchPending = false
            touchX = downX
            invalidate()
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    /**
     * Returns true for every non-null event, so the view receives the whole gesture starting from
     * ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                touchPending = true
                postDelayed(
                    longPressRunnable,
                    ViewConfiguration.getLongPressTimeout().toLong()
                )
            }
            MotionEvent.ACTION_MOVE -> {
                // Once active, every move updates the crosshair position and redraws.
                if (longPressActive) {
                    touchX = x
                    invalidate()
                    return true
                }

                // Moving more than 20 px on either axis before the timeout cancels the pending
                // long press.
                if (touchPending && (abs(downX - x) > 20 || abs(downY - y) > 20)) {
                    removeCallbacks(longPressRunnable)
                    touchPending = false
                }
            }
            // Lifting or cancelling clears the long-press state and redraws, which removes the
            // crosshair.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                removeCallbacks(longPressRunnable)
                longPressActive = false
                touchPending = false
                invalidate()
            }
            else -> {
                removeCallbacks(longPressRunnable)
                longPressActive = false
                touchPending = false
                invalidate()
            }
        }
        return true
    }

    /**
     * 绘制深度曲线
     */
    private fun drawDepthCurves(canvas: Canvas?) {
        if (depthItems.isEmpty() || canvas == null) {
            return
        }
        // Same price-to-x scale as drawAxis; a flat price range gives 0, placing every point at
        // paddingStart.
        val sizePerPrice =
            if (NumberFormatUtils.isZero(maxPrice - minPrice)) 0.0 else (width - paddingStart - paddingEnd) / (maxPrice - minPrice)
        val bandWidth =
            if (NumberFormatUtils.isZero(maxSize)) 0.0 else (height - topPadding - topChunk - bottomAxisHeight - paddingTop - paddingBottom) / maxSize
        if (separatePosition <= 0 || separatePosition >= depthItems.size) {
            return
        }

        // --- draw bid
        paint.color = bidColor
        paint.style = Paint.Style.STROKE
        path.reset()
        var lastX = 0f
        for (i in 0 until separatePosition) {
            val startX = paddingStart + (depthItems[i].price - minPrice) * sizePerPrice
            // For example, maxSize 1000 and a plot height of 200 give bandWidth 0.2, so a size of
            // 250 sits (1000 - 250) * 0.2 = 150 px below the plot top.
            val startY = paddingTop + topPadding + topChunk + (maxSize - depthItems[i].size) * bandWidth
            lastX = startX.toFloat()
            if (i == 0) {
                path.moveTo(startX.toFloat(), startY.toFloat())
            } else {
                path.lineTo(startX.toFloat(), startY.toFloat())
            }
        }
        // The bid line is stroked first; the same path is then extended into a closed shape for
        // the fill.
        canvas.drawPath(path, paint)

        paint.style = Paint.Style.FILL
        paint.color = bidFillColor
        // Drops from the last bid point to the top of the axis band, runs left to paddingStart,
        // then closes back to the first bid point.
        path.lineTo(lastX, (height - paddingBottom - bottomAxisHeight).toFloat())
        path.lineTo(
            paddingStart.toFloat(),
            (height - paddingBottom - bottomAxisHeight).toFloat()
        )
        path.close()
        canvas.drawPath(path, paint)

        //--- draw ask
        paint.color = askColor
        paint.style = Paint.Style.STROKE
        path.reset()
        // Asks run from separatePosition to the end, starting a new subpath at the first ask.
        for (i in separatePosition until depthItems.size) {
            val startX = paddingStart + (depthItems[i].price - minPrice) * sizePerPrice
            val startY = paddingTop + topPadding + topChunk + (maxSize - depthItems[i].size) * bandWidth
            lastX = startX.toFloat()
            if (i == separatePosition) {
                path.moveTo(startX.toFloat(), startY.toFloat())
            } else {
                path.lineTo(startX.toFloat(), startY.toFloat())
            }
        }
        canvas.drawPath(path, paint)

        paint.style = Paint.Style.FILL
        paint.color = askFillColor
        // The ask fill drops from the last ask point and returns along the band top to the first
        // ask's x before closing.
        path.lineTo(lastX, (height - paddingBottom - bottomAxisHeight).toFloat())
        val askEndX =
            paddingStart + (depthItems[separatePosition].price - minPrice) * sizePerPrice
        path.lineTo(
            askEndX.toFloat(),
            (height - paddingBottom - bottomAxisHeight).toFloat()
        )
        path.close()
        canvas.drawPath(path, paint)
    }

    /**
     * Null or empty data returns before clear, so the chart keeps showing the previous data.
     */
    fun setData(data: DepthChartQuoteData?) {
        if (data == null || data.depthDataList.isNullOrEmpty()) {
            return
        }
        depthItems.clear()
        depthItems.addAll(data.depthDataList)
        separatePosition = data.separatePosition
        priceScale = data.priceBase
        // maxSize is the largest size among the items; the first and last prices become the price
        // range.
        maxSize = depthItems.maxOfOrNull { it.size }?.toDouble() ?: 0.0
        minPrice = depthItems.getOrNull(0)?.price ?: 0.0
        maxPrice = depthItems.getOrNull(depthItems.size - 1)?.price ?: 0.0
        // postInvalidate schedules a redraw of the view with the new data.
        postInvalidate()
    }

}
