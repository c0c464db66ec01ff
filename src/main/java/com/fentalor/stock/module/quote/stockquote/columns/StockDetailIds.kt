/*
 * Supplies the default set of sixteen detail-field string ids. These are the same ids as
 * AllDetailIds in a different order, with the seven basic ids first.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.R

/**
 * The provider calls this as a lazy initializer, so the array is built once per provider instance.
 */
internal val StockDetailIds =
    {
        intArrayOf(
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_detail_os,
            R.string.stock_detail_premium,
            R.string.stock_detail_call,
            R.string.stock_detail_last_trading,
            R.string.stock_detail_lot_size,
            R.string.gearing,
            R.string.stock_detail_ent_ratio,
            R.string.stock_detail_outs_qty,
            R.string.stock_detail_breakeven,
            R.string.warrants_spot_vs_call,
            R.string.stock_detail_conv_price,
            R.string.stock_detail_strike,
            R.string.warrants_in_out,
            R.string.stock_detail_maturity,
        )
    }
