/*
 * Gson model for one successful strategy case shown in the carousel: the stock, the entry and exit
 * operations with their dates, the resulting return, and the strategy that produced it. Every
 * value is kept exactly as received; the only logic is a set of predicates that decode the integer
 * strategy type. The setters let callers build or adjust rows without going through JSON.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StrategyCase {

    /**
     * Dates are held as raw strings; nothing here parses or validates them, so any ordering or
     * formatting is left to the caller.
     */
    @SerializedName(value = "oper_in_date")
    private String mOperInDate;
    @SerializedName(value = "oper_in_name")
    private String mOperInName;
    @SerializedName(value = "oper_out_date")
    private String mOperOutDate;
    @SerializedName(value = "oper_out_name")
    private String mOperOutName;
    /**
     * Kept as the server's string, unlike FundStrategyBean, which scales its numeric accumulated
     * return by the price base; no scaling is applied here.
     */
    @SerializedName(value = "return_rate")
    private String mReturnRate;
    @SerializedName(value = "stock_name")
    private String mStockName;
    /**
     * Numeric ids default to 0 when their keys are absent, so 0 cannot be told apart from a
     * missing value.
     */
    @SerializedName(value = "strategy_id")
    private int mStrategyId;
    @SerializedName(value = "strategy_name")
    private String mStrategyName;
    /**
     * Uses the same codes as StrategyBean; only codes 1, 2 and 3 have predicates here.
     */
    @SerializedName(value = "strategy_type")
    private int mStrategyType;
    @SerializedName(value = "strategy_version")
    private int mStrategyVersion;

    public String getOperInDate() {
        return mOperInDate;
    }

    public String getOperInName() {
        return mOperInName;
    }

    public String getOperOutDate() {
        return mOperOutDate;
    }

    public String getOperOutName() {
        return mOperOutName;
    }

    public String getReturnRate() {
        return mReturnRate;
    }

    public String getStockName() {
        return mStockName;
    }

    public int getStrategyId() {
        return mStrategyId;
    }

    public String getStrategyName() {
        return mStrategyName;
    }

    public int getStrategyType() {
        return mStrategyType;
    }

    public int getStrategyVersion() {
        return mStrategyVersion;
    }

    /**
     * Types 4 and 5 make all three predicates false, so a caller that branches on them needs its
     * own fallback for those rows.
     */
    public boolean isEtfStrategy(){
        return mStrategyType== 3;
    }

    public boolean isLongStrategy(){
        return mStrategyType==1;
    }

    public boolean isShortStrategy(){
        return mStrategyType==2;
    }

    public void setOperInDate(String operInDate) {
        mOperInDate = operInDate;
    }

    public void setOperInName(String operInName) {
        mOperInName = operInName;
    }

    public void setOperOutDate(String operOutDate) {
        mOperOutDate = operOutDate;
    }

    public void setOperOutName(String operOutName) {
        mOperOutName = operOutName;
    }

    public void setReturnRate(String returnRate) {
        mReturnRate = returnRate;
    }

    public void setStockName(String stockName) {
        mStockName = stockName;
    }

    public void setStrategyId(int strategyId) {
        mStrategyId = strategyId;
    }

    public void setStrategyName(String strategyName) {
        mStrategyName = strategyName;
    }

    public void setStrategyType(int strategyType) {
        mStrategyType = strategyType;
    }

    public void setStrategyVersion(int strategyVersion) {
        mStrategyVersion = strategyVersion;
    }
}
