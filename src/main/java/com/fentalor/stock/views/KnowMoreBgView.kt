/*
 * Fills a translucent, fixed-colour shape with a slanted left edge. Its top edge starts half the
 * view's height in from the left, while its bottom edge spans the full width.
 */
package com.fentalor.stock.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class KnowMoreBgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path: Path = Path()

    init {
        paint.color = Color.parseColor("#400091FF")
    }

    override fun onDraw(canvas: Canvas) {
        val measuredHeight = measuredHeight.toFloat()
        val measuredWidth = measuredWidth.toFloat()
        path.reset()
        path.moveTo(measuredHeight / 2, 0f)
        path.lineTo(measuredWidth, 0f)
        path.lineTo(measuredWidth, measuredHeight)
        path.lineTo(0f, measuredHeight)
        // Height 40 and width 200 give corners (20,0), (200,0), (200,40) and (0,40); the path is
        // reset and reused on each draw.
        path.lineTo(measuredHeight / 2, 0f)
        canvas.drawPath(path, paint)
    }
}
