package com.fentalor.stock.bean.market

/**
 * The row of entrance buttons of a market overview list.
 */
class MarketEntranceItem : MarketItem()
