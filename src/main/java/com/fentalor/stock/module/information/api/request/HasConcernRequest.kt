/*
 * Wraps one non-null target_uid string as a request body.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
data class HasConcernRequest(
    val target_uid: String// 关注对象id
)
