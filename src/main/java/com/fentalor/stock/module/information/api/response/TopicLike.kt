/*
 * Holds a single non-null Long count, and @Keep protects it from code shrinking.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class TopicLike(
    val count: Long
)
