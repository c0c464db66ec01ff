/*
 * Adds the ETF card's figures to BaseStrategy. The rates arrive as strings and are kept as sent,
 * while startFollowMoney is a scaled integer.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * ETF strategy card: accumulated return, return over the last N days and the minimum amount
 * to follow.
 */
@Keep
public class EtfStrategyBean extends BaseStrategy {
    @SerializedName("accureturn_rate")
    private String accureturnRate;
    @SerializedName("strategy_start")
    private String strategyStart;
    @SerializedName("return_rate_N")
    private String returnRateN;
    @SerializedName("return_rate_N_days")
    private String returnRateNdays;
    /**
     * Divide by 10^getPriceBase() to get the amount: 500000 with priceBase 2 is 5000.00, in the
     * currency that moneyType gives.
     */
    @SerializedName("start_follow_money")
    private long startFollowMoney;
    @SerializedName("money_type")
    private int moneyType;

    public String getAccureturnRate() {
        return accureturnRate;
    }

    public String getStrategyStart() {
        return strategyStart;
    }

    public String getReturnRateN() {
        return returnRateN;
    }

    public String getReturnRateNdays() {
        return returnRateNdays;
    }

    public long getStartFollowMoney() {
        return startFollowMoney;
    }

    public int getMoneyType() {
        return moneyType;
    }
}
