/*
 * Pairs an id with the status code to set, sent under these names.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
class UpdateLiveStatusRequestBody(
    val id: Long,
    val status: Int
)
