/*
 * Maps the first hot stock's market code to a flag drawable; any code other than us, sh or sz gets
 * ic_hk.
 */
package com.fentalor.stock.module.quote.optional.views

import com.fentalor.stock.R
import com.yx.basic.model.optstock.api.response.OptHotStockResponse

fun OptHotStockResponse.getMarketIconRes(): Int {
    // Only the first entry is read, so hotStocks must hold at least one.
    return when (this.hotStocks[0].market) {
        "us" -> R.drawable.ic_us

        "sh" -> R.drawable.ic_sh

        "sz" -> R.drawable.ic_sz

        else -> {
            R.drawable.ic_hk
        }
    }
}
