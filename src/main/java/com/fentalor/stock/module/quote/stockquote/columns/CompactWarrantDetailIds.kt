/*
 * Supplies six detail-field string ids, gearing first, which the provider returns for type 2 when
 * compact is true.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.R

internal val CompactWarrantDetailIds =
    {
        intArrayOf(
            R.string.gearing,
            R.string.stock_detail_ent_ratio,
            R.string.stock_detail_strike,
            R.string.warrants_in_out,
            R.string.stock_detail_breakeven,
            R.string.warrants_spot_vs_call,
        )
    }
