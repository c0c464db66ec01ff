/*
 * Builds a stock id by joining market and symbol, for example hk plus 00700.
 */
package com.fentalor.stock.module.quote.optional.adapter

import com.yx.basic.model.optstock.api.response.OptHotStockResponse

fun OptHotStockResponse.HotStocksBean.stockId(): String {
    return market + symbol
}
