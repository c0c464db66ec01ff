/*
 * Groups a nullable list of MarketEntranceItem2 entries as one entrance page.
 */
package com.fentalor.stock.bean.market

data class MarketEntrancePage(
    val entranceItemList: List<MarketEntranceItem2>?
)
