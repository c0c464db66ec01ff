package com.fentalor.stock.module.quote.stockquote.api.response;

/**
 * Bond information of a stock.
 */
public class StockBondResponse {

    public static class BondInfoBean {
    }
}
