/*
 * Draws a trapezoid-shaped copy of bg under the text. onSizeChanged renders bg into a cached
 * bitmap and builds a matrix that pulls the top corners inward, and onDraw paints that bitmap
 * before the text.
 */
package com.fentalor.stock.module.quote.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.toBitmap

// 背景通过 setPolyToPoly 矩阵变形为梯形后绘制在文字下方
class DeformTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Read only in onSizeChanged, so it must be set before layout. A later change shows only after
     * the next size change.
     */
    var bg: Drawable? = null

    private val matrix = Matrix()
    private var bitmap: Bitmap? = null
    private var paint: Paint? = null

    override fun onDraw(canvas: Canvas) {
        bitmap?.also {
            canvas.drawBitmap(it, matrix, paint)
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val background = bg ?: return
        if (w == 0 || h == 0) {
            return
        }

        // Insets each top corner by one sixth of the height, for example 10px on each side for a
        // 60px-tall view.
        val tx = h.toFloat() / 6

        background.setBounds(0, 0, w, h)

        // Bottom-left, top-left, top-right and bottom-right map to the same bottom corners and
        // inset top corners, which turns the rectangle into a trapezoid.
        val array1 = floatArrayOf(0f, h.toFloat(), 0f, 0f, w.toFloat(), 0f, w.toFloat(), h.toFloat())
        val array2 = floatArrayOf(0f, h.toFloat(), tx, 0f, w.toFloat() - tx, 0f, w.toFloat(), h.toFloat())

        matrix.setPolyToPoly(array1, 0, array2, 0, 4)

        bitmap = background.toBitmap()
    }
}
