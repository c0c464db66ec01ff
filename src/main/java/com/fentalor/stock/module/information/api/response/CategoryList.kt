/*
 * Wraps a non-null list of Category items under one property.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class CategoryList(
    val category_list: List<Category>
)
