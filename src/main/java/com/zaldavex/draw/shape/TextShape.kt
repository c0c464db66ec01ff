/*
 * Lays out and draws a text label anchored at the top-left of its points, with a padded hit box
 * and a selection highlight. init builds a StaticLayout from a fixed sample string to measure a
 * starting width. updateConfig rebuilds the layout whenever drawText exists, wrapping it at the
 * distance between two points or at textWidth. movePoint keeps every point on one row and updates
 * the wrap width. draw sets textBounds, which checkInPath reads.
 */
package com.zaldavex.draw.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import com.zaldavex.draw.DrawPoint
import com.zaldavex.draw.DrawUtils
import com.zaldavex.draw.R

import kotlin.math.abs
import kotlin.math.min

class TextShape : Shape() {
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var textBounds = RectF()
    private val padding = DrawUtils.getDimen(R.dimen.draw_text_padding)
    private var layout: StaticLayout
    private var textWidth: Int

    init {
        textPaint.strokeWidth = 10f
        textPaint.textSize = DrawUtils.getDimen(R.dimen.draw_text_size)
        textPaint.strokeCap = Paint.Cap.ROUND

        val textSource = "中文中文中"
        layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(textSource, 0, 5, textPaint, 200).build()

        } else {

            StaticLayout(textSource, textPaint, 200, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        }

        // The first line's width seeds textWidth, which gives updateConfig a wrap width before a
        // second point exists.
        textWidth = layout.getLineWidth(0).toInt()
    }

    fun getTextWidth(): Int{
        return textWidth
    }

    override fun checkInPath(x: Float, y: Float): Boolean {
        return x >= textBounds.left && x <= textBounds.right && y > textBounds.top && y <= textBounds.bottom
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        textPaint.color = drawConfig.lineColor
        if (drawText != null) {
            // The text origin takes the smaller x and the smaller y of the first two points, so
            // the label still anchors at its left edge when the second point lies left of the
            // first.
            var offsetX = points[0].x
            var offsetY = points[0].y

            if (points.size > 1) {
                offsetX = min(offsetX, points[1].x)
                offsetY = min(offsetY, points[1].y)
            }

            canvas.translate(offsetX, offsetY)

            // The bounds use the widest laid-out line, which can be narrower than the wrap width.
            var newWidth = 0f
            for (idx in 0 until layout.lineCount){
                val width = layout.getLineWidth(idx)
                newWidth = newWidth.coerceAtLeast(width)
            }
            layout.draw(canvas)

            textBounds.apply {
                left = offsetX - padding
                top = offsetY - padding
                right =  offsetX + newWidth + padding
                bottom = offsetY + layout.height + padding
            }
            // Restoring and saving again drops the translation, because textBounds is in
            // untranslated canvas coordinates. The final restore pairs with this save.
            canvas.restore()
            canvas.save()

            if (isActive) {
                // 绘制选择区域
                textPaint.color = lineShadowColor
                canvas.drawRect(textBounds, textPaint)
            }
        }

        if (isActive) {
            for (point in points) {
                canvas.drawCircle(point.x, point.y, mConfig.shadowWidth / 2, pointShadowPaint)
            }

            for (point in points) {
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint)
            }
        }

        canvas.restore()
    }

    /**
     * One point completes placement only once text has been set. draw and movePoint still use a
     * second point when the list has one.
     */
    override fun isDrawDone(): Boolean {
        return points.size >= maxPoint() && drawText != null
    }

    override fun movePoint(drawPoint: DrawPoint) {
        curPoint?.apply {
            x = drawPoint.x
            y = drawPoint.y
            time = drawPoint.time
            price = drawPoint.price
            offsetRatio = drawPoint.offsetRatio
            moveX = drawPoint.moveX
            moveY = drawPoint.moveY
        }

        // all points share the vertical position of the moved point
        for (point in points) {
            point.y = drawPoint.y
            point.price = drawPoint.price
            point.moveY = drawPoint.moveY
        }

        if (points.size >= 2) {
            // With points at x 40 and 160, the wrap width becomes 120, and updateConfig rebuilds
            // the layout to wrap there.
            textWidth = abs(points[0].x - points[1].x).toInt()
            updateConfig()
        }
    }

    override fun updateConfig() {
        val textSource = drawText
        // With no text set, the existing layout stays untouched.
        textSource?.also {
            // This is typed as Number because one branch yields a Float and the other an Int.
            // toInt() truncates the distance.
            val width: Number = if (points.size >= 2) {
                abs(points[1].x - points[0].x)
            } else {
                textWidth
            }

            layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder.obtain(textSource, 0, textSource.length, textPaint, width.toInt()).build()

            } else {
                StaticLayout(textSource, textPaint, width.toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            }
        }
    }

    override fun getDrawType(): Int {
        return 5
    }

    override fun maxPoint(): Int {
        return 1
    }
}
