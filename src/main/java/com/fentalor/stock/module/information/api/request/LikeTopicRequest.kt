/*
 * Holds a required Common plus direction (default 1) and optional post and target ids.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
data class LikeTopicRequest @JvmOverloads constructor(
    val common: Common,
    val direction: Int = 1,
    val post_id: String? = null,
    val target_uid: String? = null
)
