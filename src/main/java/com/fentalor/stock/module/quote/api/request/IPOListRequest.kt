/*
 * Holds an IPO list request whose paging and order values arrive as numbers but are stored as
 * strings. The primary constructor fills every field except pageSizeZero, which stays false. The
 * secondary constructor also sets that flag.
 */
package com.fentalor.stock.module.quote.api.request

import androidx.annotation.Keep

@Keep
class IPOListRequest(
    orderBy:String,
    orderDirection: Int,
    pageNum: Int,
    pageSize: Int,
    status:String,
    exchangeType:String,
) {

    var orderBy:String?= null

    var orderDirection:String? = null

    var pageNum:String? = null

    var pageSize:String? = null

    var status:String? = null

    var exchangeType:String? = null

    var pageSizeZero = false

    /**
     * Converts the numeric arguments with toString, so a pageNum of 1 becomes "1" and an
     * orderDirection of 0 becomes "0".
     */
    init {
        this.orderBy = orderBy
        this.pageNum = pageNum.toString()
        this.pageSize = pageSize.toString()
        this.status = status
        this.orderDirection = orderDirection.toString()
        this.exchangeType = exchangeType
    }

    constructor(
        orderBy: String,
        orderDirection: Int,
        pageNum: Int,
        pageSize: Int,
        status: String,
        exchangeType: String,
        isPageSizeZero: Boolean
    ) : this(orderBy,orderDirection,pageNum,pageSize,status,exchangeType) {
        // Runs after the primary constructor and its init block, so the other fields are already
        // filled.
        pageSizeZero  = isPageSizeZero
    }

}
