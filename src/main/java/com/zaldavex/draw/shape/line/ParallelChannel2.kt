/*
 * Draws a parallel channel from three points. The first two points fix a base line that is
 * extended across the given rect, and the third point sets a second line with the same slope. draw
 * recomputes slope and intercept from the first two points on each call, and movePoint refreshes
 * slope, intercept and thirdIntercept when a point is dragged. checkInPath reads those cached
 * fields, so its sloped case only matches the current points after one of those methods has run.
 * Horizontal and vertical base lines are handled separately, because dividing by the slope does
 * not work for them.
 */
package com.zaldavex.draw.shape.line

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import com.zaldavex.draw.DrawPoint
import com.zaldavex.draw.shape.Shape

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Description:平行通道
 */
class ParallelChannel2 : Shape() {

    /**
     * Slope and y-intercept of the line through points 0 and 1, in the form y = slope * x +
     * intercept. They are cached between draw, movePoint and checkInPath.
     */
    private var slope = 0f
    private var intercept = 0f
    /**
     * Intercept of the parallel through points[2]. It shares the slope, so the two lines stay
     * parallel. Example: slope 2 with points[2] at (10, 0) gives -20.
     */
    private var thirdIntercept = 0f

    override fun getDrawType(): Int {
        return 4
    }

    override fun maxPoint(): Int {
        return 3
    }

    override fun checkInPath(x: Float, y: Float): Boolean {
        // The hit tolerance is half of shadowWidth on each side of a line.
        val touchWidth = mConfig.shadowWidth / 2
        // For a horizontal base line, y is tested against the base line's y and against the third
        // point's y. x is ignored because both lines span the rect's full width.
        if (points[0].y == points[1].y) {
            val startY = points[0].y - touchWidth
            val endY = points[0].y + touchWidth
            return (y in startY..endY) ||
                    y in (points[2].y - touchWidth)..(points[2].y + touchWidth)
        } else if (abs(points[0].x - points[1].x) < mConfig.shadowWidth / 2) {
            return abs(x - points[0].x) < touchWidth || abs(x - points[1].x) < touchWidth ||
                    abs(x - points[2].x) < touchWidth
        } else {
            // Perpendicular distance from (x, y) to y = slope * x + intercept, which is |slope*x -
            // y + intercept| / sqrt(1 + slope²). Example: slope 2, intercept 0 and a touch at (5,
            // 0) give 10 / sqrt(5) ≈ 4.47.
            val distance = abs(slope * x - y + intercept) / sqrt(1.0 + slope.toDouble().pow(2.0))
            val distance1 = abs(slope * x - y + thirdIntercept) / sqrt(1.0 + slope.toDouble().pow(2.0))
            return (distance < touchWidth) || (distance1 < touchWidth)
        }
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        // Point markers appear while points are still being placed, or while the shape is active.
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

        // The base line is drawn as soon as two points exist, even before the third point is
        // placed.
        if (points.size >= 2) {
            var sx: Float = 0f
            var sy: Float = 0f
            var ex: Float = 0f
            var ey: Float = 0f

            if (points[0].y == points[1].y) {
                sx = rect.left.toFloat()
                sy = points[0].y
                ex = rect.right.toFloat()
                ey = points[0].y
            } else if (points[0].x == points[1].x) {
                sx = points[0].x
                sy = rect.top.toFloat()
                ex = points[0].x
                ey = rect.bottom.toFloat()
            } else {
                // In the sloped case the line is cut at the rect's top and bottom edges by solving
                // x = (y - intercept) / slope. Example: points (0, 0) and (10, 20) give slope 2
                // and intercept 0. With top 0 and bottom 100, the line runs from (0, 0) to (50,
                // 100).
                slope = (points[1].y - points[0].y) / (points[1].x - points[0].x)
                intercept = points[0].y - slope * points[0].x
                sy = rect.top.toFloat()
                sx = (sy - intercept) / slope
                ey = rect.bottom.toFloat()
                ex = (ey - intercept) / slope
            }

            canvas.drawLine(sx, sy, ex, ey, linePaint)
            if (!isDrawDone() || isActive()) {
                canvas.drawLine(sx, sy, ex, ey, lineShadowPaint)
            }
        }


        // The parallel needs all three points, so it is drawn only once isDrawDone holds.
        if (isDrawDone()) {
            if (points[0].y == points[1].y) {
                canvas.drawLine(
                    rect.left.toFloat(),
                    points[2].y,
                    rect.right.toFloat(),
                    points[2].y,
                    linePaint
                )
            } else if (points[0].x == points[1].x) {
                canvas.drawLine(
                    points[2].x,
                    rect.top.toFloat(),
                    points[2].x,
                    rect.bottom.toFloat(),
                    linePaint
                )
            } else {
                // The parallel crosses the bottom edge at topEx and the top edge at lbEx. Example:
                // slope 2 and points[2] at (10, 0) give thirdIntercept -20. With bottom 100 and
                // top 0, topEx is (100 + 20) / 2 = 60 and lbEx is 10.
                thirdIntercept = points[2].y - slope * points[2].x

                val topEx = (rect.bottom - thirdIntercept) / slope
                val lbEx = (rect.top - thirdIntercept) / slope

                canvas.drawLine(
                    topEx,
                    rect.bottom.toFloat(),
                    lbEx,
                    rect.top.toFloat(),
                    linePaint
                )
            }
        }

        // This highlight pass for the parallel repeats the geometry above, using lineShadowPaint.
        if (isDrawDone() && isActive()) {
            if (points[0].y == points[1].y) {
                canvas.drawLine(
                    rect.left.toFloat(),
                    points[2].y,
                    rect.right.toFloat(),
                    points[2].y,
                    lineShadowPaint
                )
            } else if (points[0].x == points[1].x) {
                canvas.drawLine(
                    points[2].x,
                    rect.top.toFloat(),
                    points[2].x,
                    rect.bottom.toFloat(),
                    lineShadowPaint
                )
            } else {
                thirdIntercept = points[2].y - slope * points[2].x
                val topEx = (rect.bottom - thirdIntercept) / slope
                val lbEx = (rect.top - thirdIntercept) / slope

                canvas.drawLine(
                    topEx,
                    rect.bottom.toFloat(),
                    lbEx,
                    rect.top.toFloat(),
                    lineShadowPaint
                )
            }
        }

        canvas.restore()
    }

    override fun isDrawDone(): Boolean {
        return points.size >= maxPoint()
    }

    /**
     * Copies the dragged position into curPoint, then refreshes the cached line parameters so that
     * checkInPath matches the new geometry before the next draw.
     */
    override fun movePoint(drawPoint: DrawPoint) {
        curPoint?.apply {
            this.x = drawPoint.x
            this.y = drawPoint.y
            this.time = drawPoint.time
            this.price = drawPoint.price
            this.moveX = drawPoint.moveX
            this.moveY = drawPoint.moveY
            this.offsetRatio = drawPoint.offsetRatio
            // The slope always comes from points 0 and 1, so dragging the third point shifts the
            // parallel but never changes its angle.
            if (points.size >= 2 && points.indexOf(this) <= 2) {
                slope = (points[1].y - points[0].y) / (points[1].x - points[0].x)
                intercept = points[0].y - slope * points[0].x
            }
            if (isDrawDone()) {
                intercept = points[0].y - slope * points[0].x
                thirdIntercept = points[2].y - slope * points[2].x
            }
        }
    }
}
