/*
 * Response for the reward query: a now value and a count, both zero by default.
 */
package com.fentalor.stock.module.push.api.bean

import androidx.annotation.Keep

@Keep
data class RewardMsgResponse(
    var now: Long = 0,
    var count: Int = 0
)
