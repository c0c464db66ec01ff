/*
 * Models a list of per-stock comment groups: each StockComment holds a stock id, a user_num count
 * and its Comment list, and each Comment carries the User who created it.
 */
package com.fentalor.stock.module.quote.api.response

import androidx.annotation.Keep

@Keep
class NewStockCommentsResponse {

    /**
     * Stays null until filled, so callers must handle a missing list.
     */
    var list: List<StockComment>? = null

    @Keep
    data class StockComment(
        var stock_id: String?,
        var user_num: Int?,
        var list: List<Comment>?
    )

    @Keep
    data class Comment(
        var id: String?,
        var stock_id: String?,
        var content: String?,
        var create_user: User?
    )

    @Keep
    data class User(
        var avatar: String?,
        var nickName: String?,
        var uid: String?
    )

}
