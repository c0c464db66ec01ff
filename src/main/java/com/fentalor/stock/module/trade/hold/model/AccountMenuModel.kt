/*
 * Builds the action menu for an account screen. It holds five ActionMenuItems, each with a title
 * string, a drawable, an empty third argument and a click listener that opens another screen for
 * this market. Each item is created lazily with LazyThreadSafetyMode.NONE, which adds no locking,
 * so the items must be read from a single thread, normally the UI thread. getItems returns the
 * items in its own fixed order, which differs from the order of declaration.
 */
package com.fentalor.stock.module.trade.hold.model

import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.TradeOrderActivity
import com.fentalor.stock.module.trade.bean.ActionMenuItem
import com.fentalor.stock.module.trade.hold.AccountActivity
import com.fentalor.stock.module.trade.hold.MoreActivity
import com.fentalor.stock.module.trade.order.AllOrderActivity
import com.fentalor.stock.module.trade.order.BaseAllOrderFragment
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.Pair2
import com.yx.quote.domainmodel.model.Stock

class AccountMenuModel(val activity: AccountActivity, val market: String) {

    /**
     * Opens the order screen with a stock built from the market and an empty code, and passes 0 as
     * the last argument.
     */
    val tradeItem by lazy(LazyThreadSafetyMode.NONE) {
        ActionMenuItem(
            ResourceUtils.getString(R.string.trade),
            R.drawable.ic_trade,
            "",
            View.OnClickListener {
                TradeOrderActivity.startForStock(
                    activity,
                    Stock.newStock(market, ""),
                    0
                )
            })
    }

    /**
     * The market goes into the fragment part of the deposit page URL. The screen title is a
     * hard-coded literal, while the menu label comes from a resource.
     */
    val depositItem by lazy(LazyThreadSafetyMode.NONE) {
        ActionMenuItem(
            ResourceUtils.getString(R.string.type_deposit),
            R.drawable.save_finance,
            "",
            View.OnClickListener {
                CommonWebViewActivity.start(
                    activity, "入金",
                    UrlConfig.buildApiUrl("/webapp/open-account/deposit.html#/?market=$market")
                )
            })
    }

    /**
     * The comparison is exact and case-sensitive. Only "us" selects the US account type, and any
     * other value, including "US", selects HK.
     */
    val allOrderItem by lazy(LazyThreadSafetyMode.NONE) {
        ActionMenuItem(
            ResourceUtils.getString(R.string.all_order),
            R.drawable.ic_order_record,
            "",
            View.OnClickListener {
                AllOrderActivity.start(
                    activity,
                    AllOrderActivity.OrderType.ORDER,
                    if (market.equals("us")) BaseAllOrderFragment.AccountType.US else BaseAllOrderFragment.AccountType.HK
                )
            })
    }

    /**
     * The currency code is derived from the market when the item is clicked, not when it is built.
     * It is then passed to buildApiUrl as the currencyType parameter.
     */
    val capitalFlowItem by lazy(LazyThreadSafetyMode.NONE) {
        ActionMenuItem(
            ResourceUtils.getString(R.string.op_capital_flow),
            R.drawable.capital_flow,
            "",
            View.OnClickListener {
                val url = "/webapp/market/capital-flow.html"
                val currencyType = TradeDisplayUtils.getCurrencyCode(market)
                CommonWebViewActivity.start(
                    activity,
                    ResourceUtils.getString(R.string.op_capital_flow),
                    UrlConfig.buildApiUrl(url, Pair2("currencyType", currencyType))
                )
            })
    }
    /**
     * The market is forwarded so that the more screen shows entries for the same account.
     */
    val moreItem by lazy(LazyThreadSafetyMode.NONE) {
        ActionMenuItem(
            ResourceUtils.getString(R.string.more),
            R.drawable.more,
            "",
            View.OnClickListener {
                MoreActivity.start(activity, market)
            })
    }

    /**
     * Every call returns a new list holding the same cached item instances, in this order: trade,
     * all orders, deposit, capital flow, more. Reading the items here creates any that do not
     * exist yet.
     */
    fun getItems(): List<ActionMenuItem> {

        val actList = mutableListOf<ActionMenuItem>()
        actList.add(tradeItem)
        actList.add(allOrderItem)
        actList.add(depositItem)
        actList.add(capitalFlowItem)
        actList.add(moreItem)
        return actList
    }

}
