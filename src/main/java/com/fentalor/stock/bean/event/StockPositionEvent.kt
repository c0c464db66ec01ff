package com.fentalor.stock.bean.event

class StockPositionEvent(val index: Int, val stockId: String?)
