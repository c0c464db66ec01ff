/*
 * Index-based lookups into a MarketEntrancePage's entranceItemList for binding a view; a null list
 * or out-of-range index yields null, an empty string or 0 instead of throwing.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.view.View
import com.fentalor.stock.bean.market.MarketEntrancePage
import com.fentalor.stock.utils.ResourceUtils as ResUtils

fun MarketEntrancePage.clickListener(index: Int): View.OnClickListener? =
    entranceItemList?.getOrNull(index)?.clickListener

fun MarketEntrancePage.text(index: Int): String {
    val data = entranceItemList?.getOrNull(index) ?: return ""
    return ResUtils.getString(data.title)
}

fun MarketEntrancePage.topDrawable(index: Int): Int =
    entranceItemList?.getOrNull(index)?.icon ?: 0
