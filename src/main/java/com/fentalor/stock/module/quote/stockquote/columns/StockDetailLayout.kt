/*
 * Chooses which detail fields a stock quote shows and in what order, and fills the static PE and
 * dividend fields of a PankouItem. getTitleIds maps a market code, a state code and a fund flag
 * onto one of six fixed arrays of string resource ids, which serve as field titles.
 * getDefaultTitleIds returns the same array as the fallback branch. The arrays live in the
 * companion object, and each call returns the same instance, so a caller that writes into one
 * changes it for every later lookup.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider
import com.fentalor.stock.module.quote.view.pankou.PankouItem
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * 股票标签页布局策略
 */
class StockDetailLayout : DetailFieldProvider {

    companion object {
        /**
         * Full set of 21 titles; both the fallback branch of getTitleIds and getDefaultTitleIds
         * return it.
         */
        private val COMPACT_COLUMNS = intArrayOf(
            R.string.stock_detail_sum_trade,   // 合计成交
            R.string.stock_detail_vol,         // 成交量
            R.string.stock_detail_turnover,
            R.string.stock_detail_52w_high,    // 52周最高
            R.string.stock_detail_52w_low,     // 52周最低
            R.string.net_ps,                   // 净资产(每股)
            R.string.stock_detail_lot_size,    // 每手股数
            R.string.stock_detail_premium,     // 溢价
            R.string.asset_total,              // 总资产
            R.string.stock_detail_amplitude,   // 振幅
            R.string.stock_detail_vol_ratio,   // 量比
            R.string.stock_detail_rate_ratio,
            R.string.stock_dividend,           // 股息
            R.string.stock_detail_div_yield,   // 股息率
            R.string.stock_detail_pe_ttm,      // 市盈率(TTM)
            R.string.stock_detail_pe_static,   // 市盈率(静)
            R.string.stock_detail_pb,          // 市净率
            R.string.stock_detail_total_share, // 总股本
            R.string.stock_detail_circ_shares, // 流通股数
            R.string.stock_detail_circ_cap,    // 流通市值
            R.string.stock_detail_mkt_cap      // 总市值
        )

        /**
         * The same 21 titles as COMPACT_COLUMNS in another order: turnover moves after total
         * assets, and lot size moves after amplitude. It is returned only for market 3 with state
         * 10.
         */
        private val MARKET_CLOSED_COLUMNS = intArrayOf(
            R.string.stock_detail_sum_trade,   // 合计成交
            R.string.stock_detail_vol,         // 成交量
            R.string.stock_detail_52w_high,    // 52周最高
            R.string.stock_detail_52w_low,     // 52周最低
            R.string.net_ps,                   // 净资产(每股)
            R.string.stock_detail_premium,     // 溢价
            R.string.asset_total,              // 总资产
            R.string.stock_detail_turnover,
            R.string.stock_detail_amplitude,   // 振幅
            R.string.stock_detail_lot_size,    // 每手股数
            R.string.stock_detail_vol_ratio,   // 量比
            R.string.stock_detail_rate_ratio,
            R.string.stock_dividend,           // 股息
            R.string.stock_detail_div_yield,   // 股息率
            R.string.stock_detail_pe_ttm,      // 市盈率(TTM)
            R.string.stock_detail_pe_static,   // 市盈率(静)
            R.string.stock_detail_pb,          // 市净率
            R.string.stock_detail_total_share, // 总股本
            R.string.stock_detail_circ_shares, // 流通股数
            R.string.stock_detail_circ_cap,    // 流通市值
            R.string.stock_detail_mkt_cap      // 总市值
        )

        /**
         * Together with PRICING_COLUMNS this splits the full 21-title set into two halves of 14
         * and 7 with no overlap; market 2 shows this half when isFund is false.
         */
        private val TRADING_COLUMNS = intArrayOf(
            R.string.stock_detail_sum_trade,    // 合计成交
            R.string.stock_detail_vol,          // 成交量
            R.string.stock_detail_52w_high,     // 52周最高
            R.string.stock_detail_52w_low,      // 52周最低
            R.string.net_ps,                    // 净资产(每股)
            R.string.stock_detail_premium,      // 溢价
            R.string.stock_detail_lot_size,     // 每手股数
            R.string.stock_dividend,            // 股息
            R.string.stock_detail_div_yield,    // 股息率
            R.string.stock_detail_circ_shares,  // 流通股数
            R.string.stock_detail_circ_cap,     // 流通市值
            R.string.stock_detail_total_share,  // 总股本
            R.string.stock_detail_vol_ratio,    // 量比
            R.string.stock_detail_rate_ratio
        )

        /**
         * The 7 titles left out of TRADING_COLUMNS, shown for market 2 when isFund is true.
         */
        private val PRICING_COLUMNS = intArrayOf(
            R.string.stock_detail_turnover,
            R.string.stock_detail_amplitude,   // 振幅
            R.string.asset_total,              // 总资产
            R.string.stock_detail_pe_ttm,      // 市盈率(TTM)
            R.string.stock_detail_pe_static,   // 市盈率(静)
            R.string.stock_detail_pb,          // 市净率
            R.string.stock_detail_mkt_cap      // 总市值
        )

        /**
         * Together with VALUATION_COLUMNS this is a second split of the full set, 6 plus 15 titles
         * with no overlap; market 1 or below shows these 6 when isFund is false.
         */
        private val SHORT_COLUMNS = intArrayOf(
            R.string.stock_detail_sum_trade,   // 合计成交
            R.string.stock_detail_vol,         // 成交量
            R.string.stock_detail_52w_high,    // 52周最高
            R.string.stock_detail_52w_low,     // 52周最低
            R.string.net_ps,                   // 净资产(每股)
            R.string.stock_detail_lot_size     // 每手股数
        )

        /**
         * The 15 titles not in SHORT_COLUMNS, shown for market 1 or below when isFund is true.
         */
        private val VALUATION_COLUMNS = intArrayOf(
            R.string.stock_detail_premium,      // 溢价
            R.string.asset_total,               // 总资产
            R.string.stock_detail_pe_ttm,       // 市盈率(TTM)
            R.string.stock_detail_pe_static,    // 市盈率(静)
            R.string.stock_detail_pb,           // 市净率
            R.string.stock_dividend,            // 股息
            R.string.stock_detail_div_yield,    // 股息率
            R.string.stock_detail_mkt_cap,      // 总市值
            R.string.stock_detail_total_share,  // 总股本
            R.string.stock_detail_circ_shares,  // 流通股数
            R.string.stock_detail_circ_cap,     // 流通市值
            R.string.stock_detail_amplitude,    // 振幅
            R.string.stock_detail_turnover,
            R.string.stock_detail_vol_ratio,    // 量比
            R.string.stock_detail_rate_ratio
        )
    }

