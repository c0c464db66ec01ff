/*
 * Draws a parallelogram from three placed corners and hit-tests taps against its outline. draw
 * rebuilds the path from however many points exist. Once there are three, it derives the fourth
 * corner into fourthX/fourthY, and checkInPath reads that corner for the last two edges, so
 * hit-testing uses the corner from the most recent draw. Corner handles show while points are
 * still being placed or while the shape is active.
 */
package com.zaldavex.draw.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

class ParallelogramShape: Shape() {
    init {
        path = Path()
    }

    /**
     * Derived fourth corner, written by draw when three points exist and read by checkInPath.
     */
    private var fourthX = 0f
    private var fourthY = 0f

    /**
     * Tests the edges p0→p1, p1→p2, p2→fourth and then fourth→p0, returning true at the first edge
     * that checkInLine accepts.
     */
    override fun checkInPath(x: Float, y: Float): Boolean {
        var inPath = false
        for (i in points.indices) {
            inPath = if (i == points.size - 1) {
                checkInLine(x, y, points[i].x, points[i].y, fourthX, fourthY)
            } else {
                checkInLine(x, y, points[i].x, points[i].y, points[i + 1].x, points[i + 1].y)
            }
            if (inPath) {
                return true
            }
            if (i == points.size - 1) {
                inPath = checkInLine(x, y, fourthX, fourthY, points[0].x, points[0].y)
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

        val path = path
        if (path != null) {
            path.reset()
            when(points.size) {
                1 -> path.moveTo(points[0].x, points[0].y)
                2 -> {
                    path.moveTo(points[0].x, points[0].y)
                    path.lineTo(points[1].x, points[1].y)
                }
                3 -> {
                    path.moveTo(points[0].x, points[0].y)
                    path.lineTo(points[1].x, points[1].y)
                    path.lineTo(points[2].x, points[2].y)

                    // fourth corner of the parallelogram opposite to the second point
                    fourthX = points[2].x - points[1].x + points[0].x
                    fourthY = points[2].y + points[0].y - points[1].y
                    // With points (0,0), (10,0) and (15,10), the fourth corner is (5,10), and
                    // close() then returns the outline to (0,0).
                    path.lineTo(fourthX, fourthY)
                    path.close()
                }

            }
            canvas.drawPath(path, linePaint)
            // The shadow stroke is layered over the outline only for a finished shape that is
            // selected.
            if (isDrawDone() && isActive) {
                canvas.drawPath(path, lineShadowPaint)
            }
        }
        canvas.restore()
    }

    override fun isDrawDone(): Boolean {
        return points.size >= maxPoint()
    }

    override fun getDrawType(): Int {
        return 8
    }

    override fun maxPoint(): Int {
        return 3
    }
}
