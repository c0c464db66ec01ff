/*
 * Named category with an id and a non-null list of DemandShow entries.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class Category(
    val id: Int,
    val name: String,
    val show_list: List<DemandShow>
)
