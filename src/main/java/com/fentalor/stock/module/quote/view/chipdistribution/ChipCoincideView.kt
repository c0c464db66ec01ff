/*
 * Draws a chip-distribution range bar: a full-width divider-coloured strip stands for the 90%
 * price range, and the 70% range is overlaid as a gradient segment placed in proportion to prices
 * inside it. The 90% endpoint labels sit below the strip at its two ends, and the 70% labels sit
 * above it, centred on the segment's edges. setData stores the entry and requests a redraw.
 * onSizeChanged builds the gradient that onDraw uses as the shader only while filling the 70%
 * segment. Nothing is drawn while the view has zero size, either range is missing, or the 90%
 * range has zero width.
 */
package com.fentalor.stock.module.quote.view.chipdistribution

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData

class ChipCoincideView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    private var gradient: LinearGradient? = null
    override fun getTag(): Any? = super.getTag()

    private val tag = "ChipCoincideView"
    private val backgroundColor = ResourceUtils.getColor(R.color.colorForeground)
    private val buyStartColor = ResourceUtils.getColor(R.color.stock_buy_start)
    private val buyEndColor = ResourceUtils.getColor(R.color.stock_buy_end)
    private val dividerColor = ResourceUtils.getColor(R.color.klineDividerColor)
    private val textColor = ResourceUtils.getColor(R.color.dark_default_text_color)
    /**
     * Text size, gap between labels and bar, and bar thickness, all converted from sp to pixels.
     */
    private val textSize = UIUtil.spToPx(12F)
    private val padding = UIUtil.spToPx(4F)
    private val barHeight = UIUtil.spToPx(10F)
    val paint = Paint()

    /**
     * 筹码分布数据
     */
    private var chipData: ChipDistributionData.ListData? = null

    private val textPaint = TextPaint().apply {
        paint.style = Paint.Style.FILL
        isAntiAlias = true
        textSize = this@ChipCoincideView.textSize.toFloat()
        color = textColor
        typeface = ResourcesCompat.getFont(context, R.font.dinpro_regular)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        AppLog.debug(tag, "onDraw")
        if (width == 0 || height == 0) {
            return
        }
        if (chipData?.ninetyPer == null || chipData?.seventyPer == null) {
            return
        }
        // Equal 90% endpoints would make the divisor of the per-price width below zero.
        if (chipData?.ninetyPer?.endPrice == chipData?.ninetyPer?.beginPrice) {
            return
        }
        //绘制背景颜色
        canvas.drawColor(backgroundColor)
        paint.color = dividerColor
        // Computed from the View's paddingLeft property before the next line shadows it with a
        // Float local that the rest of onDraw uses.
        val paddingWidth = width - paddingLeft - paddingRight
        val paddingLeft = paddingLeft.toFloat()
        //色块上边界
        val top: Float = (height - barHeight) / 2f
        val right = paddingLeft + paddingWidth.toFloat()
        val bottom = top + barHeight
        // fontMetrics.top is negative, so subtracting it puts the baseline low enough that the
        // tallest glyphs start padding pixels below the bar.
        val textDrawY = bottom - textPaint.fontMetrics.top + padding
        //先绘制一个底色矩形，宽度为去掉左右内边距后的宽度
        canvas.drawRect(paddingLeft, top, right, bottom, paint)
        chipData?.let {
            //绘制90%区间两端的文字
            canvas.drawText(QuoteDisplayHelper.getNinetyRangeStart(it), paddingLeft, textDrawY, textPaint)
            canvas.drawText(
                QuoteDisplayHelper.getNinetyRangeEnd(it),
                right - textPaint.measureText(QuoteDisplayHelper.getNinetyRangeEnd(it)),
                textDrawY,
                textPaint
            )
            //绘制70%的渐变色，上下文字绘制
            paint.color = backgroundColor
            // gradient stays null until onSizeChanged sees a non-zero size; until then the segment
            // is filled with the solid background colour.
            paint.shader = gradient
            //每单位价格对应的宽度：可用宽度 / 90%区间的差价
            val everyTextWidth =
                paddingWidth / (it.ninetyPer.endPrice - it.ninetyPer.beginPrice)
            // Example: paddingWidth 300 and a 90% range of 10..20 give 30 px per price unit, so a
            // 70% range of 12..18 spans from left+60 to left+180.
            val startXSeventy = (paddingLeft + (it.seventyPer.beginPrice - it.ninetyPer.beginPrice) * everyTextWidth).toFloat()
            val endXSeventy =
                (paddingLeft + (it.seventyPer.endPrice - it.ninetyPer.beginPrice) * everyTextWidth).toFloat()
            canvas.drawRect(startXSeventy, top, endXSeventy, bottom, paint)
            // The paint is reused for the base strip on the next draw, so the shader must be
            // cleared to keep that strip a solid colour.
            paint.shader = null
            // Puts the baseline high enough that descenders end padding pixels above the bar.
            val textDrawYSeventy = top - textPaint.fontMetrics.bottom - padding
            //绘制文字
            canvas.drawText(
                QuoteDisplayHelper.getSeventyRangeStart(it),
                startXSeventy - textPaint.measureText(QuoteDisplayHelper.getSeventyRangeStart(it)) / 2f,
                textDrawYSeventy,
                textPaint
            )
            canvas.drawText(
                QuoteDisplayHelper.getSeventyRangeEnd(it),
                endXSeventy - textPaint.measureText(QuoteDisplayHelper.getSeventyRangeEnd(it)) / 2f,
                textDrawYSeventy,
                textPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == 0 || h == 0) {
            return
        }
        // The gradient spans x from 0 to the view width, so the 70% segment shows only the colours
        // under its own x range; CLAMP holds the end colours beyond that span.
        gradient = LinearGradient(
            0f,
            0F,
            w.toFloat(),
            0F,
            intArrayOf(
                buyStartColor,
                buyEndColor
            ),
            null,
            Shader.TileMode.CLAMP
        )
    }

    fun setData(listData: ChipDistributionData.ListData?) {
        chipData = listData
        // postInvalidate lets setData be called from any thread.
        this.postInvalidate()
    }


}
