package com.fentalor.stock.module.trade.api.request

import androidx.annotation.Keep

/**
 * Kept from shrinking, so the orderId field keeps its name for serialization.
 */
@Keep
data class CancelOrderReq(val orderId: String)
