/*
 * Adds only the accumulated return, as a string, to the BaseStrategy fields.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Long-term strategy card.
 */
@Keep
public class LongstrategyBean extends BaseStrategy {
    /**
     * Kept as text, unlike the Double in ManStrategyBean.
     */
    @SerializedName("accureturn_rate")
    private String accureturnRate;

    public String getAccureturnRate() {
        return accureturnRate;
    }
}
