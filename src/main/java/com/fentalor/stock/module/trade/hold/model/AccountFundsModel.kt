/*
 * Builds the grid cells for an account's fund summary: desirable cash, available cash, stock
 * market value, maximum buying power, risk level and debt amount. Each cell is a GridItem created
 * from the given context with its title resource and icon settings. Only one cell gets a click
 * action, a shared listener that opens an explanatory dialog.
 */
package com.fentalor.stock.module.trade.hold.model

import android.content.Context
import android.view.Gravity
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.hold.view.GridItem
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.base.BaseApplication

class AccountFundsModel(private val context: Context, private val market: String) {

    private val modelName = "IndexModel"

    /**
     * A singleton shared by every instance. A tap shows a centered dialog with the
     * max_buy_power_desc text and the i_know string, shown on the activity returned by
     * BaseApplication.getCurrentActivity() rather than on this model's context.
     */
    private object MaxBuyPowerTipListener : View.OnClickListener {
        override fun onClick(v: View?) {
            DialogHelper.createDialog(
                BaseApplication.getCurrentActivity(), null,
                ResourceUtils.getString(R.string.max_buy_power_desc),
                ResourceUtils.getString(R.string.i_know), null,
                "", null, 0, false, Gravity.CENTER
            )
        }
    }

    val desirableCashItem = GridItem(context)
        .setTitleRes(R.string.desirable_cash)

    val availableCashItem = GridItem(context)
        .setTitleRes(R.string.available_cash)

    val stockMarketValueItem = GridItem(context)
        .setTitleRes(R.string.stock_market_value)

    /**
     * The icon starts as GONE, so the tip listener cannot be reached until a caller makes the icon
     * visible again.
     */
    val maxBuyPowerItem = GridItem(context)
        .setTitleRes(R.string.max_buy_power)
        .setIconVisibility(View.GONE)
        .setIconClickListener(MaxBuyPowerTipListener)

    /**
     * The risk level icon is visible from the start, but no click listener is set on it here.
     */
    val riskLevelItem = GridItem(context)
        .setTitleRes(R.string.risk_level)
        .setIconVisibility(View.VISIBLE)

    val debtAmountItem = GridItem(context)
        .setTitleRes(R.string.debt_amount)

}
