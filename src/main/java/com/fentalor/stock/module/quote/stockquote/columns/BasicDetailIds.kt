/*
 * Supplies the seven leading detail-field string ids, which the provider returns for types 1 or
 * below when compact is false.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.R

internal val BasicDetailIds =
    {
        intArrayOf(
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_detail_os,
            R.string.stock_detail_premium,
            R.string.stock_detail_call,
            R.string.stock_detail_last_trading,
            R.string.stock_detail_lot_size,
        )
    }
