/*
 * Rank fragment built on RankByRocFragment that picks its plate code from the market: "hs", "sh"
 * and "sz" map to A-share ETF plates, and any other market gives an empty code.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle

class CNETFRankFragment : RankByRocFragment() {

    override val plateCode get() = when (market) {
        "hs" -> "ASHARESETF_ALL"
        "sh" -> "ASHARESETF_SH"
        "sz" -> "ASHARESETF_SZ"
        else -> ""
    }

    companion object Factory {

        /**
         * 构造器
         */
        fun newInstance(market: String, isNorth: Boolean) =
            CNETFRankFragment().apply {
                arguments = Bundle().apply {
                    putString("market", market)
                    putBoolean("isNorth", isNorth)
                }
            }
    }
}
