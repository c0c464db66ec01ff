/*
 * Carries one Int grade; as a data class, equality compares it.
 */
package com.fentalor.stock.bean.event

data class StockDealGradeChange(val grade:Int)
