/*
 * Shows three grids of function tiles, for trading, funds and accounts, each headed by a title
 * item that fills a whole row. Every grid gets its own FunAdapter with this activity as click
 * listener, and the tiles are filled in right after the adapters are attached. A tap arrives in
 * onItemClick as the tile's type code. That code opens the order screen, a web page, the order
 * list or the end order screen. The market string read from the launching intent picks the stock
 * code, currency or account type.
 */
package com.fentalor.stock.module.trade.hold

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityMoreBinding
import com.fentalor.stock.module.trade.TradeOrderActivity
import com.fentalor.stock.module.trade.bean.CodeBean
import com.fentalor.stock.module.trade.bean.TradeBean
import com.fentalor.stock.module.trade.bean.TradeRecord
import com.fentalor.stock.module.trade.hold.adapter.FunAdapter
import com.fentalor.stock.module.trade.order.AllOrderActivity
import com.fentalor.stock.module.trade.order.BaseAllOrderFragment
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.views.ItemClickListener
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.Pair2
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock

class MoreActivity : BaseBindActivity<ActivityMoreBinding>(), ItemClickListener {
    /**
     * Read from the intent under KEY_MARKET; it is null when the extra is absent, and onItemClick
     * then treats it as an unmatched market.
     */
    private var market: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_more
    }

    override fun initViews() {
        super.initViews()
        market = intent.getStringExtra(KEY_MARKET)
    }

    override fun initListeners() {
        super.initListeners()
        mViewBinding.titleBar.setLeftViewOnClickListener {
            finish()
        }
        mViewBinding.titleBar.title = ResourceUtils.getString(R.string.all_functions)
        mViewBinding.listTrade.run {
            layoutManager = FunLayoutManager(this@MoreActivity, 4)
            adapter = FunAdapter(this@MoreActivity, this@MoreActivity)
        }
        mViewBinding.listFund.run {
            layoutManager = FunLayoutManager(this@MoreActivity, 4)
            adapter = FunAdapter(this@MoreActivity, this@MoreActivity)
        }

        mViewBinding.listAccount.run {
            layoutManager = FunLayoutManager(this@MoreActivity, 4)
            adapter = FunAdapter(this@MoreActivity, this@MoreActivity)
        }

        initTradeItems()
        initFundItems()
        initAccountItems()
    }

    /**
     * With 4 spans, a list of one header and three tiles lays out as a header row followed by a
     * single row of three tiles.
     */
    class FunLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

        init {
            // the header at position 0 takes the whole row
            spanSizeLookup = object : SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position > 0) {
                        1
                    } else {
                        spanCount
                    }
                }
            }
        }
    }

    private fun initTradeItems() {
        val list = arrayListOf<TradeBean>()
        list.add(CodeBean(R.string.trade))
        // The third argument is the code matched in onItemClick. The cast below needs
        // initListeners to have attached a FunAdapter first.
        list.add(TradeRecord(R.string.trade, R.drawable.ic_trade, 1))
        list.add(TradeRecord(R.string.all_order, R.drawable.ic_order_record, 7))

        (mViewBinding.listTrade.adapter as FunAdapter).addItems(list)
    }

    private fun initFundItems() {
        val list = arrayListOf<TradeBean>()
        list.add(CodeBean(R.string.fund))
        list.add(TradeRecord(R.string.op_deposit, R.drawable.save_finance, 8))
        list.add(TradeRecord(R.string.op_withdraw, R.drawable.withdraw, 10))
        list.add(TradeRecord(R.string.op_capital_flow, R.drawable.capital_flow, 12))

        (mViewBinding.listFund.adapter as FunAdapter).addItems(list)
    }

    private fun initAccountItems() {
        val list = arrayListOf<TradeBean>()
        list.add(CodeBean(R.string.accounts))
        list.add(TradeRecord(R.string.end_order_text, R.drawable.icon_end_order_logo, 13))

        (mViewBinding.listAccount.adapter as FunAdapter).addItems(list)
    }

    /**
     * Codes with no branch are only logged; 1, 7, 8, 10, 12 and 13 are the codes the grids assign
     * here.
     */
    override fun onItemClick(type: Int) {
        // type codes are the ones given to the items in initTradeItems, initFundItems and initAccountItems
        when (type) {
            // The market maps to a stock code: "hs" becomes "sz", while "us" and "usoption" become
            // "us". Anything else, null included, passes through unchanged; TextUtils.equals
            // tolerates null.
            1 -> {
                var stockCode: String? =
                    if (TextUtils.equals(market, "us")) {
                        "us"
                    } else if (TextUtils.equals(market, "hs")) {
                        "sz"
                    } else if (TextUtils.equals(market, "usoption")) {
                        "us"
                    } else {
                        market
                    }
                TradeOrderActivity.startForStock(this, Stock.newStock(stockCode, ""), 0)
            }
            // Deposit and withdraw open web pages built from the API base URL, titled with the
            // same string as their tile.
            10 -> {
                CommonWebViewActivity.start(
                    this,
                    getString(R.string.op_withdraw),
                    UrlConfig.buildApiUrl("/transaction/open-account-sg/withdraw.html#/")
                )
            }
            8 -> {
                CommonWebViewActivity.start(
                    this,
                    getString(R.string.op_deposit),
                    UrlConfig.buildApiUrl("/transaction/open-account-sg/deposit.html#/")
                )
            }
            // The currency code derived from market is sent as the currencyType query parameter of
            // the capital flow page.
            12 -> {
                CommonWebViewActivity.start(
                    this,
                    getString(R.string.op_capital_flow),
                    UrlConfig.buildApiUrl(
                        "/webapp/market/capital-flow.html",
                        Pair2("currencyType", TradeDisplayUtils.getCurrencyCode(market))
                    )
                )
            }
            7 -> {
                // Only the exact value "us" selects the US account; "usoption", "hs", null and
                // every other value select HK.
                val accountType = when (market) {
                    "us" -> BaseAllOrderFragment.AccountType.US
                    else -> BaseAllOrderFragment.AccountType.HK
                }
                AllOrderActivity.start(this, AllOrderActivity.OrderType.ORDER, accountType)
            }
            13 -> {
                EndOrderActivity.start(this)
            }
            else -> AppLog.warn(logTag, "未知操作")
        }
    }

    companion object {
        private const val KEY_MARKET = "key_market"

        /**
         * The market is required here, but initViews still receives null if the activity is
         * launched some other way.
         */
        fun start(context: Context, market: String) {
            val intent = Intent(context, MoreActivity::class.java)
            intent.putExtra(KEY_MARKET, market)
            context.startActivity(intent)
        }
    }
}
