/*
 * Draws an open polyline through up to six points, with getDrawType code 18. Each draw rebuilds
 * the path from points and always strokes it with linePaint. The line shadow, node shadows and
 * node circles are added only while isDrawDone is false or isActive is true.
 */
package com.zaldavex.draw.shape.polyline

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import com.zaldavex.draw.shape.Shape

class PolylineShape6 : Shape() {
    init {
        path = Path()
    }

    override fun getDrawType(): Int {
        return 18
    }

    override fun maxPoint(): Int {
        return 6
    }

    override fun draw(canvas: Canvas, clipRect: Rect) {
        canvas.save()
        // The path is reset and rebuilt from points on every call, so it always follows the
        // current points. With no points the path stays empty and nothing is stroked.
        path?.let { path ->
            path.reset()
            //绘制连接线
            for ((index, point) in points.withIndex()) {
                if (index == 0) {
                    path.moveTo(point.x, point.y)
                } else {
                    path.lineTo(point.x, point.y)
                }
            }
            // The shadow is drawn before linePaint, so the line paints over it.
            if (!isDrawDone || isActive) {
                canvas.drawPath(path, lineShadowPaint)//绘制连接线的阴影
            }
            canvas.drawPath(path, linePaint)//绘制连接线

        }
        if (!isDrawDone || isActive) {
            //绘制节点阴影
            points.forEach {
                canvas.drawCircle(it.x, it.y, (mConfig.shadowWidth / 2).toFloat(), pointShadowPaint)
            }

            //绘制节点
            points.forEach {
                canvas.drawCircle(it.x, it.y, pointRadius, pointPaint)
            }
        }
        canvas.restore()

    }
}
