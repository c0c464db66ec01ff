/*
 * Response for the activity query: an effective time and a count, both defaulting to zero.
 */
package com.fentalor.stock.module.push.api.bean

import androidx.annotation.Keep

@Keep
data class ActiveMsgResponse(
    var effective_time: Long = 0,
    var count: Int = 0
)
