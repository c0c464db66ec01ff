package com.yx.basic.model.optstock.api;

import androidx.annotation.Keep;

/**
 * Body of the holdings query; a null market asks for every market.
 */
@Keep
public class HoldingRequest {
    private String market;

    public HoldingRequest(String market) {
        this.market = market;
    }
}
