/*
 * Holds four nullable strings; as a data class, equality compares all four.
 */
package com.fentalor.stock.bean

data class RecommendTitle(
    val title: String?,
    val subTitle: String?,
    val more: String?,
    val mType:String?
)
