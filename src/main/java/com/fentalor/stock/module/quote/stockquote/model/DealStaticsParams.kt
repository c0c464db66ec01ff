package com.fentalor.stock.module.quote.stockquote.model

/**
 * Filters of the deal statistics page, written by its spinners and titles and read as the
 * request parameters of the statistics stream.
 */
class DealStaticsParams {
    /** Trade day, yyyyMMddHHmmssSSS; 0 is the latest. */
    var date: Long = 0L
    /** Direction filter position: 0 all, 1 buy, 2 sell, 3 buy and sell, 4 neutral. */
    var direction: Int = 0
    /** Analysis period: 0 pre-market, 1 intraday, 2 after-hours, 3 all day. */
    var period: Int = 3
    var mode: Int = 0
    private var priceType = 0
    private var sortOrder = 0
    private var countIndex = 0

    fun setPriceType(type: Int) {
        priceType = type
    }

    fun getPriceType(): Int = priceType

    fun getSelectedTitle(): Int = priceType

    fun setSortOrder(order: Int) {
        sortOrder = order
    }

    fun setCountIndex(index: Int) {
        countIndex = index
    }

    val tradeDay: Long get() = date
    val sortType: Int get() = priceType
    val sortDirection: Int get() = sortOrder
    /** The direction filter, sent as bidOrAskType; the stream carries no period. */
    val bidAskType: Int get() = direction
    val nextPageRef: Long get() = 0L
    /** Rows asked for; the positions of R.array.deal_counts are all, 10, 20 and 50. */
    val pageSize: Int get() = PAGE_SIZES.getOrElse(countIndex) { 0 }

    companion object {
        private val PAGE_SIZES = intArrayOf(0, 10, 20, 50)
    }
}
