package com.fentalor.stock.module.quote

import com.fentalor.stock.R
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.AppConfig
import kotlin.math.absoluteValue
import com.yx.basic.util.LocaleUtils

/**
 * A number shortened with the unit of its size, scale decimals: billions, millions and
 * thousands in English (language type 3), otherwise 亿 and 万; with withUnit false the bare
 * scaled number. For example 3.58E12 gives "35800.00亿" in Chinese.
 */
fun Double.toScaledAmountString(scale: Int, withUnit: Boolean): String {
    if (isNaN()) return "--"
    val abs = absoluteValue
    val (divisor, unit) = if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
        when {
            abs >= 1e9 -> 1e9 to R.string.prefix_billion
            abs >= 1e6 -> 1e6 to R.string.prefix_million
            abs >= 1e3 -> 1e3 to R.string.prefix_thousand
            else -> 1.0 to 0
        }
    } else {
        when {
            abs >= 1e8 -> 1e8 to R.string.prefix_yi
            abs >= 1e4 -> 1e4 to R.string.prefix_wan
            else -> 1.0 to 0
        }
    }
    val number = String.format("%.${scale}f", this / divisor)
    return if (!withUnit || unit == 0) number else String.format(ResourceUtils.getString(unit), number)
}

/** An amount of money with its unit, two decimals. */
fun Double.toAmountString(): String = toScaledAmountString(2, true)

/** A volume (shares) with its unit, two decimals. */
fun Double.toVolumeString(): String = toScaledAmountString(2, true)

/** The colour of a change in the user's colour scheme: rise, fall or flat, as the other screens draw it. */
fun Double.toChangeColor(): Int = CommonUtils.getPriceColor(this)
