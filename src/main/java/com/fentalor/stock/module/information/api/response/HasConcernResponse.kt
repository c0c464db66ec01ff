/*
 * Wraps a single boolean flag as a response body.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class HasConcernResponse(val flag: Boolean)
