/*
 * Pairs an ip string with the detail of one show, and both values may be null.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class LiveShowDetailResponse(
    var ip: String?,
    var show: DetailShow?
)
