package com.yx.basic.model.optstock.api.request;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Body of the fund quote query: the fund codes.
 */
@Keep
public class FundQuoteRequest {
    private List<String> symbols;

    public FundQuoteRequest(List<String> symbols) {
        this.symbols = symbols;
    }
}
