package com.zaldavex.draw

import android.content.res.Resources

/**
 * dp to pixel conversions at the display density.
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp2px(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp2pxInt(dp: Int): Int = (dpToPx(dp.toFloat()) + 0.5f).toInt()
}
