/*
 * Gson model for strategy carousel data: a list of past successful trade cases and a list of trade
 * reminders, each held as an independent list of row objects.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 策略首页指标
 *
 */
@Keep
public class StrategyCarouselResponse {
    /**
     * Either list stays null when its key is missing from the JSON, because Gson leaves unmatched
     * fields at their defaults, so callers must null-check before iterating.
     */
    @SerializedName(value = "successcases")
    private List<StrategyCase> mStrategyCases;
    @SerializedName(value = "strategyremind")
    private List<StrategyRemind>mStrategyReminds;

    public List<StrategyCase> getStrategyCases() {
        return mStrategyCases;
    }

    public List<StrategyRemind> getStrategyReminds() {
        return mStrategyReminds;
    }

    public void setStrategyCases(List<StrategyCase> strategyCases) {
        mStrategyCases = strategyCases;
    }

    public void setStrategyReminds(List<StrategyRemind> strategyReminds) {
        mStrategyReminds = strategyReminds;
    }
}
