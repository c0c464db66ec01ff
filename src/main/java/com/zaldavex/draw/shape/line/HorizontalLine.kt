/*
 * Draws a horizontal line at the first point's y across the full width of the rect passed to draw,
 * placed by a single tap. draw stores that rect so checkInPath can limit hits to its width and to
 * a band of half the shadow width around the line's y.
 */
package com.zaldavex.draw.shape.line

import android.graphics.Canvas
import android.graphics.Rect
import com.zaldavex.draw.shape.Shape

class HorizontalLine : Shape() {

    /**
     * Rect from the latest draw. Before any draw it is the empty Rect, so only x = 0 passes the
     * width test.
     */
    private var bounds = Rect()
    override fun getDrawType(): Int
        = 14

    override fun maxPoint() = 1

    override fun checkInPath(x: Float, y: Float): Boolean {
        // Only the first point's y matters, because the line always spans the stored bounds
        // horizontally.
        val lineY = points[0].y
        return x >= bounds.left && x <= bounds.right &&
                y >= lineY - mConfig.shadowWidth.div(2f) &&
                y <= lineY + mConfig.shadowWidth.div(2f)
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        bounds = rect
        canvas.save()
        if (isDrawDone()) {
            //绘制水平线 = 水平无限方向延伸
            if (isActive) {
                canvas.drawLine(
                    rect.left.toFloat(), points[0].y,
                    rect.right.toFloat(), points[0].y, lineShadowPaint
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

        // The line itself is drawn after the handle circles and paints over them; only the
        // selection shadow goes beneath.
        if (isDrawDone()) {
            //绘制水平线 = 水平无限方向延伸
            canvas.drawLine(
                rect.left.toFloat(), points[0].y,
                rect.right.toFloat(), points[0].y, linePaint
            )
        }
        canvas.restore()
    }

    override fun isDrawDone() = points.size >= maxPoint()
}
