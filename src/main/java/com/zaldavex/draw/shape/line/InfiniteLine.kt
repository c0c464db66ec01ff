/*
 * Draws an unbounded straight line through two tapped points, shown by extending it to the rect's
 * left and right edges when horizontal and to its top and bottom edges otherwise. draw computes
 * the endpoints and, for a sloped line, the slope and intercept that checkInPath later reads, so
 * hit testing of a sloped line relies on a prior draw.
 */
package com.zaldavex.draw.shape.line

import android.graphics.Canvas
import android.graphics.Rect
import com.zaldavex.draw.shape.Shape
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class InfiniteLine : Shape() {

    override fun getDrawType(): Int
        = 13

    override fun maxPoint() = 2

    /**
     * Endpoints of the extended line as last computed by draw; both the shadow and the line use
     * them.
     */
    private var startX = 0f
    private var startY = 0f
    private var endX = 0f
    private var endY = 0f
    private var slope = 0f
    private var intercept = 0f

    override fun checkInPath(x: Float, y: Float): Boolean {
        val w = mConfig.shadowWidth.div(2f)
        // Horizontal needs exact equality of y, but vertical is chosen by an x gap below half the
        // shadow width, while draw treats a line as vertical only on exact x equality; a
        // near-vertical line is therefore drawn sloped but hit-tested as a band around either
        // point's x.
        if (points[0].y == points[1].y) {
            //水平线
            return y >= points[0].y - w && y <= points[0].y + w
        } else if (abs(points[0].x - points[1].x) < mConfig.shadowWidth.div(2f)) {
            //垂直线
            return abs(x - points[0].x) < w || abs(x - points[1].x) < w
        } else {
            // Perpendicular distance from the tap to y = slope * x + intercept, which is |slope*x
            // - y + intercept| / sqrt(1 + slope²). With slope 1, intercept 0 and tap (10, 4) this
            // gives 6 / 1.414 ≈ 4.24.
            val k =
                abs((slope * x) - y + intercept) / sqrt(1.0 + slope.toDouble().pow(2))
            return k < w
        }
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        if (isDrawDone()) {
            if (points[0].y == points[1].y) {
                startX = rect.left.toFloat()
                startY = points[0].y
                endX = rect.right.toFloat()
                endY = points[0].y
            } else if (points[0].x == points[1].x) {
                startX = points[0].x
                startY = rect.top.toFloat()
                endX = points[0].x
                endY = rect.bottom.toFloat()
            } else {
                slope = (points[1].y - points[0].y) / (points[1].x - points[0].x)
                intercept = points[0].y - slope * points[0].x

                // x where the line meets the top and bottom edges, from x = (y - intercept) /
                // slope. Points (0,0) and (10,20) give slope 2 and intercept 0, so with top 0 and
                // bottom 100 the line runs from (0,0) to (50,100).
                startX = (rect.top - intercept) / slope
                startY = rect.top.toFloat()
                endX = (rect.bottom - intercept) / slope
                endY = rect.bottom.toFloat()
            }
            if (isActive) {
                canvas.drawLine(startX, startY, endX, endY, lineShadowPaint)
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
            canvas.drawLine(startX, startY, endX, endY, linePaint)
        }
        canvas.restore()
    }

    override fun isDrawDone() = points.size >= maxPoint()
}
