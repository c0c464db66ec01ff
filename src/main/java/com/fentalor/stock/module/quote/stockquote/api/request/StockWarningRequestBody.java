package com.fentalor.stock.module.quote.stockquote.api.request;

/**
 * Body of a smart alert rule of a stock.
 */
public class StockWarningRequestBody {
}
