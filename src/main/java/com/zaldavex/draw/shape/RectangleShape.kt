/*
 * Draws an axis-aligned rectangle from two opposite corners and hit-tests taps against a band
 * around its border. Once both points exist, draw completes the other two corners, takes their
 * min/max into bounds and strokes that rectangle. checkInPath reuses the stored bounds, so it
 * reflects the last completed draw.
 */
package com.zaldavex.draw.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import com.zaldavex.draw.DrawPoint

import kotlin.math.max
import kotlin.math.min

class RectangleShape : Shape() {
    private var cornerA = DrawPoint(0f, 0f)
    private var cornerB = DrawPoint(0f, 0f)
    private val bounds = RectF()
    private val outerBounds = RectF()
    private val innerBounds = RectF()
    private val corners = arrayListOf<DrawPoint>()

    override fun checkInPath(x: Float, y: Float): Boolean {
        // The hit band spans half the shadow width on each side of every edge. With bounds 0..100
        // and shadowWidth 10, the tap (3, 50) hits, while (50, 50) falls inside innerBounds and
        // misses.
        val half = mConfig.shadowWidth / 2
        outerBounds.set(bounds.left - half, bounds.top - half, bounds.right + half, bounds.bottom + half)
        innerBounds.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half)

        return outerBounds.contains(x, y) && !innerBounds.contains(x, y)
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        if (!isDrawDone() || isActive) {
            for (point in points) {
                val pointX = point.x
                val pointY = point.y
                val radius = mConfig.shadowWidth / 2f
                pointShadowPaint.style = Paint.Style.FILL
                canvas.drawCircle(pointX, pointY, radius, pointShadowPaint)
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint)
            }
        }

        if (isDrawDone()) {
            // The two remaining corners swap coordinates between the placed points. Points (30,10)
            // and (5,40) give (30,40) and (5,10), and the min/max loop then yields left 5, top 10,
            // right 30, bottom 40 in either drag direction.
            cornerA.x = points[0].x
            cornerA.y = points[1].y
            cornerB.x = points[1].x
            cornerB.y = points[0].y
            corners.clear()
            corners += cornerA
            corners += cornerB
            corners += points

            var left = Float.MAX_VALUE
            // The negative of MAX_VALUE is the lowest float. Float.MIN_VALUE is the smallest
            // positive value and would fail for negative coordinates.
            var right = -Float.MAX_VALUE
            var top = Float.MAX_VALUE
            var bottom = -Float.MAX_VALUE
            for (pos in corners) {
                left = min(pos.x, left)
                right = max(pos.x, right)
                top = min(pos.y, top)
                bottom = max(pos.y, bottom)
            }
            bounds.set(left, top, right, bottom)
            canvas.drawRect(bounds, linePaint)

            // isDrawDone() is already true inside this block, so the rounded shadow appears only
            // while the shape is active.
            if (!isDrawDone() || isActive) {
                canvas.drawRoundRect(bounds, mConfig.shadowWidth / 4, mConfig.shadowWidth / 4, lineShadowPaint)
            }
        }
        canvas.restore()
    }

    override fun isDrawDone(): Boolean {
        return points.size >= maxPoint()
    }

    override fun getDrawType(): Int {
        return 7
    }

    override fun maxPoint(): Int {
        return 2
    }
}
