/*
 * Passes index to StockSwitchEvent as position, so both properties hold the same value.
 */
package com.fentalor.stock.bean.event

class StockPositionEvent(val index: Int, stockId: String?) : StockSwitchEvent(index, stockId)
