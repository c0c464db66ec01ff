/*
 * Draws twenty evenly spaced vertical lines across the full height of the rect passed to draw, set
 * by two taps: the first point's x places the first line and its x gap to the second point sets
 * the step. draw works out that step from the points on every call and stores it in spacing, which
 * checkInPath then reads, so hit testing relies on a draw having run after the last point change.
 * Handles are drawn while the shape is incomplete or selected.
 */
package com.zaldavex.draw.shape.line

import android.graphics.Canvas
import android.graphics.Rect
import com.zaldavex.draw.shape.Shape
import kotlin.math.absoluteValue

class EquidistantLines : Shape() {


    /**
     * Signed x step between neighbouring lines, points[1].x - points[0].x; it stays 0 until the
     * first completed draw, and a negative value lays the lines out leftward.
     */
    private var spacing = 0f


    private val xOffsets = mutableListOf<Float>()

    override fun getDrawType(): Int
        = 15

    override fun maxPoint() = 2

    /**
     * Number of lines drawn, so the last one sits at points[0].x + 19 * spacing; checkInPath uses
     * the same count for its outer limit.
     */
    private val repeatCount: Int = 20

    /**
     * The sign test rejects taps on the side of the first line opposite to the spacing direction,
     * unless they are within half a line width of it. Taps more than half a line width beyond the
     * last drawn line are rejected too.
     */
    override fun checkInPath(x: Float, y: Float): Boolean {
        //等距线只判断水平方向的点击范围即可
        if ((x - points[0].x) * spacing < 0 && ((x - points[0].x).absoluteValue > mConfig.shadowWidth.div(2))
            || ((x - points[0].x).absoluteValue > (repeatCount - 1) * spacing.absoluteValue + mConfig.shadowWidth.div(2))
        ) {
            //屏蔽第一条线反方向一侧以及超出重复条数范围的点击
            return false
        }
        // A tap hits when this remainder is small (near the line before it) or close to spacing
        // (near the line after it). With spacing 40 and shadowWidth 10: 83 gives 3 ≤ 5, a hit; 78
        // gives 38 and 40 - 38 = 2 < 5, a hit; 60 gives 20, a miss.
        val xOffset = (x - points[0].x) % spacing
        return xOffset.absoluteValue <= mConfig.shadowWidth.div(2) ||
                spacing - xOffset.absoluteValue < mConfig.shadowWidth.div(2)
    }

    override fun draw(canvas: Canvas, rect: Rect) {
        xOffsets.clear()
        canvas.save()

        if (isDrawDone()) {
            spacing = points[1].x - points[0].x
            var startX = points[0].x
            val circleCount = repeatCount
            lineShadowPaint.let { shadowPaint ->
                linePaint.let { paint ->
                    for (i in 0 until circleCount) {
                        // When selected, the wider shadow stroke goes down first so the line paint
                        // covers its centre.
                        if (isActive) {
                            canvas.drawLine(
                                startX, rect.top.toFloat(),
                                startX, rect.bottom.toFloat(), shadowPaint
                            )
                            canvas.drawLine(
                                startX, rect.top.toFloat(),
                                startX, rect.bottom.toFloat(), paint
                            )
                        } else {
                            canvas.drawLine(
                                startX, rect.top.toFloat(),
                                startX, rect.bottom.toFloat(), paint
                            )
                        }
                        startX += spacing
                    }
                }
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
}
