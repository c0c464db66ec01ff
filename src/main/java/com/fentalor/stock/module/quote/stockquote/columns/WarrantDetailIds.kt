/*
 * Supplies nine detail-field string ids starting with gearing. The provider returns them for types
 * 1 or below when compact is true.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.R

internal val WarrantDetailIds =
    {
        intArrayOf(
            R.string.gearing,
            R.string.stock_detail_ent_ratio,
            R.string.stock_detail_outs_qty,
            R.string.warrants_in_out,
            R.string.stock_detail_conv_price,
            R.string.stock_detail_strike,
            R.string.stock_detail_breakeven,
            R.string.warrants_spot_vs_call,
            R.string.stock_detail_maturity,
        )
    }
