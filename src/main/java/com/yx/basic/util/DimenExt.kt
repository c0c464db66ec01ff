package com.yx.basic.util

import com.yx.basic.base.BaseApplication

/**
 * dp and sp in pixels, unrounded, for drawing code.
 */
val Float.dpf: Float
    get() = this * BaseApplication.getInstance().resources.displayMetrics.density

val Float.spf: Float
    get() = this * BaseApplication.getInstance().resources.displayMetrics.scaledDensity
