/*
 * Top-level shortcuts that forward dp-to-pixel conversion and string and color lookups to shared
 * helpers.
 */
package com.fentalor.stock.utils

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.yx.basic.util.UIUtil

fun dpToPx(dp: Float): Int = UIUtil.dpToPx(dp)

fun getString(@StringRes id: Int): String = ResourceUtils.getString(id)

fun getColor(@ColorRes id: Int): Int = ResourceUtils.getColor(id)
