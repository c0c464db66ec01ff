package com.fentalor.stock.bean.event

/**
 * The chart tab and time-sharing index chosen on the landscape chart, for the portrait one.
 */
class ChartTabEvent(val tab: Int, val tsIndex: Int)
