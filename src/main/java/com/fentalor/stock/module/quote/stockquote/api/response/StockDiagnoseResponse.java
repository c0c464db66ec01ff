package com.fentalor.stock.module.quote.stockquote.api.response;

/**
 * Diagnosis of a stock as the plain score endpoint gives it.
 */
public class StockDiagnoseResponse {
    private double score;

    public double getScore() {
        return score;
    }
}
