/*
 * Market and symbol of one held stock, read straight from public fields.
 */
package com.yx.basic.model.optstock.api;

import androidx.annotation.Keep;

/**
 * One held stock.
 */
@Keep
public class HoldingResponse {
    public String market;
    public String symbol;
}
