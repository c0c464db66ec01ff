package com.fentalor.stock.bean.event

import com.yx.quote.domainmodel.model.Stock

/**
 * A stock chosen in a search; isMarketLimited tells the search was kept to one market.
 */
class StockSelectEvent(val stock: Stock?) {
    var isMarketLimited = false
}
