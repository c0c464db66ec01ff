/*
 * Request body with an item id and product type, which default to 1 and 4 when omitted.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
data class InformationUserPermissionReq(
    val item_id: Int = 1,
    val product_type: Int = 4
)
