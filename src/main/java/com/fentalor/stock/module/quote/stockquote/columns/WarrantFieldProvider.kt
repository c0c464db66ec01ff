/*
 * Does the same job for warrants: it maps a category code, a market code and a compact flag to one
 * of six fixed lists of title string resource ids. getTitleIds uses the same branch order as the
 * stock provider, and unmatched inputs fall to getDefaultTitleIds. Each list is a lazy property,
 * built once and then returned as the same IntArray instance. The lists mix a trading block
 * (stock_detail_sum_trade through stock_detail_lot_size) with a risk block (quote_delta,
 * stock_detail_iv, gearing and the others), and stock_detail_maturity is placed differently in
 * each.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider

class WarrantFieldProvider : DetailFieldProvider {

    /**
     * The first match wins, so market is read only when category is 3. (3, 10, any) gives the
     * 15-id full list. Category 2 gives 7 risk-summary ids when compact and 8 extended ids
     * otherwise. Category 1 gives 8 risk ids when compact and 7 basic ids otherwise.
     */
    override fun getTitleIds(category: Int, market: Int, compact: Boolean): IntArray =
        if (category == 3 && market == 10)
            getWarrantFullFields()
        else if (category == 2)
            if (compact) getWarrantRiskSummaryFields() else getWarrantExtendedFields()
        else if (category <= 1)
            if (compact) getWarrantRiskFields() else getWarrantBasicFields()
        else
            getDefaultTitleIds()

    /**
     * Returns the same 15 ids as the full list, laid out as the seven trading ids, then the seven
     * risk-summary ids in their order, then maturity last.
     */
    override fun getDefaultTitleIds(): IntArray = getWarrantFullFieldsOrdered()

    private fun getWarrantBasicFields(): IntArray = warrantBasicProvider

    private fun getWarrantRiskFields(): IntArray = warrantRiskProvider

    private fun getWarrantExtendedFields(): IntArray = warrantExtendedProvider

    private fun getWarrantRiskSummaryFields(): IntArray = warrantRiskSummaryProvider

    private fun getWarrantFullFields(): IntArray = warrantFullProvider

    private fun getWarrantFullFieldsOrdered(): IntArray = warrantOrderedProvider

    /**
     * Holds seven trading ids. The extended, full and default lists repeat them as separate
     * literals, so edits here do not carry over.
     */
    private val warrantBasicProvider: IntArray by lazy {
        intArrayOf(
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_detail_effect_gear,
            R.string.stock_detail_conv_price,
            R.string.stock_detail_premium,
            R.string.stock_detail_last_trading,
            R.string.stock_detail_lot_size
        )
    }

    /**
     * Serves compact requests for category 1 or below with eight ids. These are the risk-summary
     * ids in a different order, starting with stock_detail_os, plus stock_detail_maturity at the
     * end.
     */
    private val warrantRiskProvider: IntArray by lazy {
        intArrayOf(
            R.string.stock_detail_os,
            R.string.stock_detail_outs_qty,
            R.string.quote_delta,
            R.string.stock_detail_breakeven,
            R.string.stock_detail_iv,
            R.string.stock_detail_ent_ratio,
            R.string.gearing,
            R.string.stock_detail_maturity
        )
    }

    /**
     * Serves non-compact category 2 requests: the basic list with stock_detail_maturity appended,
     * eight ids.
     */
    private val warrantExtendedProvider: IntArray by lazy {
        intArrayOf(
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_detail_effect_gear,
            R.string.stock_detail_conv_price,
            R.string.stock_detail_premium,
            R.string.stock_detail_last_trading,
            R.string.stock_detail_lot_size,
            R.string.stock_detail_maturity
        )
    }

    /**
     * Holds the risk-list ids without maturity, led by quote_delta, stock_detail_iv and gearing.
     * It is returned for compact category 2 requests.
     */
    private val warrantRiskSummaryProvider: IntArray by lazy {
        intArrayOf(
            R.string.quote_delta,
            R.string.stock_detail_iv,
            R.string.gearing,
            R.string.stock_detail_breakeven,
            R.string.stock_detail_outs_qty,
            R.string.stock_detail_os,
            R.string.stock_detail_ent_ratio
        )
    }

    /**
     * Used only for category 3 with market 10. Five trading ids come first, then quote_delta,
     * stock_detail_os and stock_detail_ent_ratio, placed ahead of last trading and lot size, then
     * the remaining risk ids and maturity.
     */
    private val warrantFullProvider: IntArray by lazy {
        intArrayOf(
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_detail_effect_gear,
            R.string.stock_detail_conv_price,
            R.string.stock_detail_premium,
            R.string.quote_delta,
            R.string.stock_detail_os,
            R.string.stock_detail_ent_ratio,
            R.string.stock_detail_last_trading,
            R.string.stock_detail_lot_size,
            R.string.gearing,
            R.string.stock_detail_outs_qty,
            R.string.stock_detail_breakeven,
            R.string.stock_detail_iv,
            R.string.stock_detail_maturity
        )
    }

    private val warrantOrderedProvider: IntArray by lazy {
        intArrayOf(
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_detail_effect_gear,
            R.string.stock_detail_conv_price,
            R.string.stock_detail_premium,
            R.string.stock_detail_last_trading,
            R.string.stock_detail_lot_size,
            R.string.quote_delta,
            R.string.stock_detail_iv,
            R.string.gearing,
            R.string.stock_detail_breakeven,
            R.string.stock_detail_outs_qty,
            R.string.stock_detail_os,
            R.string.stock_detail_ent_ratio,
            R.string.stock_detail_maturity
        )
    }
}
