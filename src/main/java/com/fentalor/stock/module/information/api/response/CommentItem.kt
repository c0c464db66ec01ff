/*
 * Wraps a single CommentInfo, the element type of CommentResponse's detail list.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class CommentItem(
    val comment_info: CommentInfo
)
