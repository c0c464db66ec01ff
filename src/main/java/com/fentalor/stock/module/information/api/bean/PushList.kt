/*
 * Ties a userId and integer apptype to a Switch holding App and Weixin.
 */
package com.fentalor.stock.module.information.api.bean

import androidx.annotation.Keep

@Keep
data class PushList(
    val userId: String,
    val apptype: Int,
    val switch: Switch
)
