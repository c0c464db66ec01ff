/*
 * Helpers for the drawing code: snapping a price to a candle's nearest value, keeping a moved
 * point inside a rectangle, hit-testing, dp and dimension conversion, and conditional logging. The
 * conversion helpers and getDimen go through DrawManager's context, so setContext must run first.
 */
package com.zaldavex.draw

import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import androidx.annotation.DimenRes
import kotlin.math.abs

object DrawUtils {
    @JvmStatic
    fun getClosestPrice(
        price: Double,
        highPrice: Double,
        lowPrice: Double,
        openPrice: Double,
        closePrice: Double,
    ): Double {
        // A price at or above the high snaps to the high, and one at or below the low snaps to the
        // low. Otherwise the price with the smallest distance wins, and on a tie the earlier one
        // is kept. Example: price 10.4 with high 11, low 9, open 10 and close 10.5 gives diffs of
        // -0.6, 1.4, 0.4 and -0.1, so the result is 10.4 - (-0.1) = 10.5.
        if (price >= highPrice) return highPrice
        if (price <= lowPrice) return lowPrice
        var diff = price - highPrice
        if (abs(diff) > abs(price - lowPrice)) diff = price - lowPrice
        if (abs(diff) > abs(price - openPrice)) diff = price - openPrice
        if (abs(diff) > abs(price - closePrice)) diff = price - closePrice
        Log.d("DrawUtils", "getClosestPrice: $diff")
        Log.d(
            "DrawUtils",
            "getClosestPrice: $price  $highPrice  $lowPrice  $openPrice  $closePrice"
        )
        return price - diff
    }

    /**
     * x and y are an offset to apply to point, and the result is the offset trimmed so the point
     * lands on the rectangle's edge. Example: with point.x 5, x -10 and rect.left 0, the x offset
     * becomes -5.
     */
    fun constrainPoint(x: Float, y: Float, point: DrawPoint, rect: Rect): PointF {
        var p = PointF(x, y)
        if (point.x + x < rect.left) {
            // left
            p = PointF(x + (rect.left - (point.x + x)), p.y)
        } else if (point.x + x > rect.right) {
            // right
            p = PointF(x - (point.x + x - rect.right), p.y)
        }
        if (point.y + y < rect.top) {
            // top
            p = PointF(p.x, y + (rect.top - (point.y + y)))
        } else if (point.y + y > rect.bottom) {
            // bottom
            p = PointF(p.x, y - (point.y + y - rect.bottom))
        }
        return p
    }

    fun isPointInRect(rect: Rect, x: Float, y: Float): Boolean {
        val px = x.toInt()
        val py = y.toInt()
        // Edges count as inside, and the coordinates are truncated to whole pixels first.
        return px >= rect.left && px <= rect.right && py >= rect.top && py <= rect.bottom
    }

    fun dpToPxInt(dp: Float): Int {
        val scale = DrawManager.getInstance().getContext().resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel.
        return (dp * scale + 0.5f).toInt()
    }

    fun dpToPxFloat(dp: Float): Float {
        val scale = DrawManager.getInstance().getContext().resources.displayMetrics.density
        return dp * scale
    }

    fun getDimen(@DimenRes id: Int): Float {
        return DrawManager.getInstance().getContext().resources.getDimension(id)
    }

    fun logIfDebug(tag: String, msg: String) {
        // Logging follows the style's isShadowEnabled flag.
        if (DrawManager.getInstance().config.isShadowEnabled) {
            Log.d(tag, msg)
        }
    }
}
