/*
 * ETF ranking list shown inside a stock detail screen. initData finds the enclosing
 * StockDetailFragment and reads the current stock from its view model. It then stores the market
 * and an ETF plate code as arguments before the base class loads. onViewCreated expands the list
 * for US markets and shows an ETF header labelled with the market, linking to a web explainer.
 */
package com.fentalor.stock.module.quote.stockquote

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.market.StockRankListFragment
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.UrlConfig
import com.yx.quote.domainmodel.model.constant.ConstCode

class ETFRankFragment : StockRankListFragment(), RefreshableFragment {
    override fun initData() {
        // Walks up the parent chain; the loop ends at the first StockDetailFragment ancestor or at
        // null if there is none.
        var fragment: Fragment? = this
        while (fragment != null) {
            fragment = fragment.parentFragment
            if (fragment is StockDetailFragment) {
                break
            }
        }
        // Scoped to the found ancestor, so this reads the same view model that fragment uses.
        val stockDetailViewModel = if (fragment == null) null else ViewModelProvider(fragment).get(
            StockDetailViewModel::class.java)
        val args = Bundle()
        if (stockDetailViewModel != null) {
            val stock = stockDetailViewModel.currentStock
            if (stock != null) {
                args.putString("key_market", stock.market)
                // HSTECH and HSCEI use their own ETF lists, and any other hk stock uses the HSI
                // list. A US index with code X becomes "IndexEtf_X", and everything else falls
                // back to the EBK00102 constituent code.
                val defCode = when (stock.code) {
                    "HSTECH" -> ConstCode.getEtfStocksCode("HSTECH")
                    "HSCEI" -> ConstCode.getEtfStocksCode("HSCEI")
                    else -> if (stock.market == "hk") {
                        ConstCode.getEtfStocksCode("HSI")
                    } else {
                        if (stock.isUSStock && stock.isIndexStock) {
                            "IndexEtf_" + stock.code
                        } else {
                            ConstCode.getEtfSecondConsCode("EBK00102")
                        }
                    }
                }
                args.putString("platecode", defCode)
            }
        }
        // Arguments are set, possibly empty, before super.initData so that the base load sees
        // them.
        withArguments(args)

        super.initData()
    }

    fun refreshData() {
        loadRankData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val market = arguments?.getString("key_market")
        // Only the us market starts expanded.
        expanded = market == "us"
        super.onViewCreated(view, savedInstanceState)
        // An unknown or missing market gives an empty label, so the header reads just " ETF".
        val currentAssets = when (arguments?.getString("key_market") ?: "") {
            "us" -> ResourceUtils.getString(R.string.us_stock)
            "hk" -> ResourceUtils.getString(R.string.hk_stock)
            "hs" -> ResourceUtils.getString(R.string.hs_stock)
            else -> ""
        }
        view.findViewById<View>(R.id.layout_about_etf).run {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_market_etf).run {
                text = "$currentAssets ETF"
            }
            findViewById<View>(R.id.image_about_etf).run {
                setOnClickListener {
                    // Opens the ETF explainer page with an empty title.
                    CommonWebViewActivity.start(requireContext(), "",
                        UrlConfig.buildApiUrl("/webapp/market/generator.html?key=ETF01"))
                }
            }
        }
    }
}
