package com.zaldavex.draw

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.view.View

/**
 * The magnifier shown while a shape is dragged: a crop of the chart around the touch, drawn
 * enlarged in a circle at the top-left corner (top-right when the touch is in the left half).
 */
object OverlayHelper {
    private const val ZOOM = 2f
    private var cropped: Bitmap? = null
    private var touchX = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    private fun radius() = DensityUtils.dpToPx(50f)

    /** Captures the view's image around (x, y), radius / ZOOM on each side. */
    fun cropBitmap(view: View, x: Float, y: Float) {
        if (view.width <= 0 || view.height <= 0) return
        val half = radius() / ZOOM
        val size = (half * 2).toInt().coerceAtLeast(1)
        val bitmap = cropped?.takeIf { it.width == size } ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(DrawManager.getInstance().config.backgroundColor)
        cropped = null
        val canvas = Canvas(bitmap)
        canvas.translate(half - x, half - y)
        view.draw(canvas)
        touchX = x
        cropped = bitmap
        view.invalidate()
    }

    fun drawCroppedBitmap(canvas: Canvas, view: View) {
        val bitmap = cropped ?: return
        val r = radius()
        val cx = if (touchX < view.width / 2f) view.width - r - 1 else r + 1
        val cy = r + 1
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = Matrix()
        matrix.setScale(ZOOM, ZOOM)
        matrix.postTranslate(cx - r, cy - r)
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        canvas.drawCircle(cx, cy, r, paint)
        strokePaint.color = DrawManager.getInstance().config.shadowColor
        strokePaint.strokeWidth = DensityUtils.dpToPx(1f)
        canvas.drawCircle(cx, cy, r, strokePaint)
    }

    /** Drops the magnifier; the view, when given, is redrawn without it. */
    fun hide(view: View?) {
        cropped = null
        view?.invalidate()
    }
}
