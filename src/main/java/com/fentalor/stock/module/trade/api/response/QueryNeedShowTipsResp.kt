/*
 * Immutable reply saying whether to show tips, plus a trade count.
 */
package com.fentalor.stock.module.trade.api.response

import androidx.annotation.Keep

@Keep
data class QueryNeedShowTipsResp(
    val showTips: Boolean,
    val tradCount: Int
)
