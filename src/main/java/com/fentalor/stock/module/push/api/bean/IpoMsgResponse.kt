/*
 * Response for the IPO query: two count and timestamp pairs plus an unread flag, defaulting to
 * zero or false.
 */
package com.fentalor.stock.module.push.api.bean

import androidx.annotation.Keep

@Keep
data class IpoMsgResponse(
    var count: Int = 0,
    var timestamp: Long = 0,
    var ecmSubCount: Int = 0,
    var ecmSubTimestamp: Long = 0,
    var hasUnRead: Boolean = false,
)
