package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Managed strategy card; its accumulated return is a percentage times 100.
 */
@Keep
public class ManStrategyBean extends BaseStrategy {
    @SerializedName("accureturn_rate")
    private Double accureturnRate;

    public Double getAccureturnRate() {
        return accureturnRate;
    }
}
