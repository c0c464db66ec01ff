/*
 * Draws a straight segment between the two tapped points, with no extension to the rect. The
 * selection shadow goes under the handles and the segment over them. Handles show while only one
 * point exists or while the shape is selected, and checkInPath is not overridden here.
 */
package com.zaldavex.draw.shape.line

import android.graphics.Canvas
import android.graphics.Rect
import com.zaldavex.draw.shape.Shape

class LineSegment : Shape() {

    override fun getDrawType(): Int
        = 1

    override fun maxPoint() = 2

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        if (isDrawDone()) {
            if (isActive) {
                //选中状态
                canvas.drawLine(
                    points[0].x, points[0].y,
                    points[1].x, points[1].y, lineShadowPaint
                )
            }
        }
        // With a single point only its handle appears, since isDrawDone is still false.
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

    override fun isDrawDone() = points.size >= maxPoint()
}
