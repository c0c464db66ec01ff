/*
 * Holds one stock's guess record for a trade date: up and down counts, and guessChange, which
 * starts at -1.
 */
package com.yx.basic.model.http.api.stock.guess

import androidx.annotation.Keep

@Keep
class StockGuessInfo {
    var transDate: String = ""
    var market: Int = 0
    var stockCode: String = ""
    var upCount: Int = 0
    var downCount: Int = 0
    var guessChange: Int? = -1
}
