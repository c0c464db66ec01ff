package com.fentalor.stock.module.quote.stockquote.api.request;

/**
 * Asks the bond information of a stock.
 */
public class StockBondRequest {
}
