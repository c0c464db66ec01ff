/*
 * Pairs an Int hold amount with a market string, compared by value.
 */
package com.fentalor.stock.bean.event

data class HoldRecordEvent(val mHoldAmount: Int, val market: String)
