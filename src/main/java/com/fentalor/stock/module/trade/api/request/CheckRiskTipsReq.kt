package com.fentalor.stock.module.trade.api.request

import androidx.annotation.Keep

/**
 * Kept from shrinking, so the checkNotShow field keeps its name for serialization.
 */
@Keep
data class CheckRiskTipsReq(val checkNotShow: Boolean)
