/*
 * Opens web pages for the chip section of a quote screen. The market-quotes page needs a logged-in
 * user and carries the current stock's market, while the chip-distribution page opens for anyone.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.view.View
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.quote.domainmodel.model.Stock

class StockChipActions {

    /**
     * Set through setStock. When null, the quotes link falls back to the hk market.
     */
    private var stock: Stock? = null

    fun onMarketQuotesClick(view: View) {

        if (SingleManager.getUserInfo().isLoggedIn()) {
            CommonWebViewActivity.start(
                view.context,
                "",
                UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index") + "?market=" + (stock?.market
                    ?: "hk")
            )
        } else {
            LoginActivity.startLogin(view.context)
        }
    }

    fun onChipDistributionClick(view: View) {
        CommonWebViewActivity.start(
            view.context,
            "",
            UrlConfig.buildApiUrl("/webapp/market/generator.html?key=Chip_Distribution")
        )
    }

    fun setStock(stock: Stock?) {
        this.stock = stock
    }
}