    /**
     * isFund is ignored on the market 3 state 10 path and in the fallback. For example, market 3
     * with state 10 gives MARKET_CLOSED_COLUMNS. Market 3 with any other state, and market 5, both
     * fall to COMPACT_COLUMNS. Market 2 with isFund true gives PRICING_COLUMNS.
     */
    override fun getTitleIds(market: Int, state: Int, isFund: Boolean): IntArray {
        // 市场 3 且状态 10 时使用单独的列顺序
        if (market == 3 && state == 10) return MARKET_CLOSED_COLUMNS
        return when {
            market == 2 -> if (isFund) PRICING_COLUMNS else TRADING_COLUMNS
            // Every market value of 1 or lower takes this branch, negatives included, so market 0
            // with isFund false gives SHORT_COLUMNS.
            market <= 1 -> if (isFund) VALUATION_COLUMNS else SHORT_COLUMNS
            else -> COMPACT_COLUMNS
        }
    }

    /**
     * Sets both the main value and the sub value of the static PE field from the same QuoteInfo.
     * info is passed to QuoteFormatter as is, null included, so QuoteFormatter decides what a
     * missing quote shows.
     */
    override fun bindPeStatic(info: QuoteInfo?, pankouData: PankouItem) {
        pankouData.value = QuoteFormatter.formatValue(info)
        pankouData.setSubValue(QuoteFormatter.formatSubValue(info))
    }

    /**
     * Only the main value is set here; the sub value of pankouData keeps whatever it held before.
     */
    override fun bindDividend(info: QuoteInfo?, pankouData: PankouItem) {
        pankouData.value = QuoteFormatter.formatAltValue(info)
    }

    override fun getDefaultTitleIds(): IntArray = COMPACT_COLUMNS
}
