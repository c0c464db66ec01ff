/*
 * Draws a vertical arrow whose tip is the single touch point. The tail sits tipOffset lower in
 * canvas y, which is higher on screen, so the shaft is the reverse of the one that adds the
 * offset. draw shows the shadow only while active and shows the handle when active. checkInPath
 * accepts touches in a rectangle padded by half of mConfig.shadowWidth. The barbs come from
 * rotating the tail-to-tip direction in this class's own private drawArrowHead and rotateVector.
 */
package com.zaldavex.draw.shape.arrow

import android.graphics.Canvas
import android.graphics.Rect
import com.zaldavex.draw.shape.Shape
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt

/**
 * 上箭头
 */
internal class UpArrowShape : Shape() {

    override fun maxPoint(): Int {
        return 1
    }
    override fun getDrawType(): Int
        = 20
    private val headLength: Float = mConfig.arrowLineLength
    private val headWidth: Float = mConfig.arrowLineLength
    /**
     * This is subtracted from the point's y, so a positive value places the tail above the tip on
     * screen.
     */
    private val tipOffset:Float=mConfig.arrowHeight

    override fun draw(canvas: Canvas, rect: Rect) {
        canvas.save()


        // The shadow is painted first so that the shaft drawn next covers it.
        if (isDrawDone() && isActive) {
            canvas.drawLine(
                points[0].x,
                points[0].y - tipOffset,
                points[0].x,
                points[0].y,
                lineShadowPaint
            )
        }

        if (isDrawDone()) {
            canvas.drawLine(
                points[0].x,
                points[0].y - tipOffset,
                points[0].x,
                points[0].y,
                linePaint
            )

            // The tail (y − tipOffset) is the start and the touch point is the end, so the head is
            // drawn at the point.
            drawArrowHead(
                canvas = canvas,
                x1 = points[0].x.toInt(),
                y1 = (points[0].y - tipOffset).toInt(),
                x2 = points[0].x.toInt(),
                y2 = points[0].y.toInt()
            )
        }

        // One point finishes the shape, and with zero points the loops draw nothing, so in
        // practice the handle shows only while the arrow is active.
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
        val touchWidth = mConfig.shadowWidth / 2
        // The hit box extends touchWidth past both ends of the shaft and touchWidth to each side.
        // Example: a point at (100, 200) with tipOffset 60 and touchWidth 15 accepts x in 85..115
        // and y in 125..215.
        if (abs(x - points[0].x) <= touchWidth && y >= points[0].y - touchWidth - tipOffset && y <= points[0].y + touchWidth) {
            return true
        }
        return false
    }

    override fun isDrawDone(): Boolean {
        return points.size >= maxPoint()
    }

    private fun drawArrowHead(canvas: Canvas, x1: Int, y1: Int, x2: Int, y2: Int) {
        // headLength and headWidth both come from mConfig.arrowLineLength, so each barb leaves the shaft at
        // atan(0.5) ≈ 26.6°. Its length is the hypotenuse, which is about 1.118 × c.
        val angle = atan((headWidth / 2 / headLength).toDouble())
        val length = sqrt((headWidth / 2 * (headWidth / 2) + headLength * headLength).toDouble())
        val directionX = x2 - x1
        // The direction is roughly (0, tipOffset), so the barb ends land above the tip. Example: a
        // tip at (100, 200) with tipOffset 60 and c = 20 gives vectors (−10, 20) and (10, 20), so
        // the barb ends are (110, 180) and (90, 180).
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
        rotated[0] = px * Math.cos(ang) - py * StrictMath.sin(ang)
        // This uses the same rotation matrix, with sin taken from StrictMath and cos from Math.
        // StrictMath.sin can differ from Math.sin only in the last bits, so the barb ends may
        // shift by tiny fractions.
        rotated[1] = px * StrictMath.sin(ang) + py * Math.cos(ang)
        if (isChLen) {
            // The rotated vector is rescaled to newLen by dividing it by its own length d, which
            // keeps the direction and replaces the length.
            val d = Math.sqrt(rotated[0] * rotated[0] + rotated[1] * rotated[1])
            rotated[0] = rotated[0] / d * newLen
            rotated[1] = rotated[1] / d * newLen
        }
        return rotated
    }
}
