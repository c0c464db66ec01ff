/*
 * Holds one stock entry: market, code, name, notes, three type levels, integer price fields with
 * priceBase defaulting to 1, and an optional nested guess record.
 */
package com.yx.basic.model.http.api.stock.guess

import androidx.annotation.Keep

@Keep
class GuessStockBean {
    var themeId: Int? = null

    var market: String = ""

    var secuCode: String = ""

    var stockName: String = ""

    var notes: String = ""

    var priceBase: Int = 1

    var type1: Int? = 0

    var type2: Int? = 0

    var type3: Int? = 0

    var latestPrice: Int? = null

    var netchng: Int? = null

    var pctchng: Int? = null

    var guessInfo: StockGuessInfo? = null
}
