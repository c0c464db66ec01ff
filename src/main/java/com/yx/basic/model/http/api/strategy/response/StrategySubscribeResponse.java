/*
 * Gson model for the subscribed-strategies response, a single list of StrategyBean entries that is
 * null when the key is missing.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 策略订阅指标
 *
 */
@Keep
public class StrategySubscribeResponse {

    /**
     * Uses the same strategy_list key and element type as StrategyHomeResponse, so one
     * entry-handling path can process both lists.
     */
    @SerializedName(value = "strategy_list")
    private List<StrategyBean> mStrategyList;

    public List<StrategyBean> getStrategyList() {
        return mStrategyList;
    }

    public void setStrategyList(List<StrategyBean> strategyList) {
        mStrategyList = strategyList;
    }
}
