/*
 * Draws one horizontal sample line, centered vertically and inset by lineMargin on both sides,
 * with its width, color and dash read once from XML attributes in init. A host passes a DrawConfig
 * to applyConfig. That call decides whether this sample matches the config, and a matching sample
 * is drawn in selectColor instead of color. updateStroke replaces the paint's width and dash
 * pattern directly. applyConfig compares against the paint's current stroke width, so an earlier
 * updateStroke call changes what counts as a match.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.zaldavex.draw.DensityUtils
import com.zaldavex.draw.DrawConfig

class LineStyleView constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {
    /**
     * Shared stroke paint: init sets its width and path effect, updateStroke may replace them, and
     * onDraw reassigns its color on every frame.
     */
    val style = Paint(Paint.ANTI_ALIAS_FLAG)

    var dashPathEffectArray: FloatArray? = null

    var color = ResUtils.getColor(R.color.line_style_color)
    var selectColor: Int = Color.BLUE
    var lineHeight = DensityUtils.dp2px(1f).toInt()
    private var lineMargin = DensityUtils.dp2px(10f).toInt()

    private var dashLength: Int = DensityUtils.dp2pxInt(2).toInt()
    private var useDash: Boolean = false
    private var dashed: Boolean = false

    private var selected = false

    init {
        style.style = Paint.Style.STROKE
        style.strokeCap =  Paint.Cap.ROUND
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineStyleView)
        color = typedArray.getColor(R.styleable.LineStyleView_ls3_color, color)
        lineHeight =
            typedArray.getDimensionPixelSize(R.styleable.LineStyleView_ls4_lineHeight, lineHeight)
        useDash = typedArray.getBoolean(R.styleable.LineStyleView_ls2_useDash, useDash)
        dashed = typedArray.getBoolean(R.styleable.LineStyleView_ls0_dashed, dashed)
        dashLength =
            typedArray.getDimensionPixelSize(R.styleable.LineStyleView_ls1_dashLength, dashLength)
        lineMargin =
            typedArray.getDimensionPixelSize(R.styleable.LineStyleView_ls5_lineMargin, lineMargin)
        typedArray.recycle()
        style.strokeWidth = lineHeight.toFloat()
        if (dashed) {
            // The on and off intervals are both dashLength, so a 2dp dash draws 2dp of line then
            // leaves a 2dp gap, starting at phase 0.
            dashPathEffectArray = floatArrayOf(dashLength.toFloat(), dashLength.toFloat())
            style.pathEffect = DashPathEffect(dashPathEffectArray, 0f)
        }
    }

    fun applyConfig(config: DrawConfig) {
        selectColor = config.lineColor
        // There are three cases. Without useDash, a sample matches by exact float equality of
        // stroke width. With useDash and a config lineType of 0, the solid (not dashed) sample
        // matches. Otherwise the first dash interval, truncated to an Int, must equal dashLength,
        // so 6.7 becomes 6 and matches a 6px dash; a null dash array never matches.
        selected = if (!useDash) {
            style.strokeWidth == config.strokeWidth
        }else if (config.lineType == 0) {
            !dashed
        } else config.dashPathEffect?.let {
             dashLength == it[0].toInt()
        }?:false
        invalidate()
    }

    fun updateStroke(strokeWidth:Float, pathEffect: PathEffect?) {
        style.pathEffect = pathEffect
        style.strokeWidth = strokeWidth
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        style.color = if (selected) selectColor else color
        // With a width of 100 and a lineMargin of 10, the line runs from x 10 to x 90 at height /
        // 2.
        canvas.drawLine(lineMargin.toFloat(), height / 2f, (width - lineMargin).toFloat(), height / 2f, style)
    }
}
