/*
 * Pairs a comment count with a ReviewInfo, and both fields are nullable.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class QuestionCommentResponse(
    val count: Int?,
    val review_info: ReviewInfo?
)
