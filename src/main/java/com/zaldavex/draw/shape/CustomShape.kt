/*
 * Draws and hit-tests a circle from two points. The radius is their distance and is recomputed on
 * every call, so moving either point reshapes the circle.
 */
package com.zaldavex.draw.shape

import android.graphics.Canvas
import android.graphics.Rect
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Circle: point 0 is the centre and point 1 lies on the circle.
 */
class CustomShape : Shape() {

    private fun radius() = hypot(points[1].x - points[0].x, points[1].y - points[0].y)

    override fun checkInPath(x: Float, y: Float): Boolean {
        if (points.size < 2) return false
        // Hits fall in a ring band as wide as the shadow stroke. For example, centre (0,0) and
        // point (30,40) give radius 50, and with shadowWidth 10 a touch counts when it lies
        // strictly between 45 and 55 from the centre.
        return abs(hypot(x - points[0].x, y - points[0].y) - radius()) < mConfig.shadowWidth / 2
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        if (isDrawDone()) {
            val r = radius()
            if (isActive) {
                canvas.drawCircle(points[0].x, points[0].y, r, lineShadowPaint)
            }
            canvas.drawCircle(points[0].x, points[0].y, r, linePaint)
        }
        // Handles are shown while points are still being placed and while the finished circle is
        // selected.
        if (!isDrawDone() || isActive) {
            for (point in points) {
                canvas.drawCircle(point.x, point.y, mConfig.shadowWidth / 2, pointShadowPaint)
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint)
            }
        }
        canvas.restore()
    }

    override fun getDrawType(): Int {
        return 9
    }

    override fun maxPoint(): Int {
        return 2
    }
}
