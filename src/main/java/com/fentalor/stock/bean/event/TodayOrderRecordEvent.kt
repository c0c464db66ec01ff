/*
 * Holds total and not-final Int amounts plus a market string.
 */
package com.fentalor.stock.bean.event

data class TodayOrderRecordEvent(val totalAmount: Int, val notFinalAmount: Int, val market: String)
