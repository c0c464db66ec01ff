/*
 * Draws two net-flow series from NetFlowData as stroked lines with gradient fills beneath them,
 * the first in the rise color and the second in the fall color. setData, the mBezierable setter
 * and onMeasure rebuild the four Path objects through updatePaths, using either straight segments
 * or quadratic smoothing. onSizeChanged builds the vertical gradients, and onDraw only paints the
 * prebuilt paths. Paths need a measured size, so data set before layout is plotted once onMeasure
 * runs.
 */
package com.fentalor.stock.views.netflow

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

/**
 * 净流入折线图
 */
class NetFlowView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : View(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    private var data: NetFlowData? = null

    fun setData(data: NetFlowData?) {
        this.data = data
        updatePaths()
        invalidate()
    }

    /**
     * Switching the mode re-runs setData with the current data, so the paths are rebuilt and
     * redrawn at once.
     */
    var mBezierable: Boolean = false
        set(value) {
            field = value
            setData(data)
        }
    
    private lateinit var mPaint: Paint
    private lateinit var mGradientPaint: Paint

    private var strokeWidth = 1f
    private var riseGradient: LinearGradient? = null
    private var riseColor = 0
    private var fallGradient: LinearGradient? = null
    private var fallColor = 0

    /**
     * Each series has an outline path for stroking and an area path for the gradient fill.
     */
    private val longPath = Path()
    private val longFillPath = Path()

    private val shortPath = Path()
    private val shortFillPath = Path()

    init {
        // Attributes must be read first, because initPaints copies strokeWidth into the stroke
        // paint.
        initAttributes(context, attrs)
        initPaints()
    }

    private fun resetPaths() {
        longPath.reset()
        longFillPath.reset()

        shortPath.reset()
        shortFillPath.reset()
    }

    private fun addQuadCurve(m1: Pair<Float, Float>, m2: Pair<Float, Float>, vararg paths: Path) {
        paths.forEach {
            it.quadTo(m1.first, m1.second, m2.first, m2.second)
        }
    }

    /**
     * Falls back to the rise and fall color resources and a 1dp stroke when the attributes are
     * absent, and the TypedArray is recycled after reading.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.NetFlowView)
        riseColor = array.getColor(R.styleable.NetFlowView_nfv_b_riseColor, ResourceUtils.getColorFrom(context, R.color.rise))
        fallColor = array.getColor(R.styleable.NetFlowView_nfv_c_fallColor, ResourceUtils.getColorFrom(context, R.color.fall))
        strokeWidth = array.getDimension(R.styleable.NetFlowView_nfv_a_strokeWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics))
        array.recycle()
    }

    private fun initPaints() {
        mPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@NetFlowView.strokeWidth
        }
        mGradientPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            // Alpha 102 on the 0–255 scale keeps the filled area translucent under the lines.
            alpha = 102
        }
    }

    private fun updatePaths() {
        val width = realWidth
        val height = realHeight
        // Without a laid-out size or any points, the method returns before resetPaths, so
        // previously built paths are left in place.
        if (width <= 0 || height <= 0 || (data?.longDatas?.size ?: 0) <= 0) return
        resetPaths()
        if (mBezierable){
            buildBezierPaths(width, height)
        }else{
            buildLinearPaths(width, height)
        }
    }


    private fun buildBezierPaths(width: Int, height: Int) {
        val data = data ?: return
        // A zero range, where every value is 0, would make the y mapping divide by zero, so
        // nothing is built.
        if (data.range <= 0) return
        var xs = 0f
        // With fewer than 4 points, smoothing is skipped and straight segments are drawn instead.
        if (data.longDatas.size<4){
            buildLinearPaths(width, height)
            return
        }

        val longPoints = arrayListOf<Pair<Float, Float>>()
        val shortPoints = arrayListOf<Pair<Float, Float>>()
        // Fill paths begin at the bottom-left corner so the area closes against the bottom edge.
        longFillPath.moveTo(0f, height.toFloat())
        shortFillPath.moveTo(0f, height.toFloat())
        for (i in 0 until data.longDatas.size) {
            // x is spaced by slot index over digits, so a partial session covers only part of the
            // width. For example, width 240, digits 120 and i 30 give x 60.
            xs = (width * i).toFloat() / data.digits
            // y maps maxValue to 0 and minValue to height. With max 5, min -5 and height 100, a
            // value of 0 lands at y 50.
            val y1 = ((data.maxValue - data.longDatas[i]) / data.range * height).toFloat()
            longPoints.add(xs to y1)
            val y2 = ((data.maxValue - data.shortDatas[i]) / data.range * height).toFloat()
            shortPoints.add(xs to y2)
            if (i == 0) {
                longPath.moveTo(longPoints[0].first, longPoints[0].second)
                shortPath.moveTo(shortPoints[0].first, shortPoints[0].second)
                longFillPath.lineTo(longPoints[0].first, longPoints[0].second)
                shortFillPath.lineTo(shortPoints[0].first, shortPoints[0].second)
            }
            // Curves start at the second point, so every point in turn serves as a control.
            if (i > 0) {
                // 以倒数第二个点为控制点、最后两点的中点为终点绘制二次贝塞尔曲线
                val longC = longPoints.takeLast(2)
                val shortC = shortPoints.takeLast(2)
                // Midpoint of the previous and current point: (10,40) and (20,20) give (15,30),
                // reached by a curve pulled toward (10,40).
                val longM1 = Pair((longC.sumOf { it.first.toDouble() } / 2).toFloat(), (longC.sumOf { it.second.toDouble() } / 2).toFloat())
                val shortM1 = Pair((shortC.sumOf { it.first.toDouble() } / 2).toFloat(), (shortC.sumOf { it.second.toDouble() } / 2).toFloat())
                addQuadCurve(longC[0], longM1, longPath, longFillPath)
                addQuadCurve(shortC[0], shortM1, shortPath, shortFillPath)
            }
        }
        // The curve stops at the last midpoint, so the fill drops to the bottom edge at the last
        // point's x.
        longFillPath.lineTo(xs, height.toFloat())
        shortFillPath.lineTo(xs, height.toFloat())
    }

    private fun buildLinearPaths(width: Int, height: Int) {
        val data = data ?: return
        if (data.range <= 0) return
        var xs = 0f
        longFillPath.moveTo(0f, height.toFloat())
        shortFillPath.moveTo(0f, height.toFloat())
        for (i in 0 until data.longDatas.size) {
            xs = (width * i).toFloat() / data.digits
            val y1 = ((data.maxValue - data.longDatas[i]) / data.range * height).toFloat()
            val y2 = ((data.maxValue - data.shortDatas[i]) / data.range * height).toFloat()
            if (i == 0) {
                longPath.moveTo(xs, y1)
                shortPath.moveTo(xs, y2)
            } else {
                longPath.lineTo(xs, y1)
                shortPath.lineTo(xs, y2)
            }
            // Fill paths follow every point, including the first, after starting at the
            // bottom-left corner.
            longFillPath.lineTo(xs, y1)
            shortFillPath.lineTo(xs, y2)
        }
        longFillPath.lineTo(xs, height.toFloat())
        shortFillPath.lineTo(xs, height.toFloat())
    }

    /**
     * Drawable size without padding, taken from measured values so it is valid from onMeasure
     * onward.
     */
    private val realHeight: Int
        get() = measuredHeight - paddingTop - paddingBottom

    private val realWidth: Int
        get() = (measuredWidth - paddingLeft - paddingRight)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = data ?: return
        if (data.longDatas.isEmpty()) return
        // Clears any path effect before stroking, since both series share this paint.
        mPaint.pathEffect = null
        mPaint.color = riseColor
        canvas.drawPath(longPath, mPaint)
        mGradientPaint.shader = riseGradient
        canvas.drawPath(longFillPath, mGradientPaint)

        mPaint.color = fallColor
        // The second series is painted after the first, so it lies on top where they overlap.
        canvas.drawPath(shortPath, mPaint)
        mGradientPaint.shader = fallGradient
        canvas.drawPath(shortFillPath, mGradientPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Paths are rebuilt on every measure pass so the plot follows size changes.
        if (data != null){
            updatePaths()
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Gradients run vertically over the full view height, fading from the series color to
        // transparent. Until the first size change they are null.
        riseGradient = LinearGradient(0f, 0f, 0f, height.toFloat(), riseColor, ResourceUtils.getColor(R.color.transparent), Shader.TileMode.CLAMP)
        fallGradient = LinearGradient(0f, 0f, 0f, height.toFloat(), fallColor, ResourceUtils.getColor(R.color.transparent), Shader.TileMode.CLAMP)
    }


}
