package com.fentalor.stock.module.trade.follow

import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * Bid 1 of the order book, or 0 without a quote or book.
 */
val QuoteInfo?.bidPrice: Double
    get() = this?.position_quote?.position_list?.firstOrNull()?.bid_price ?: 0.0

/**
 * Ask 1 of the order book, or 0 without a quote or book.
 */
val QuoteInfo?.askPrice: Double
    get() = this?.position_quote?.position_list?.firstOrNull()?.ask_price ?: 0.0

/**
 * The latest price: the pre-market / after-hours one while that quote is live, else the quote's.
 */
val QuoteInfo?.curPrice: Double
    get() = when {
        this == null -> 0.0
        isSimpleQuoteHours -> simple_quote?.now ?: 0.0
        else -> quote_data?.now ?: 0.0
    }
