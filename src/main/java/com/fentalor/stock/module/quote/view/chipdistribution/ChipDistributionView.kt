/*
 * Draws a chip distribution chart in which each column of the data becomes a horizontal bar from
 * the left edge, with length set by volume and vertical position set by price or by row index.
 * setData and setPriceRange store the data and the optional price limits, then request a redraw.
 * onSizeChanged records the size that onDraw needs before it draws anything. onDraw draws the
 * borders, then the bars, then the price labels. Bars and borders share linePaint, and the labels
 * share textPaint, so each step sets the color, width or path effect it needs before drawing. A
 * double tap is passed to doubleClickListener.
 */
package com.fentalor.stock.module.quote.view.chipdistribution

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PathEffect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.fentalor.stock.R
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData

class ChipDistributionView(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {

    val logTag = "ChipDistributionView"
    private var viewWidth = 0 //控件宽
    private var viewHeight = 0 //控件高
    private var chartData: ChipDistributionData.ListData? = null
    /**
     * Pixels per column, recomputed on every drawChips; it is the fallback row spacing and bar
     * thickness when no positive priceScale is set.
     */
    private var indexScale = 0F
    private var minPriceLimit: Double? = null // 自定义最小价格
    private var maxPriceLimit: Double? = null //自定义最大价格
    /**
     * When this is null or not positive, bars are spaced by index, and labels derive their own
     * scale from the view height divided by the price span.
     */
    private var priceScale: Double? = null //像素/份 价格占据的空间

    //颜色相关
    private val averageColor = ResourceUtils.getColor(R.color.chip_average) //平均线颜色
    private val whiteColor = ResourceUtils.getColor(R.color.white)
    private val dividerColor = ResourceUtils.getColor(R.color.klineDividerColor) //边框
    private val textColor = ResourceUtils.getColor(R.color.klineTextColorDefault)
    private val supportColor = ResourceUtils.getColor(R.color.chip_support)
    private val pressureColor = ResourceUtils.getColor(R.color.chip_pressure)

    //常量数据
    private val labelHeight = DensityUtils.dpToPx(13f)            //价格指标的高度
    private val labelPadding = DensityUtils.dpToPx(2f)        //Label 边框距离

    //画笔
    private val linePaint = Paint()
    /**
     * Returns the same Paint object as linePaint, so changes made through it affect the next bar
     * or border drawing.
     */
    val paint: Paint get() = linePaint
    private val textPaint = TextPaint()
    /**
     * Reused for every label's background rectangle.
     */
    private val labelRect = RectF()
    /**
     * Only its top and bottom are read; they bound the label centers in drawPriceLabel.
     */
    private val chartRect = RectF()
    private var showBorder = true //是否显示边框

    /**
     * A double tap is consumed only when a listener is set; otherwise the default result is
     * returned.
     */
    private val gestureDetector: GestureDetector = GestureDetector(context, object: GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleClickListener?.let {
                    it.onClick(this@ChipDistributionView)
                return true
            }
            return super.onDoubleTap(e)
        }
    })

    /**
     * Attributes are read first, so showBorder is set before any drawing.
     */
    init {
        readAttributes(context, attributeSet)

        with(linePaint) {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.SQUARE
        }

        with(textPaint) {
            style = Paint.Style.FILL
            strokeWidth = DensityUtils.dpToPx(1f).toFloat()
            textSize = DensityUtils.spToPx(10f).toFloat()
            typeface = ResourcesCompat.getFont(context, R.font.dinpro_regular)
        }
    }

    private fun drawChips(canvas: Canvas) {
        val listData = this.chartData ?: return
        //自动计算出来 筹码分布点与点之间的距离
        indexScale = viewHeight.toFloat() / listData.column.size
        // A missing or non-positive scale becomes 0.0, which makes getBarY and computeLineWidth
        // fall back to index spacing.
        val priceScale = this.priceScale?.takeIf { it > 0 } ?: 0.0
        val width = computeLineWidth(indexScale, priceScale, listData)
        linePaint.strokeWidth = width

        // Right-side space is reserved from the width of the pressure-position text, so bars stop
        // short of the price labels.
        val priceLabelWidth = textPaint.measureText(listData.pressPosition.toString())        //Label 宽度
        // For example, a width of 400, a label width of 40, a padding of 4 and a volume span of
        // 720 give 0.5 px per volume unit; the bar with the minimum volume gets zero length.
        val volumeScale = (viewWidth - priceLabelWidth - (labelPadding * 2)) / (listData.maxVol - listData.minVol)
        AppLog.debug(logTag, "点的个数${listData.column.size};画笔宽度=${width
        };indexScale=${indexScale};volumeScale=${volumeScale};priceScale=$priceScale")
        listData.column.forEachIndexed() { index, bar ->
            if (bar.price in getLowerPrice(listData)..getUpperPrice(listData)) {
                val y = getBarY(indexScale, priceScale, index,
                    listData, bar)
                var x = (bar.vol - listData.minVol) * volumeScale
                // A price at or below the close uses the fall color; a price above it uses the
                // rise color.
                linePaint.color = if (bar.price - listData.close <= 0) CommonUtils.getPriceFallColor() else CommonUtils.getPriceRiseColor()
                canvas.drawLine(0f, y, x, y, linePaint)
            }
        }
    }

    /**
     * Draws only the top and bottom edges, each offset by half a pixel so the 1 px stroke falls
     * inside the view.
     */
    private fun drawBorders(canvas: Canvas) {
        if (!showBorder) {
            return
        }
        linePaint.color = dividerColor
        linePaint.strokeWidth = 1f
        // 上边框
        canvas.drawLine(0f,
            0.5f,
            viewWidth.toFloat(),
            0.5F,
            linePaint)

        //下边框
        canvas.drawLine(0f,
            (viewHeight - 0.5f),
            viewWidth.toFloat(),
            (viewHeight - 0.5f),
            linePaint)
    }

    /**
     * 绘制所有文字指标
     */
    private fun drawPriceLabels(canvas: Canvas) {
        // Sets the vertical label bounds to the full view height even when the method returns
        // early below.
        chartRect.set(0f,
            0f,
            0f,
            viewHeight.toFloat())
        val listData = this.chartData ?: return
        // Skips drawing when the prices are missing, the span is zero or the height is zero,
        // because the scale would divide by zero.
        if (listData.maxPrice == 0.0 || listData.minPrice == 0.0
            || (getUpperPrice(listData) - getLowerPrice(listData)) == 0.0 || viewHeight == 0) {
            //防止计算异常
            return
        }
        // For example, a height of 300 with bounds 12 and 9 gives 100 px per price unit.
        val priceScale = this.priceScale?.takeIf { it > 0 }
            ?: viewHeight / (getUpperPrice(listData)
                    - getLowerPrice(listData)) //区域内通道的分数，每份占据的空间
        //绘制上下2个最大、最小值
        drawPriceLabel(listData, getUpperPrice(listData), priceScale, pressureColor, textColor, false, false, null, canvas)
        drawPriceLabel(listData, getLowerPrice(listData), priceScale, pressureColor, textColor, false, false, null, canvas)
        //绘制压力位，支撑位，平均成本
        drawPriceLabel(listData, listData.pressPosition, priceScale, pressureColor, whiteColor, true, true, null, canvas)          //压力位
        drawPriceLabel(listData, listData.supPosition, priceScale, supportColor, whiteColor, true, true, null, canvas)             //支撑位
        drawPriceLabel(listData, listData.avgCost, priceScale, averageColor, whiteColor, true, true, null, canvas)                 //平均成本
    }

    /**
     * @param position 需要绘制这个价格
     * @param background 背景颜色
     * @param foreground 文字颜色
     */
    private fun drawPriceLabel(chartData: ChipDistributionData.ListData,
        position: Double, priceScale: Double, background: Int, foreground: Int, drawRound: Boolean = false, drawLine: Boolean = true, effect: PathEffect? = null, canvas: Canvas) {
        // Prices that are not positive or lie outside the visible bounds are not drawn.
        if (position <= 0 || position > getUpperPrice(chartData) || position < getLowerPrice(chartData)) {      //价格不合理或没有数据,不进行绘制
            return
        }
        // priceScale 每份占据的空间 Y: y坐标该处空间最上在方
        //(getUpperPrice(chartData) - position 占据的份数 越大y坐标越小
        // y 转换为能在自己控件显示的最大Y
        val y = (getUpperPrice(chartData) - position) * priceScale
        // The label center is clamped to at least half a label below the top and at most half a
        // label above the bottom, so the box stays inside the view; the guide line still uses the
        // unclamped y.
        var top = y.toFloat().coerceAtLeast(chartRect.top + labelHeight / 2F) //上
        top = top.coerceAtMost(chartRect.bottom - labelHeight / 2F) //下
        // The text is centered on the label center using the font metrics, where the top metric is
        // negative.
        val base = top - textPaint.fontMetrics.top / 2f - textPaint.fontMetrics.bottom / 2f
        AppLog.debug(logTag, "指标基准线=$base")
        val text = NumberFormatUtils.formatPrice(chartData.priceBase, position)
        val textWidth = textPaint.measureText(text)

        if (drawLine) {
            //需要画一条横线
            textPaint.color = background
            textPaint.pathEffect = effect
            // The guide line is drawn with textPaint in the label's background color and ends
            // where the label text begins.
            canvas.drawLine(0f, y.toFloat(), viewWidth - textWidth, y.toFloat(), textPaint)
        }
        //绘制背景
        labelRect.set(viewWidth - textWidth - labelPadding * 2,
            top - labelHeight / 2F,
            viewWidth.toFloat(),
            top + labelHeight / 2F)
        // The rounded background uses the color set in the drawLine branch, so it gets the
        // background color only when drawLine is also true, as in every call here.
        if (drawRound) {
            //需要画圆边
            canvas.drawRoundRect(labelRect, labelPadding.toFloat(), labelPadding.toFloat(), textPaint)
        }
        //绘制文字
        textPaint.color = foreground
        // The path effect is cleared so the text, and the next label's drawing, start without it.
        textPaint.pathEffect = null
        canvas.drawText(text, viewWidth - textWidth - labelPadding, base, textPaint)
    }

    /**
     * The custom upper limit, when set, overrides the data's maximum price for bars, labels and
     * line width.
     */
    private fun getUpperPrice(chartData: ChipDistributionData.ListData): Double {
        return maxPriceLimit ?: chartData.maxPrice
    }

    /**
     * The custom lower limit, when set, overrides the data's minimum price.
     */
    private fun getLowerPrice(chartData: ChipDistributionData.ListData): Double {
        return minPriceLimit ?: chartData.minPrice
    }

    /**
     * With a positive scale, y grows with the distance below the upper bound. Otherwise rows are
     * evenly spaced and centered in their slot; for example, index 0 with indexScale 3 gives y =
     * 1.5.
     */
    private fun getBarY(indexScale: Float,
        priceScale: Double,
        index: Int,
        chartData: ChipDistributionData.ListData,
        bar: ChipDistributionData.ColumnData): Float {
        return if (priceScale > 0) {
            ((getUpperPrice(chartData) - bar.price) * priceScale).toFloat()
        } else {
            //不支持贴近坐标轴两头显示
            return indexScale * (index.toFloat() + 0.5F)
        }
    }

    /**
     * The TypedArray is recycled once the showBorder flag has been read.
     */
    private fun readAttributes(context: Context, attributeSet: AttributeSet) {
        context.obtainStyledAttributes(attributeSet, R.styleable.ChipDistributionView).apply {
            //边框是否显示
            showBorder = getBoolean(R.styleable.ChipDistributionView_showBorder, true)
            recycle()
        }
    }

    /**
     * 按价格比例计算画笔宽度，使可见价格区间内的筹码条铺满对应的高度
     */
    private fun computeLineWidth(defaultWidth: Float, priceScale: Double, chartData: ChipDistributionData.ListData): Float {
        if (priceScale <= 0) {
            return defaultWidth
        }
        val startY: Float
        val startIndex: Int
        if (chartData.maxPrice < getUpperPrice(chartData)) {
            //顶部有空余空白 可以整理下线条粗细
            startY = ((getUpperPrice(chartData) - chartData.maxPrice) * priceScale).toFloat()
            startIndex = 0
        } else {
            //实际上压根限制不住可以到顶部的值,部分点容易超过指标空间，容易排除这部分
            startY = 0F
            startIndex = chartData.column.indexOfFirst { it.price <= getUpperPrice(chartData) }
        }
        val endY: Float
        val endIndex: Int
        if (chartData.minPrice > getLowerPrice(chartData)) {
            //底部有空余空白 可以整理下线条粗细
            endY = ((getUpperPrice(chartData) - chartData.minPrice) * priceScale).toFloat()
            endIndex = chartData.column.size
        } else {
            //底部的值能到底部,重新计算最适合的y轴坐标
            endY = height.toFloat()
            endIndex = chartData.column.indexOfLast { it.price >= getLowerPrice(chartData) } + 1
        }
        val w = endY - startY//腾挪的空间
        val priceIndexWidth = endIndex - startIndex
        // An empty or inverted band, or no columns counted, falls back to the per-index width.
        return if (w <= 0 || priceIndexWidth <= 0) {
            defaultWidth
        } else w / priceIndexWidth
    }

    /**
     * 设置自定义的价格上下限和价格比例，上下限都为空或上限不大于下限时不生效
     */
    fun setPriceRange(upperLimit: Double?, lowerLimit: Double?, scale: Double?) {
        if (upperLimit == null && lowerLimit == null) {
            return
        }
        if (upperLimit != null && lowerLimit != null && upperLimit <= lowerLimit) {
            return
        }
        this.maxPriceLimit = upperLimit
        this.minPriceLimit = lowerLimit
        this.priceScale = scale
        postInvalidate()
    }

    /**
     * Borders are drawn before the data check, so an empty chart still shows them; the labels are
     * drawn after the bars so they sit on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        AppLog.debug(logTag, "onDraw")
        //仅绘制 大小合理的任务
        if (viewWidth == 0 || viewHeight == 0) {
            return
        }
        drawBorders(canvas)
        //有数据再绘制 详情
        if (chartData?.column?.isNotEmpty() != true || (chartData != null && chartData!!.maxVol == 0L)) {
            return
        }
        drawChips(canvas)
        //画价格
        drawPriceLabels(canvas)
    }

    /**
     * Caches the size that every drawing step reads.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        AppLog.debug(logTag, "宽度=$w;高度=$h")
        invalidate()    //重绘静态数据
    }

    /**
     * Always returns true, so the view keeps receiving the touch stream that double-tap detection
     * needs.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(event)) return true
        super.onTouchEvent(event)
        return true
    }

    /**
     * Passing null clears the data, and onDraw then draws only the borders.
     */
    fun setData(chartData: ChipDistributionData.ListData?) {
        this.chartData = chartData
        chartData?.apply {
            AppLog.debug(logTag, "最大价格=${maxPrice};压力位=${pressPosition};平均成本=${
                avgCost
            };支撑位=${supPosition};最小价格=${minPrice}")
        }
        postInvalidate()//刷新数据
    }

    /**
     * While this is null, double taps are not consumed.
     */
    var doubleClickListener: OnClickListener? = null
}
