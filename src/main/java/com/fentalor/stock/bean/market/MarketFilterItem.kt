package com.fentalor.stock.bean.market

/**
 * The header of the all-stocks list of a market, whose rows can be sorted by a chosen field.
 */
class MarketFilterItem(tag: String, title: String) : MarketHeaderItem(tag, title)
