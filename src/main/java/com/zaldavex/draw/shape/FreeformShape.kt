/*
 * Draws and hit-tests an oval from three points. The first two fix the centre and one tilted
 * semi-axis, and the third sets the other semi-axis. Until the third point arrives, only the first
 * axis is drawn, as a line. All geometry is recomputed from the points on each call.
 */
package com.zaldavex.draw.shape

import android.graphics.Canvas
import android.graphics.Rect
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * Oval: point 0 is the centre, point 1 ends the first semi-axis (its length and direction) and
 * point 2 gives the second semi-axis as its distance from the first axis.
 */
class FreeformShape : Shape() {

    private fun angle() = atan2(points[1].y - points[0].y, points[1].x - points[0].x)

    private fun semiAxisA() = hypot(points[1].x - points[0].x, points[1].y - points[0].y)

    private fun semiAxisB(): Float {
        val a = semiAxisA()
        if (a == 0f) return 0f
        // The cross product divided by the axis length is the distance of point 2 from the axis
        // line. For example, centre (0,0), point 1 (40,0) and point 2 (10,20) give a = 40, cross =
        // 800 and b = 20.
        val cross = (points[1].x - points[0].x) * (points[2].y - points[0].y) -
                (points[1].y - points[0].y) * (points[2].x - points[0].x)
        return abs(cross) / a
    }

    override fun checkInPath(x: Float, y: Float): Boolean {
        if (!isDrawDone()) return false
        val a = semiAxisA()
        val b = semiAxisB()
        // A flat oval gets no hit band, and this check also keeps u / a and v / b from dividing by
        // zero.
        if (a == 0f || b == 0f) return false
        val angle = angle()
        val dx = x - points[0].x
        val dy = y - points[0].y
        val u = dx * cos(angle) + dy * sin(angle)
        val v = -dx * sin(angle) + dy * cos(angle)
        // (u, v) is the touch in the oval's own axes, and norm equals 1 on the outline. Scaling
        // the gap by the shorter axis approximates a pixel distance. For example, a = 40, b = 20
        // and touch (44,0) give norm 1.1 and 0.1 × 20 = 2, a hit whenever shadowWidth exceeds 4.
        val norm = hypot(u / a, v / b)
        return abs(norm - 1) * min(a, b) < mConfig.shadowWidth / 2
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        if (isDrawDone()) {
            val a = semiAxisA()
            val b = semiAxisB()
            canvas.save()
            // Rotating about the centre lets an axis-aligned drawOval follow the tilted first
            // axis. The inner restore undoes the rotation before the handles are drawn at their
            // screen positions.
            canvas.rotate(Math.toDegrees(angle().toDouble()).toFloat(), points[0].x, points[0].y)
            val cx = points[0].x
            val cy = points[0].y
            if (isActive) {
                canvas.drawOval(cx - a, cy - b, cx + a, cy + b, lineShadowPaint)
            }
            canvas.drawOval(cx - a, cy - b, cx + a, cy + b, linePaint)
            canvas.restore()
        } else if (points.size == 2) {
            canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, linePaint)
        }
        if (!isDrawDone() || isActive) {
            for (point in points) {
                canvas.drawCircle(point.x, point.y, mConfig.shadowWidth / 2, pointShadowPaint)
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint)
            }
        }
        canvas.restore()
    }

    override fun getDrawType(): Int {
        return 10
    }

    override fun maxPoint(): Int {
        return 3
    }
}
