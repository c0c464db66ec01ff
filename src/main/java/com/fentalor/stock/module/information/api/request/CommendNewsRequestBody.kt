package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

/**
 * Paging state of the recommended feed: top asks for the first page, lastScore is the score of
 * the last item shown (null on the first page).
 */
@Keep
class CommendNewsRequestBody(var isTop: Boolean) {
    var lastScore: Long? = null

    /** The top flag as the istop query parameter sends it. */
    fun topInt(): Int = if (isTop) 1 else 0
}
