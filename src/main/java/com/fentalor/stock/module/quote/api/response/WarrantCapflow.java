package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Today's net inflow into long-position (call, bull) and short-position (put, bear) warrants.
 */
@Keep
public class WarrantCapflow {
    @SerializedName("long")
    private double longFlow;
    @SerializedName("short")
    private double shortFlow;

    public double getLong() {
        return longFlow;
    }

    public double getShort() {
        return shortFlow;
    }
}
