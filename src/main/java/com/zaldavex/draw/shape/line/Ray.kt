/*
 * Draws a ray that starts at the first point, passes through the second, and is extended to the
 * edge of the given rect. Touches are hit-tested against that clipped segment. Once two points
 * exist, draw computes startX/startY/endX/endY and caches them. checkInPath reads those cached
 * fields, so it reflects the geometry of the last draw. The shadow line is drawn first, then the
 * point markers, and the solid line last so it sits on top.
 */
package com.zaldavex.draw.shape.line

import android.graphics.Canvas
import android.graphics.Rect

import com.zaldavex.draw.shape.Shape

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Description:射线
 */
class Ray : Shape() {

    override fun getDrawType(): Int {
        return 12
    }

    override fun maxPoint(): Int {
        return 2
    }

    /**
     * End points of the drawn segment, set by draw. The start is points[0] and the end is where
     * the ray leaves rect.
     */
    private var startX: Float = 0f
    private var startY: Float = 0f
    private var endX: Float = 0f
    private var endY: Float = 0f
    private var slope = 0f
    private var intercept = 0f


    override fun checkInPath(x: Float, y: Float): Boolean {
        // Bounding box of the cached segment. A touch must fall inside it, which limits the hit
        // area to the ray's side of points[0].
        val min = min(startX, endX)
        val max = max(startX, endX)
        val minY = min(startY, endY)
        val maxY = max(startY, endY)
        val yCheck = (y in minY..maxY)
        //太近后不好判断，简单部份判断

        val touchWidth = mConfig.shadowWidth / 2
        // When the x span is under half of mConfig.shadowWidth, the slope is steep or undefined. In that
        // case, y range plus x closeness to either point is used instead.
        if (max - min < touchWidth) {
            val point1 = points[0]
            val point2 = points[1]
            return yCheck && (abs(x - point1.x) < touchWidth || abs(x - point2.x) < touchWidth)
        }

        val xCheck = (x in min..max)
        // The slope is recomputed from the cached segment rather than taken from the slope field.
        // distance is the perpendicular distance to that line.
        val slope = (endY - startY) / (endX - startX)
        val intercept = startY - slope * startX
        val distance = abs(slope * x - y + intercept) / sqrt(1.0 + slope.toDouble().pow(2))
        return xCheck && distance < touchWidth
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()

        if (isDrawDone()) {
            if (points[0].y == points[1].y) {
                startX = points[0].x
                startY = points[0].y
                endY = points[0].y
                // A horizontal ray runs toward the side of points[1]. Example: points[0] at x 100
                // and points[1] at x 40 send it to rect.left. Equal x means the two points
                // coincide, so the end stays at points[1].
                endX = if (points[0].x > points[1].x) {
                    rect.left.toFloat()
                } else if (points[0].x < points[1].x) {
                    rect.right.toFloat()
                } else {
                    points[1].x
                }


            } else if (points[0].x == points[1].x) {
                startX = points[0].x
                startY = points[0].y
                endX = points[0].x
                // A vertical ray follows the same rule on y: points[1] above points[0], with a
                // smaller y, sends it to rect.top.
                endY = if (points[0].y > points[1].y) {
                    rect.top.toFloat()
                } else if (points[0].y < points[1].y) {
                    rect.bottom.toFloat()
                } else {
                    points[1].y
                }
            } else {
                slope = (points[1].y - points[0].y) / (points[1].x - points[0].x)
                intercept = points[0].y - slope * points[0].x
                startX = points[0].x
                startY = points[0].y
                // A sloped ray leaves through the top edge when points[1] is above points[0], and
                // through the bottom edge otherwise, with x from (y - intercept) / slope. Example:
                // (0, 100) and (10, 80) give slope -2 and intercept 100, so with top 0 the end is
                // (50, 0).
                if (points[0].y > points[1].y) {
                    endY = rect.top.toFloat()
                    endX = (endY - intercept) / slope
                } else {
                    endY = rect.bottom.toFloat()
                    endX = (endY - intercept) / slope
                }
            }
        }

        if (isDrawDone() && isActive()) {
            canvas.drawLine(startX, startY, endX, endY, lineShadowPaint)
        }

        if (!isDrawDone() || isActive()) {
            points.forEach { p ->
                canvas.drawCircle(p.x, p.y, mConfig.shadowWidth.toFloat() / 2, pointShadowPaint)
            }
            points.forEach { p ->
                canvas.drawCircle(p.x, p.y, pointRadius, pointPaint)
            }
        }

        if (isDrawDone()) {
            canvas.drawLine(startX, startY, endX, endY, linePaint)
        }
        canvas.restore()
    }

    override fun isDrawDone(): Boolean {
        return points.size >= maxPoint()
    }
}
