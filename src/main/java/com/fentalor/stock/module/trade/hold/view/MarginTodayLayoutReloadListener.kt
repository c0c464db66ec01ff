/*
 * Reload handler for the state layout: it switches the layout to its loading view, then asks the
 * margin today layout to fetch today's orders again.
 */
package com.fentalor.stock.module.trade.hold.view

import android.view.View
import com.fentalor.stock.views.state.StateLayout

internal class MarginTodayLayoutReloadListener(
    private val stateLayout: StateLayout, private val layout: MarginTodayLayout, private val view: View
) : StateLayout.OnReloadListener {
    override fun onReload() {
        stateLayout.showLoadingView()
        layout.loadTodayOrders()
    }

}
