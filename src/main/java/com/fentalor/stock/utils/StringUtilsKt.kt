/*
 * String extension helpers; JvmName keeps the Java class name StringUtilsKt.
 */
@file:JvmName("StringUtilsKt")

package com.fentalor.stock.utils

import com.yx.basic.util.NumberFormatUtils

fun Array<String>.removeStrings(vararg remove: String): Array<String> {
    val result = mutableListOf<String>()
    for (i in this) {
        // Keeps order and any duplicate entries that are not removed. For example, [a, b, a] minus
        // a gives [b].
        if (!remove.contains(i)) {
            result.add(i)
        }
    }
    return result.toTypedArray()
}

fun String.toLongOrZero(): Long {
    // Text that isNumeric rejects yields 0 instead of reaching toLong.
    return if (NumberFormatUtils.isNumeric(this)) toLong() else 0L
}
