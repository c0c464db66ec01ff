package com.fentalor.stock.module.trade.api.request

import androidx.annotation.Keep

/**
 * Kept from shrinking, so reflection-based serialization still sees the currency field name.
 */
@Keep
data class AssetsRequest(val currency: String)
