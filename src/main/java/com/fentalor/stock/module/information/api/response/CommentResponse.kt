/*
 * Comment total plus a nullable CommentItem list; nothing ties the count to the list's size.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class CommentResponse(
    val comment_count: Int,
    val comment_detail_info: List<CommentItem>?
)
