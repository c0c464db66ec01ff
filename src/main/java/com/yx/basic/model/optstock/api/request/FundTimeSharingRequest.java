package com.yx.basic.model.optstock.api.request;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Body of the fund yield curve query: the fund codes and the period type.
 */
@Keep
public class FundTimeSharingRequest {
    private List<String> symbols;
    private int type;

    public FundTimeSharingRequest(List<String> symbols, int type) {
        this.symbols = symbols;
        this.type = type;
    }
}
