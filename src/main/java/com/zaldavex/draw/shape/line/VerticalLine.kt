/*
 * Draws a vertical segment between two points that share one x, and hit-tests touches within half
 * of shadowWidth of that column, between the two y values. addPoint forces the second point onto
 * the first point's x and time. movePoint moves every point to the dragged x and time, so the
 * segment stays vertical while only the dragged point changes its y and price.
 */
package com.zaldavex.draw.shape.line

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import com.zaldavex.draw.DrawPoint
import com.zaldavex.draw.shape.Shape

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class VerticalLine : Shape() {

    override fun getDrawType(): Int {
        return 3
    }

    override fun maxPoint(): Int {
        return 2
    }

    /**
     * Points beyond maxPoint are dropped without any signal to the caller.
     */
    override fun addPoint(point: DrawPoint) {
        if (isDrawDone()) {
            return
        }
        // the second point snaps to the first one's column
        if (points.size == 1) {
            point.x = points[0].x
            point.time = points[0].time
        }
        points.add(point)
    }

    override fun checkInPath(x: Float, y: Float): Boolean {
        // The y range is taken from all points. A y exactly at an end point does not count,
        // because the comparison is strict.
        var min = Float.MAX_VALUE
        var max = -Float.MAX_VALUE
        points.forEach { p ->
            min = min(p.y, min)
            max = max(p.y, max)
        }
        val yCheck = y > min && y < max
        // Only points[0].x is checked, which is enough because every point shares that x.
        val xCheck = abs(x - points[0].x) < mConfig.shadowWidth / 2
        return yCheck && xCheck
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        if (!isDrawDone() || isActive()) {
            points.forEach { p ->
                pointShadowPaint.apply {
                    style = Paint.Style.FILL
                }.let {
                    canvas.drawCircle(
                        p.x, p.y, mConfig.shadowWidth.toFloat() / 2, it
                    )
                }
                canvas.drawCircle(p.x, p.y, pointRadius, pointPaint)
            }
        }
        // The line uses the stored points directly, so it stops at both ends instead of extending
        // to rect.
        if (isDrawDone()) {
            canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, linePaint)
        }
        if (isDrawDone() && isActive()) {
            canvas.drawLine(
                points[0].x,
                points[0].y,
                points[1].x,
                points[1].y,
                lineShadowPaint
            )
        }
        canvas.restore()
    }

    override fun isDrawDone(): Boolean {
        return points.size >= maxPoint()
    }

    /**
     * When curPoint is null, the whole call does nothing.
     */
    override fun movePoint(drawPoint: DrawPoint) {
        curPoint?.apply {
            this.price = drawPoint.price
            this.y = drawPoint.y
            this.moveY = drawPoint.moveY
            points.forEach {
                it.time = drawPoint.time
                it.x = drawPoint.x
                this.moveX = drawPoint.moveX
                this.offsetRatio = drawPoint.offsetRatio
            }
        }
    }
}
