package com.fentalor.stock.bean.event

/** The stock now shown by a detail page that pages through a list: its position and id. */
open class StockSwitchEvent(val position: Int, val stockId: String?)
