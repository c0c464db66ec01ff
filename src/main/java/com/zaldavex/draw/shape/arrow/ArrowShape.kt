/*
 * Renders a straight arrow from two touch points, with the shaft running from points[0] to the tip
 * at points[1] and two barbs drawn at the tip. draw picks what to paint from isDrawDone and
 * isActive. Handle circles appear while fewer than two points exist or while the shape is active,
 * and the shadow line appears only when the shape is complete and active. drawArrowHead finds the
 * barb ends by rotating and rescaling the shaft direction through rotateVector. checkInPath
 * hit-tests against the segment, using half of mConfig.shadowWidth as the tolerance.
 */
package com.zaldavex.draw.shape.arrow

import android.graphics.Canvas
import android.graphics.Rect
import com.zaldavex.draw.shape.Shape
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 箭头
 */
internal class ArrowShape : Shape() {

    override fun maxPoint(): Int {
        return 2
    }
    override fun getDrawType(): Int
        = 11
    /**
     * Both values are read once when the instance is built, after the Shape constructor has run,
     * so later changes to mConfig.arrowLineLength leave this arrow's head size unchanged.
     */
    private val headLength: Float = mConfig.arrowLineLength
    private val headWidth: Float = mConfig.arrowLineLength

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()
        // The shadow is painted first so that the line drawn next sits on top of it.
        if (isDrawDone() && isActive) {
            canvas.drawLine(
                points[0].x,
                points[0].y,
                points[1].x,
                points[1].y,
                lineShadowPaint
            )
        }

        if (isDrawDone()) {
            canvas.drawLine(
                points[0].x,
                points[0].y,
                points[1].x,
                points[1].y,
                linePaint
            )

            drawArrowHead(
                canvas = canvas,
                x1 = points[0].x.toInt(),
                y1 = points[0].y.toInt(),
                x2 = points[1].x.toInt(),
                y2 = points[1].y.toInt()
            )
        }

        // Handles mark the placed points while the user is still adding them, or once the finished
        // arrow is selected; a shadow disc is drawn under each point.
        if (!isDrawDone() || isActive) {
            for (p in points) {
                canvas.drawCircle(
                    p.x,
                    p.y,
                    mConfig.shadowWidth / 2f,
                    pointShadowPaint
                )
            }
            for (p in points) {
                canvas.drawCircle(
                    p.x,
                    p.y,
                    pointRadius,
                    pointPaint
                )
            }
        }

        canvas.restore()
    }

    override fun checkInPath(x: Float, y: Float): Boolean {
        // The ranges start inverted. With no points they stay inverted, so isYOk is false and the
        // vertical branch returns false without reading points[0].
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        for (p in points) {
            minX = min(p.x, minX)
            maxX = max(p.x, maxX)
            minY = min(p.y, minY)
            maxY = max(p.y, maxY)
        }

        val isYOk = y in minY..maxY
        val touchWidth = mConfig.shadowWidth / 2

        //垂直的检测焦点宽度
        if (maxX - minX < touchWidth) {
            // A near-vertical segment would give a huge or infinite slope, so x is compared with
            // each endpoint's x instead, and y must lie within the segment's vertical span.
            if (isYOk && (abs(x - points[0].x) < touchWidth || abs(x - points[1].x) < touchWidth))return true
            return false
        }

        // Otherwise the segment is treated as the line y = kx + b with b = y0 − k·x0, and the
        // distance is |kx − y + b| / √(1 + k²). Example: points (0,0) and (10,10) give k = 1 and b
        // = 0, so a touch at (5,6) lies |5 − 6| / √2 ≈ 0.71 away. That is a hit if 0.71 is under
        // touchWidth and x lies in 0..10.
        val k: Float = (points[1].y - points[0].y) / (points[1].x - points[0].x)
        val isXOk = x in minX..maxX
        val dist = abs(k * x - y + (points[0].y - k * points[0].x)) / sqrt(1 + k.toDouble().pow(2))
        return isXOk && dist < touchWidth
    }

    override fun isDrawDone(): Boolean {
        // The arrow is complete once both of its points are placed.
        return points.size >= maxPoint()
    }

    /**
     * Coordinates arrive truncated to Int, so the head can sit a fraction of a pixel off the float
     * shaft.
     */
    private fun drawArrowHead(canvas: Canvas, x1: Int, y1: Int, x2: Int, y2: Int) {
        // Each barb ends headLength behind the tip and headWidth/2 to the side of the shaft. Both
        // values come from mConfig.arrowLineLength, so the angle is always atan(0.5) ≈ 26.6° and the length is
        // about 1.118 × c (c = 20 gives about 22.4).
        val angle = atan((headWidth / 2 / headLength).toDouble())
        val length = sqrt((headWidth / 2 * (headWidth / 2) + headLength * headLength).toDouble())
        // The shaft vector points from tail to tip. Rotating it by ±angle and subtracting it from
        // the tip puts the barb ends behind the tip, one on each side. Example: with the tail at
        // (0,0), the tip at (100,0) and c = 20, the vectors are (20, 10) and (20, −10), so the
        // barbs run from (80, −10) and (80, 10) to (100, 0).
        val directionX = x2 - x1
        val directionY = y2 - y1
        val vector1 = rotateVector(directionX, directionY, angle, true, length)
        val vector2 = rotateVector(directionX, directionY, -angle, true, length)
        val headPoint1 = doubleArrayOf(x2 - vector1[0], y2 - vector1[1])
        val headPoint2 = doubleArrayOf(x2 - vector2[0], y2 - vector2[1])
        canvas.drawLine(
            headPoint1[0].toFloat(),
            headPoint1[1].toFloat(),
            x2.toFloat(),
            y2.toFloat(),
            linePaint
        )
        canvas.drawLine(
            headPoint2[0].toFloat(),
            headPoint2[1].toFloat(),
            x2.toFloat(),
            y2.toFloat(),
            linePaint
        )
    }

    private fun rotateVector(px: Int, py: Int, ang: Double, isChLen: Boolean, newLen: Double): DoubleArray {
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        val rotated = DoubleArray(2)
        // 矢量旋转之后长度大小不变，方向代表旋转后的方向
        rotated[0] = px * cos(ang) - py * sin(ang)
        rotated[1] = px * sin(ang) + py * cos(ang)
        if (isChLen) {
            // With isChLen set, the rotated vector is divided by its own length d and multiplied
            // by newLen. Rotation keeps d equal to the shaft length, so only the direction
            // survives.
            val d = sqrt(rotated[0] * rotated[0] + rotated[1] * rotated[1])
            rotated[0] = rotated[0] / d * newLen
            rotated[1] = rotated[1] / d * newLen
        }
        return rotated
    }
}
