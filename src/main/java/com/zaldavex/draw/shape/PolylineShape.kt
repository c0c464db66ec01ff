/*
 * Draws an open path through up to three placed points, closes it into a triangle once all three
 * exist, and hit-tests taps against its edges. draw rebuilds the path from the current points on
 * every call, so the path always matches the latest point positions. checkInPath works directly on
 * the points and does not depend on the path.
 */
package com.zaldavex.draw.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

class PolylineShape : Shape() {
    init {
        path = Path()
    }

    /**
     * Tests each segment to the next point, with the last point joined back to the first, so the
     * closing edge counts even before draw closes the path. The first accepted segment ends the
     * search.
     */
    override fun checkInPath(x: Float, y: Float): Boolean {
        var inPath = false
        for (i in points.indices) {
            inPath = if (i == points.size - 1) {
                checkInLine(x, y, points[i].x, points[i].y, points[0].x, points[0].y)
            } else {
                checkInLine(x, y, points[i].x, points[i].y, points[i + 1].x, points[i + 1].y)
            }
            if (inPath) {
                return inPath
            }
        }
        return inPath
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

        if (points.size > 0) {
            val path = path
            if (path != null) {
                path.reset()
                path.moveTo(points[0].x, points[0].y)
                // Segments are added only for points that exist, so a single point yields a bare
                // moveTo and draws nothing visible beyond its handle.
                if (points.size > 1) {
                    path.lineTo(points[1].x, points[1].y)
                }
                if (points.size > 2) {
                    path.lineTo(points[2].x, points[2].y)
                }

                if (isDrawDone()) {
                    path.close()
                }
                linePaint.style = Paint.Style.STROKE
                canvas.drawPath(path, linePaint)

                // Unlike the other shapes' shadows, this shadow stroke also shows while points are
                // still being placed, not only when the shape is selected.
                if (!isDrawDone() || isActive) {
                    canvas.drawPath(path, lineShadowPaint)
                }
            }
        }

        canvas.restore()
    }

    override fun isDrawDone(): Boolean {
        return points.size >= maxPoint()
    }

    override fun getDrawType(): Int {
        return 6
    }

    override fun maxPoint(): Int {
        return 3
    }
}
