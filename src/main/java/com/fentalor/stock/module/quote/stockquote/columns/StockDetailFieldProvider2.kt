/*
 * Picks which title string resource ids a detail panel gets for a stock, choosing one of six fixed
 * id lists from a category code, a market code and a compact flag. getTitleIds tests the branches
 * in order and returns one list, and any input no branch matches goes to getDefaultTitleIds. Each
 * list is a lazy property, built on first access; every later call returns that same IntArray
 * instance. The two 21-id lists hold the same ids and differ only in where quote_history_high,
 * quote_history_low and stock_detail_mkt_cap sit.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider

class StockDetailFieldProvider2 : DetailFieldProvider {

    /**
     * The first matching branch wins, so market is read only when category is 3. For example, (3,
     * 10, any) gives the 21-id full list, (2, any, true) gives 7 valuation-summary ids, (2, any,
     * false) gives 14 extended ids, (1, any, true) gives 14 valuation ids and (1, any, false)
     * gives 7 basic ids.
     */
    override fun getTitleIds(category: Int, market: Int, compact: Boolean): IntArray =
        if (category == 3 && market == 10)
            getFullFields()
        else if (category == 2)
            if (compact) getValuationSummaryFields()
            else getExtendedFields()
        else if (category <= 1)
            if (compact) getValuationFields()
            else getBasicFields()
        else
            getDefaultTitleIds()

    /**
     * Returns the same 21 ids as the category 3 / market 10 branch. Here the historic high,
     * historic low and market-cap ids follow the 52-week ids rather than closing the list.
     */
    override fun getDefaultTitleIds(): IntArray = getFullFieldsOrdered()

    private fun getBasicFields(): IntArray = basicFieldsProvider

    private fun getValuationFields(): IntArray = valuationProvider

    private fun getExtendedFields(): IntArray = extendedFieldsProvider

    private fun getValuationSummaryFields(): IntArray = valuationSummaryProvider

    private fun getFullFields(): IntArray = fullFieldsProvider

    private fun getFullFieldsOrdered(): IntArray = basicDividendProvider

    /**
     * Holds seven trading ids ending in lot size. The extended, full and default lists open with
     * the same seven ids but are separate literals, so an edit here does not carry over to them.
     */
    private val basicFieldsProvider: IntArray by lazy {
        intArrayOf(
            R.string.quote_average_price,
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_dividend,
            R.string.stock_detail_div_yield,
            R.string.stock_detail_pe_ttm,
            R.string.stock_detail_lot_size
        )
    }

    /**
     * Serves compact requests for category 1 or below, with 14 ids in all. It starts with the
     * seven valuation-summary ids and then adds the seven share, amplitude, turnover and ratio ids
     * that also close the extended list.
     */
    private val valuationProvider: IntArray by lazy {
        intArrayOf(
            R.string.stock_detail_pe_static,
            R.string.stock_detail_pb,
            R.string.stock_detail_52w_high,
            R.string.stock_detail_52w_low,
            R.string.quote_history_high,
            R.string.quote_history_low,
            R.string.stock_detail_mkt_cap,
            R.string.stock_detail_total_share,
            R.string.stock_detail_circ_shares,
            R.string.stock_detail_circ_cap,
            R.string.stock_detail_amplitude,
            R.string.stock_detail_turnover,
            R.string.stock_detail_vol_ratio,
            R.string.stock_detail_rate_ratio
        )
    }

    /**
     * Serves non-compact category 2 requests: the seven basic ids followed by
     * stock_detail_total_share through stock_detail_rate_ratio, 14 ids in all.
     */
    private val extendedFieldsProvider: IntArray by lazy {
        intArrayOf(
            R.string.quote_average_price,
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_dividend,
            R.string.stock_detail_div_yield,
            R.string.stock_detail_pe_ttm,
            R.string.stock_detail_lot_size,
            R.string.stock_detail_total_share,
            R.string.stock_detail_circ_shares,
            R.string.stock_detail_circ_cap,
            R.string.stock_detail_amplitude,
            R.string.stock_detail_turnover,
            R.string.stock_detail_vol_ratio,
            R.string.stock_detail_rate_ratio
        )
    }

    /**
     * Holds the first seven ids of the valuation list in the same order, for compact category 2
     * requests.
     */
    private val valuationSummaryProvider: IntArray by lazy {
        intArrayOf(
            R.string.stock_detail_pe_static,
            R.string.stock_detail_pb,
            R.string.stock_detail_52w_high,
            R.string.stock_detail_52w_low,
            R.string.quote_history_high,
            R.string.quote_history_low,
            R.string.stock_detail_mkt_cap
        )
    }

    /**
     * Used only for category 3 with market 10. The basic block comes first, then the PE static, PB
     * and 52-week ids, then the share and turnover ids, with the historic high, historic low and
     * market cap last.
     */
    private val fullFieldsProvider: IntArray by lazy {
        intArrayOf(
            R.string.quote_average_price,
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_dividend,
            R.string.stock_detail_div_yield,
            R.string.stock_detail_pe_ttm,
            R.string.stock_detail_lot_size,
            R.string.stock_detail_pe_static,
            R.string.stock_detail_pb,
            R.string.stock_detail_52w_high,
            R.string.stock_detail_52w_low,
            R.string.stock_detail_total_share,
            R.string.stock_detail_circ_shares,
            R.string.stock_detail_circ_cap,
            R.string.stock_detail_amplitude,
            R.string.stock_detail_turnover,
            R.string.stock_detail_vol_ratio,
            R.string.stock_detail_rate_ratio,
            R.string.quote_history_high,
            R.string.quote_history_low,
            R.string.stock_detail_mkt_cap
        )
    }

    /**
     * Backs getDefaultTitleIds. Its layout is the basic block, then the seven valuation-summary
     * ids, then the seven share and turnover ids.
     */
    private val basicDividendProvider: IntArray by lazy {
        intArrayOf(
            R.string.quote_average_price,
            R.string.stock_detail_sum_trade,
            R.string.stock_detail_vol,
            R.string.stock_dividend,
            R.string.stock_detail_div_yield,
            R.string.stock_detail_pe_ttm,
            R.string.stock_detail_lot_size,
            R.string.stock_detail_pe_static,
            R.string.stock_detail_pb,
            R.string.stock_detail_52w_high,
            R.string.stock_detail_52w_low,
            R.string.quote_history_high,
            R.string.quote_history_low,
            R.string.stock_detail_mkt_cap,
            R.string.stock_detail_total_share,
            R.string.stock_detail_circ_shares,
            R.string.stock_detail_circ_cap,
            R.string.stock_detail_amplitude,
            R.string.stock_detail_turnover,
            R.string.stock_detail_vol_ratio,
            R.string.stock_detail_rate_ratio
        )
    }

}
