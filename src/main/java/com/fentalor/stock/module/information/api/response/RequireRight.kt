/*
 * Carries an aum string and a right_type integer, and both are nullable.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class RequireRight(
    val aum: String?,
    val right_type: Int?
)
