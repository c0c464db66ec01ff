/*
 * Page window given as a start offset and a maximum item count.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
data class QueryPage(
    val offset : Int,
    val limit : Int
)
