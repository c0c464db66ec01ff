/*
 * Draw result whose fields all have defaults, isWin false and the rest null, so any may be
 * omitted.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class BindBoxDrawResponse(
    val isWin:Boolean = false,
    val orderId:String?=null,
    val displayName:String?=null,
    val picUrl:String?=null,
    val receiveTime:String?=null
)
