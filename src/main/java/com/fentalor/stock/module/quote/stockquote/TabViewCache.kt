package com.fentalor.stock.module.quote.stockquote

import android.view.View

/**
 * View cache map for tab view.
 */
data class TabViewCache(val viewCacheMap: MutableMap<Int, View>) {
    val views: MutableMap<Int, View> get() = viewCacheMap

    fun getViewMap(): MutableMap<Int, View> = viewCacheMap
}
