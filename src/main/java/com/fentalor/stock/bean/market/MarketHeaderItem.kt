package com.fentalor.stock.bean.market

/**
 * A titled group of a market overview list; tag names the group (e.g. a plate or rank code).
 */
open class MarketHeaderItem(val tag: String = "", val title: String = "") : MarketItem()
