package com.fentalor.stock.bean.event

class StockSwitchEvent
