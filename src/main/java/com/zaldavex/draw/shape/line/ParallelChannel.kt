/*
 * Draws a channel of three parallel lines, each extended to the rect's edges: the first through
 * points 0 and 1, the second through point 2, and the third the same distance beyond the second.
 * draw picks a horizontal, vertical or sloped layout from the first two points and stores slope,
 * intercepts, spacing and a point on the third line in fields. checkInPath reads those fields, so
 * it relies on a draw after the last change. movePoint refreshes slope and the first two
 * intercepts as soon as a point is dragged and leaves the third line's values to the next draw.
 */
package com.zaldavex.draw.shape.line

import android.graphics.Canvas
import android.graphics.Rect
import com.zaldavex.draw.DrawPoint
import com.zaldavex.draw.DrawUtils
import com.zaldavex.draw.shape.Shape
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class ParallelChannel : Shape() {

    /**
     * Slope dy/dx of the line through points 0 and 1, set by the sloped branch of draw and by
     * movePoint.
     */
    private var slope = 0f

    /**
     * Intercept of the first line in y = slope * x + intercept.
     */
    private var intercept = 0f //d1

    /**
     * Intercept of the parallel line through point 2.
     */
    private var secondIntercept = 0f //d2

    /**
     * Intercept of the third line, computed in draw from the point (verticalX, horizontalY).
     */
    private var thirdIntercept = 0f //d3

    override fun getDrawType(): Int
        = 16

    /**
     * x of a point on the third line as stored by draw: its position in the vertical case, its x
     * at the top edge in the sloped case, and just rect.left in the horizontal case.
     */
    private var verticalX = 0f

    private var horizontalY = 0f

    /**
     * Horizontal offset from the first line to the second in the sloped case. Because the lines
     * are parallel it is the same at every height and equals (intercept - secondIntercept) /
     * slope.
     */
    private var spacing = 0f

    override fun maxPoint() = 3

    override fun checkInPath(x: Float, y: Float): Boolean {
        val lineWidth = mConfig.shadowWidth.div(2f)
        if (points[0].y == points[1].y) {
            // y of the third line: point 2 mirrored beyond itself. points[1].y equals points[0].y
            // here, so this matches horizontalY from draw; first line at y 100 and point 2 at y
            // 150 put the third line at 200.
            val point2Y = points[2].y + (points[2].y - points[1].y)
            return (y >= points[0].y - lineWidth && y <= points[0].y + lineWidth) ||
                    (y >= points[2].y - lineWidth && y <= points[2].y + lineWidth) ||
                    (y >= point2Y - lineWidth && y <= point2Y + lineWidth)
        } else if (abs(points[0].x - points[1].x) < mConfig.shadowWidth.div(2f)) {
            return (abs(x - points[0].x) < lineWidth ||
                    abs(x - points[1].x) < lineWidth ||
                    abs(x - points[2].x) < lineWidth ||
                    abs(x - verticalX) < lineWidth)
        } else {
            // Perpendicular distance to each line y = slope * x + c, one for each of the three
            // stored intercepts.
            val d0 = abs((slope * x) - y + intercept) / sqrt(1.0 + slope.toDouble().pow(2))
            val d1 = abs((slope * x) - y + secondIntercept) / sqrt(1.0 + slope.toDouble().pow(2))
            val d2 = abs((slope * x) - y + thirdIntercept) / sqrt(1.0 + slope.toDouble().pow(2))
            return d0 < lineWidth || d1 < lineWidth || d2 < lineWidth
        }
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()

        if (isDrawDone()) {
            if (points[0].y == points[1].y) {
                //水平平行通道
                if (isActive) {
                    canvas.drawLine(
                        rect.left.toFloat(), points[0].y,
                        rect.right.toFloat(), points[0].y, lineShadowPaint
                    )
                }
                canvas.drawLine(
                    rect.left.toFloat(), points[0].y,
                    rect.right.toFloat(), points[0].y, linePaint
                )
                if (isActive) {
                    canvas.drawLine(
                        rect.left.toFloat(), points[2].y,
                        rect.right.toFloat(), points[2].y, lineShadowPaint
                    )
                }
                canvas.drawLine(
                    rect.left.toFloat(), points[2].y,
                    rect.right.toFloat(), points[2].y, linePaint
                )

                // The third line lies the same gap beyond point 2 as point 2 lies beyond the first
                // line.
                horizontalY = (points[2].y) + (points[2].y - points[0].y)
                verticalX = rect.left.toFloat()
                if (isActive) {
                    canvas.drawLine(
                        rect.left.toFloat(), horizontalY,
                        rect.right.toFloat(), horizontalY, lineShadowPaint
                    )
                }
                canvas.drawLine(
                    rect.left.toFloat(), horizontalY,
                    rect.right.toFloat(), horizontalY, linePaint
                )
            } else if (points[0].x == points[1].x) {
                //垂直平行通道
                if (isActive) {
                    canvas.drawLine(
                        points[0].x, rect.top.toFloat(),
                        points[0].x, rect.bottom.toFloat(), lineShadowPaint
                    )
                }
                canvas.drawLine(
                    points[0].x, rect.top.toFloat(),
                    points[0].x, rect.bottom.toFloat(), linePaint
                )

                if (isActive) {
                    canvas.drawLine(
                        points[2].x, rect.top.toFloat(),
                        points[2].x, rect.bottom.toFloat(), lineShadowPaint
                    )
                }
                canvas.drawLine(
                    points[2].x, rect.top.toFloat(),
                    points[2].x, rect.bottom.toFloat(), linePaint
                )
                horizontalY = rect.top.toFloat()
                verticalX = (points[2].x) + (points[2].x - points[0].x)
                if (isActive) {
                    canvas.drawLine(
                        verticalX, horizontalY,
                        verticalX, rect.bottom.toFloat(), lineShadowPaint
                    )
                }
                canvas.drawLine(
                    verticalX, horizontalY,
                    verticalX, rect.bottom.toFloat(), linePaint
                )
            } else {
                // Sloped channel: the first line is extended to the top and bottom edges through x
                // = (y - intercept) / slope.
                slope = (points[1].y - points[0].y) / (points[1].x - points[0].x)
                intercept = points[0].y - slope * points[0].x

                val topX = (rect.top - intercept) / slope
                val topY = rect.top.toFloat()
                val bottomX = (rect.bottom - intercept) / slope
                val bottomY = rect.bottom.toFloat()

                secondIntercept = points[2].y - slope * points[2].x
                DrawUtils.logIfDebug(TAG, " k= $slope d1= $intercept d2= $secondIntercept")

                if (isActive) {
                    canvas.drawLine(topX, topY, bottomX, bottomY, lineShadowPaint)
                }
                canvas.drawLine(topX, topY, bottomX, bottomY, linePaint)

                // x of the second line at the bottom edge minus the first line's. With points
                // (0,0), (10,20), (20,10) and rect top 0, bottom 100: slope 2, intercept 0,
                // secondIntercept -30, bottomX 50 and the second line's bottom x 65, so spacing is
                // 15 and the three lines start at top x 0, 15 and 30.
                spacing = (rect.bottom - secondIntercept) / slope - bottomX
                if (isActive) {
                    canvas.drawLine(
                        topX + spacing,
                        rect.top.toFloat(),
                        bottomX + spacing,
                        rect.bottom.toFloat(),
                        lineShadowPaint
                    )
                }
                canvas.drawLine(
                    topX + spacing,
                    rect.top.toFloat(),
                    bottomX + spacing,
                    rect.bottom.toFloat(),
                    linePaint
                )
                DrawUtils.logIfDebug(
                    TAG,
                    " top spacing= $spacing topX= $topX x2= ${(rect.bottom - secondIntercept) / slope}"
                )

                // The same offset measured at the top edge; it only feeds the debug log.
                val bottomSpacing = (rect.top - secondIntercept) / slope - topX
                DrawUtils.logIfDebug(
                    TAG,
                    " bottom spacing= $bottomSpacing bottomX= $bottomX x2= ${(rect.top - secondIntercept) / slope}"
                )

                // In the example above verticalX is 30 and thirdIntercept is 0 - 2 * 30 = -60,
                // which gives the line y = 2x - 60.
                verticalX = topX + spacing * 2
                horizontalY = rect.top.toFloat()
                thirdIntercept = horizontalY - slope * verticalX
                if (isActive) {
                    canvas.drawLine(
                        topX + spacing * 2,
                        rect.top.toFloat(),
                        bottomX + spacing * 2,
                        rect.bottom.toFloat(),
                        lineShadowPaint
                    )
                }
                canvas.drawLine(
                    topX + spacing * 2,
                    rect.top.toFloat(),
                    bottomX + spacing * 2,
                    rect.bottom.toFloat(),
                    linePaint
                )
            }
        }

        // Each handle gets its shadow circle and then its point circle before the next handle is
        // drawn.
        if (!isDrawDone() || isActive) {
            for (point in points) {
                canvas.drawCircle(
                    point.x,
                    point.y,
                    mConfig.shadowWidth.div(2),
                    pointShadowPaint
                )
                canvas.drawCircle(
                    point.x,
                    point.y,
                    pointRadius,
                    pointPaint
                )
            }
        }
        canvas.restore()
    }

    override fun isDrawDone() = points.size >= maxPoint()

    override fun movePoint(drawPoint: DrawPoint) {
        // Copies position, time, price and move data onto the dragged point, if there is one.
        curPoint?.apply {
            x = drawPoint.x
            y = drawPoint.y
            time = drawPoint.time
            price = drawPoint.price
            moveX = drawPoint.moveX
            moveY = drawPoint.moveY
            offsetRatio = drawPoint.offsetRatio
            // Once at least two points exist, every index of a three-point shape passes this test,
            // and so does -1, so slope is recomputed on every such move.
            if (points.size >= 2 && points.indexOf(this) <= 2) {
                slope = (points[1].y - points[0].y) / (points[1].x - points[0].x)
                intercept = points[0].y - slope * points[0].x
            }
            // With all three points, both intercepts follow the refreshed slope, so checkInPath
            // sees the first two lines moved before the next draw; thirdIntercept, spacing and
            // verticalX change only in draw.
            if (isDrawDone()) {
                intercept = points[0].y - slope * points[0].x
                secondIntercept = points[2].y - slope * points[2].x
            }
        }
    }
}
