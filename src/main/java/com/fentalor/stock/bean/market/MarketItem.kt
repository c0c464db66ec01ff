package com.fentalor.stock.bean.market

/**
 * A row of a market overview list (index panel, overview chart, header, stock row, ...).
 */
open class MarketItem
