/*
 * Wraps a response whose data field is a mutable list of strings.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class UniqueIdResponse(
        val data: MutableList<String>
)
