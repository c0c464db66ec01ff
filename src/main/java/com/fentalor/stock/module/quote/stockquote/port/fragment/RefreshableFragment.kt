package com.fentalor.stock.module.quote.stockquote.port.fragment

/**
 * A page its host can ask to reload, e.g. when its tab is picked again.
 */
interface RefreshableFragment {
    fun refresh() {}

    fun onRetry() {}

    fun onTabReselected() {}
}
