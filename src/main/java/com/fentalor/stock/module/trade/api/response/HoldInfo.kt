/*
 * Describes one held position, with name, market, quantities, cost and latest price, and its share
 * of holdings, all as nullable values.
 */
package com.fentalor.stock.module.trade.api.response

import androidx.annotation.Keep
import java.util.Locale

@Keep
class HoldInfo {
    var holdingBalance: Double? = null
    var symbolName: String? = null

    //市值
    var marketValue: Double? = null
    var market: String? = null

    //持仓数量
    var currentAmount: Double? = null

    //可卖股数
    var enableAmount: Double? = null
    var costPrice: Double? = null
    var latestPrice: Double? = null

    var holdingBalancePercent: Double? = null
    var symbol: String? = null
    var currency: String? = null
    /**
     * Lower-cases market with the default locale, so "US" gives "us"; a null market falls back to
     * "hk".
     */
    val stockMarket: String
        get() = market?.lowercase(Locale.getDefault()) ?: "hk"
}
