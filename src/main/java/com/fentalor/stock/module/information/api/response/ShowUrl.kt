/*
 * Holds a single Long duration, and @Keep protects it from code shrinking.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class ShowUrl(
    val duration: Long
)
