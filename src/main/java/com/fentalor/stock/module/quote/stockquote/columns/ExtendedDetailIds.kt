/*
 * Supplies the seven basic ids followed by the conv_price, outs_qty and maturity ids. The provider
 * returns these ten for type 2 when compact is false.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.R

internal val ExtendedDetailIds =
    {
        intArrayOf(
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_detail_os,
            R.string.stock_detail_premium,
            R.string.stock_detail_call,
            R.string.stock_detail_last_trading,
            R.string.stock_detail_lot_size,
            R.string.stock_detail_conv_price,
            R.string.stock_detail_outs_qty,
            R.string.stock_detail_maturity,
        )
    }
