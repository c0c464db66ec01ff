/*
 * Draws a horizontal segment between two tapped points at the first point's height. addPoint
 * forces the second point onto the first point's y and price, and movePoint never changes a
 * dragged point's y, so both ends stay level. checkInPath tests the x span between the points and
 * a band of half the shadow width around that y.
 */
package com.zaldavex.draw.shape.line

import android.graphics.Canvas
import android.graphics.Rect
import com.zaldavex.draw.DrawPoint
import com.zaldavex.draw.shape.Shape
import kotlin.math.max
import kotlin.math.min

class TwoPointBand : Shape() {

    override fun getDrawType(): Int
        = 2

    override fun maxPoint() = 2

    override fun addPoint(point: DrawPoint) {
        // Taps after the second point are ignored.
        if (isDrawDone()) {
            return
        }
        //第二个点与第一个点保持同一水平高度
        if (points.size == 1) {
            // The price is copied along with y.
            point.price = points[0].price
            point.y = points[0].y
        }

        points.add(point)
    }

    override fun checkInPath(x: Float, y: Float): Boolean {
        // Starting from the extreme values lets any real x replace them. With points at x 50 and
        // 10, y 100 and shadowWidth 8, a hit needs 10 ≤ x ≤ 50 and 96 ≤ y ≤ 104.
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        for (item in points) {
            minX = min(item.x, minX)
            maxX = max(item.x, maxX)
        }
        val lineY = points[0].y
        return x >= minX && x <= maxX &&
                y >= lineY - mConfig.shadowWidth.div(2f) &&
                y <= lineY + mConfig.shadowWidth.div(2f)
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        if (isDrawDone()) {
            if (isActive) {
                canvas.drawLine(
                    points[0].x, points[0].y,
                    points[1].x, points[1].y, lineShadowPaint
                )
            }
        }
        if (!isDrawDone() || isActive) {
            for (point in points) {
                canvas.drawCircle(
                    point.x,
                    point.y,
                    mConfig.shadowWidth.div(2),
                    pointShadowPaint
                )
            }

            for (point in points) {
                canvas.drawCircle(
                    point.x,
                    point.y,
                    pointRadius,
                    pointPaint
                )
            }
        }

        if (isDrawDone()) {
            canvas.drawLine(
                points[0].x, points[0].y,
                points[1].x, points[1].y, linePaint
            )
        }
        canvas.restore()
    }

    override fun movePoint(drawPoint: DrawPoint) {
        // Only horizontal data comes from the drag: y and price are left as they were, and moveY
        // is set to the point's own y, so the dragged end slides along the line.
        curPoint?.apply {
            x = drawPoint.x
            time = drawPoint.time
            offsetRatio = drawPoint.offsetRatio
            moveX = drawPoint.moveX
            moveY = y
        }
    }

    override fun isDrawDone() = points.size >= maxPoint()
}
