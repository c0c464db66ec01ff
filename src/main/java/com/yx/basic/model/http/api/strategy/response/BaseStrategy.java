/*
 * Abstract base that the strategy card beans extend to share common fields, each filled from a
 * snake_case JSON key named by SerializedName. Subclasses add only their own return figures.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every strategy card shows: its id and version, name, description, badge, tags and
 * whether it is a professional strategy. Amounts come scaled by 10^priceBase.
 */
@Keep
public abstract class BaseStrategy {
    @SerializedName("strategy_id")
    private int strategyId;
    @SerializedName("strategy_version")
    private int strategyVersion;
    @SerializedName("strategy_type")
    private int strategyType;
    @SerializedName("strategy_name")
    private String strategyName;
    @SerializedName("instruction")
    private String instruction;
    @SerializedName("pop_tag")
    private String popTag;
    @SerializedName("tags")
    private String tags;
    @SerializedName("is_pro_strategy")
    private boolean isProStrategy;
    /**
     * priceBase is the power of ten that money amounts are scaled by: with priceBase 2, a
     * startFollowMoney of 150000 means 1500.00.
     */
    @SerializedName("price_base")
    private int priceBase;
    /**
     * Ready-made text, unlike the scaled startFollowMoney number in EtfStrategyBean.
     */
    @SerializedName("start_follow_money_desc")
    private String mStartFollowMoneyDesc;

    public int getStrategyId() {
        return strategyId;
    }

    public int getStrategyVersion() {
        return strategyVersion;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getPopTag() {
        return popTag;
    }

    public String getTags() {
        return tags;
    }

    public boolean isProStrategy() {
        return isProStrategy;
    }

    public int getPriceBase() {
        return priceBase;
    }

    public String getmStartFollowMoneyDesc() {
        return mStartFollowMoneyDesc;
    }
}
