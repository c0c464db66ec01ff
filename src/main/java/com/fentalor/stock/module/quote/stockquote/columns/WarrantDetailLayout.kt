/*
 * Chooses which detail fields a warrant quote shows and in what order, mapping a market code, a
 * state code and a fund flag onto one of six fixed arrays of string resource ids used as titles.
 * The branch order matches the stock layout: market 3 with state 10 is checked first, then market
 * 2, then market 1 or below, then a fallback that is also the default. Every array is drawn from
 * the same 12 titles, and each call returns the same array instances.
 */
package com.fentalor.stock.module.quote.stockquote.columns

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider

/**
 * 窝轮标签页布局策略
 */
class WarrantDetailLayout : DetailFieldProvider {

    companion object {
        /**
         * All 12 warrant titles, with both strike prices listed before their distances; returned
         * by the fallback branch and by getDefaultTitleIds.
         */
        private val FULL_COLUMNS = intArrayOf(
            R.string.stock_detail_sum_trade,         // 合计成交
            R.string.stock_detail_vol,               // 成交量
            R.string.stock_detail_os,                // 街货比例
            R.string.warrants_upper_strike,          // 上限价
            R.string.warrants_lower_strike,          // 下限价
            R.string.stock_detail_last_trading,      // 最后交易日
            R.string.stock_detail_lot_size,          // 每手股数
            R.string.stock_detail_ent_ratio,         // 换股比例
            R.string.stock_detail_outs_qty,          // 街货量
            R.string.warrants_to_upper_strike,       // 离上限差价
            R.string.warrants_to_lower_strike,       // 离下限差价
            R.string.stock_detail_maturity           // 到期日
        )

        /**
         * The 12 titles of FULL_COLUMNS reordered so each strike price sits next to its distance;
         * returned only for market 3 with state 10.
         */
        private val EXTENDED_COLUMNS = intArrayOf(
            R.string.stock_detail_sum_trade,         // 合计成交
            R.string.stock_detail_vol,               // 成交量
            R.string.stock_detail_os,                // 街货比例
            R.string.stock_detail_outs_qty,          // 街货量
            R.string.warrants_upper_strike,          // 上限价
            R.string.warrants_to_upper_strike,       // 离上限差价
            R.string.warrants_lower_strike,          // 下限价
            R.string.warrants_to_lower_strike,       // 离下限差价
            R.string.stock_detail_ent_ratio,         // 换股比例
            R.string.stock_detail_last_trading,      // 最后交易日
            R.string.stock_detail_lot_size,          // 每手股数
            R.string.stock_detail_maturity           // 到期日
        )

        /**
         * Together with STRIKE_COLUMNS this splits the 12 titles into parts of 7 and 5 with no
         * overlap; market 2 shows these 7 when isFund is false.
         */
        private val SHORT_COLUMNS = intArrayOf(
            R.string.stock_detail_sum_trade,         // 合计成交
            R.string.stock_detail_vol,               // 成交量
            R.string.stock_detail_os,                // 街货比例
            R.string.warrants_upper_strike,          // 上限价
            R.string.warrants_lower_strike,          // 下限价
            R.string.stock_detail_last_trading,      // 最后交易日
            R.string.stock_detail_lot_size           // 每手股数
        )

        /**
         * The 5 titles not in SHORT_COLUMNS, shown for market 2 when isFund is true.
         */
        private val STRIKE_COLUMNS = intArrayOf(
            R.string.stock_detail_ent_ratio,         // 换股比例
            R.string.stock_detail_outs_qty,          // 街货量
            R.string.warrants_to_upper_strike,       // 离上限差价
            R.string.warrants_to_lower_strike,       // 离下限差价
            R.string.stock_detail_maturity           // 到期日
        )

        /**
         * Together with TERMS_COLUMNS this is a second split, 4 plus 8 titles with no overlap;
         * market 1 or below shows these 4 when isFund is false.
         */
        private val BASIC_COLUMNS = intArrayOf(
            R.string.stock_detail_sum_trade,         // 合计成交
            R.string.stock_detail_vol,               // 成交量
            R.string.stock_detail_os,                // 街货比例
            R.string.stock_detail_lot_size           // 每手股数
        )

        /**
         * The 8 titles not in BASIC_COLUMNS, shown for market 1 or below when isFund is true.
         */
        private val TERMS_COLUMNS = intArrayOf(
            R.string.stock_detail_ent_ratio,         // 换股比例
            R.string.stock_detail_outs_qty,          // 街货量
            R.string.warrants_upper_strike,          // 上限价
            R.string.warrants_to_upper_strike,       // 离上限差价
            R.string.warrants_lower_strike,          // 下限价
            R.string.warrants_to_lower_strike,       // 离下限差价
            R.string.stock_detail_last_trading,      // 最后交易日
            R.string.stock_detail_maturity           // 到期日
        )
    }

    /**
     * isFund only chooses between the two halves for market 2 and for market 1 or below. For
     * example, market 0 with isFund true gives TERMS_COLUMNS, while market 3 with state 2, or
     * market 4, gives FULL_COLUMNS whatever isFund is.
     */
    override fun getTitleIds(market: Int, state: Int, isFund: Boolean): IntArray {
        // 市场 3 且状态 10 时使用单独的列顺序
        if (market == 3 && state == 10) return EXTENDED_COLUMNS
        return when {
            market == 2 -> if (isFund) STRIKE_COLUMNS else SHORT_COLUMNS
            market <= 1 -> if (isFund) TERMS_COLUMNS else BASIC_COLUMNS
            else -> FULL_COLUMNS
        }
    }

    override fun getDefaultTitleIds(): IntArray = FULL_COLUMNS
}
