package com.fentalor.stock.module.trade.follow

import java.math.RoundingMode

/**
 * Top-level forms of the NumberFormatter functions, for callers that import them from this package.
 */
fun formatGrouped(number: Double?, decimal: Int, round: RoundingMode = RoundingMode.HALF_UP): String =
    NumberFormatter.formatGrouped(number, decimal, round)

fun formatGroupedTrim(number: Double?, decimal: Int = 4, round: RoundingMode = RoundingMode.DOWN): String =
    NumberFormatter.formatGroupedTrim(number, decimal, round)

fun formatPattern(number: Double?, pattern: String, round: RoundingMode): String? =
    NumberFormatter.formatPattern(number, pattern, round)

val Double?.isZero: Boolean
    get() = NumberFormatter.isZero(this)

@JvmName("isZeroNumber")
fun isZero(number: Double?): Boolean = NumberFormatter.isZero(number)

/**
 * The number with exactly decimal places, rounded half up (12.5 with 3 gives "12.500").
 */
fun Double.formatFloat(decimal: Int): String = NumberFormatter.formatFixed(this, decimal)
