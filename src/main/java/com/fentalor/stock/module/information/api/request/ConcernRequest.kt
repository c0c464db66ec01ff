/*
 * Follow request for one target_uid; biz_type defaults to 1 unless passed.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
data class ConcernRequest(
    val biz_type: Int = 1,
    val focus_status: Int,// 关注状态
    val target_uid: String?,
    val uid: String?// 用户id
)
