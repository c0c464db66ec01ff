/*
 * Paging request for one person's list: page size, uid, tab type and a nullable query token.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
data class PersonListRequest(
    val page_size: Int,
    val person_uid: String,
    val query_token: String?,
    val tab_type: Int
)
