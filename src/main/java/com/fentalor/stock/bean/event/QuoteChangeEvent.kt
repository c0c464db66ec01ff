package com.fentalor.stock.bean.event

/**
 * The user's rise/fall colour setting changed; carries the new setting.
 */
class QuoteChangeEvent(val lineColor: Int)
