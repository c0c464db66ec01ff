package com.fentalor.stock.bean.event

/** The quote style change that StockBottomView posts, under the name StockQuoteGreyFragment listens for. */
typealias ReservedEventO = QuoteStyleChangedEvent
