/*
 * Gson model for a fund strategy that adds return-rate, start, minimum follow amount and
 * money-type fields to the members it inherits from BaseStrategy. Only the accumulated return is
 * transformed on read; every other getter returns the value exactly as Gson deserialized it.
 */
package com.yx.basic.model.http.api.strategy.response;

import com.google.gson.annotations.SerializedName;

public class FundStrategyBean extends BaseStrategy {
    /**
     * Declared as Object so the JSON value may arrive as either a number or a string;
     * getAccureturnRate handles both shapes.
     */
    @SerializedName(value = "accureturn_rate")
    private Object accureturnRate;
    @SerializedName(value = "strategy_start")
    private String strategyStart;
    @SerializedName(value = "return_rate_N_days")
    private String returnRateNDays;
    @SerializedName(value = "return_rate_N")
    private String returnRateN;
    @SerializedName(value = "start_follow_money")
    private long startFollowMoney;
    @SerializedName(value = "money_type")
    private int moneyType;

    public String getReturnRateNDays() {
        return returnRateNDays;
    }

    public String getAccureturnRate() {
        // Gson stores a JSON number in an Object field as a Double, which is then scaled down by
        // 10^priceBase: 1234.0 with a price base of 2 gives "12.34". Any other type, such as a
        // string, passes through toString unchanged, and a missing value yields null.
        if (accureturnRate instanceof  Double){
            return  String.valueOf((Double)accureturnRate /Math.pow(10,getPriceBase()));
        }
        return accureturnRate != null ? accureturnRate.toString() : null;
    }

    public int getMoneyType() {
        return moneyType;
    }
    public String getReturnRateN() {
        return returnRateN;
    }


    public long getStartFollowMoney() {
        return startFollowMoney;
    }

    public String getStrategyStart() {
        return strategyStart;
    }
}
