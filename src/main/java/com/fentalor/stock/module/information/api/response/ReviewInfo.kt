/*
 * Holds the evilLabel and evil_type strings, and both are nullable.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class ReviewInfo(
    val evilLabel: String?,
    val evil_type: String?
)
