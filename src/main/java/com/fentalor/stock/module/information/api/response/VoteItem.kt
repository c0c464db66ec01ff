package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

/** id 是投票的id name 是投票后文字展示 count 是投票数 is_pick 是投票结果 true 已投 false 未投 */
@Keep
data class VoteItem(var count: Int, val id: String, var is_pick: Boolean, val name: String?)
