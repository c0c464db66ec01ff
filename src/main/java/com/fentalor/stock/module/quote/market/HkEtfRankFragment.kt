/*
 * Sets up a StockRankListFragment for the "hk" market whose plate code comes from the type: 1
 * selects MKTETF_POS, 2 selects MKTETF_NEG, and any other value selects MKTETF_ALL.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle

class HkEtfRankFragment : StockRankListFragment() {
    companion object {
        fun newInstance(type: Int): HkEtfRankFragment {
            val args = Bundle()
            when (type) {
                1 -> args.putString("platecode", "MKTETF_POS")
                2 -> args.putString("platecode", "MKTETF_NEG")
                else -> args.putString("platecode", "MKTETF_ALL")
            }
            args.putString("key_market", "hk")
            val fragment = HkEtfRankFragment()
            fragment.withArguments(args)
            return fragment
        }
    }
}
