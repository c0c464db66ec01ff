/*
 * Extension that turns a null Double into 0.0.
 */
package com.fentalor.stock.utils

object DoubleUtils {
    @JvmStatic
    fun Double?.toDoubleOrZero(): Double {
        return this ?: 0.0
    }
}
