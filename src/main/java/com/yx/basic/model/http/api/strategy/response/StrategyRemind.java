/*
 * Gson model for one strategy reminder row: which strategy acted, on which stock, in which
 * direction and on what date. Values are stored exactly as received, and the only logic is a set
 * of predicates that decode the integer strategy type.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StrategyRemind {
    /**
     * The operation date is a raw string, and the direction is the server-supplied display name
     * rather than a code, so no parsing happens here.
     */
    @SerializedName(value = "oper_date")
    private String mOperDate;
    @SerializedName(value = "oper_direct_name")
    private String mOperDirectName;
    @SerializedName(value = "stock_name")
    private String mStockName;
    @SerializedName(value = "strategy_id")
    private int mStrategyId;
    @SerializedName(value = "strategy_name")
    private String mStrategyName;
    /**
     * Same codes as StrategyBean; absent means 0, which matches none of the predicates below.
     */
    @SerializedName(value = "strategy_type")
    private int mStrategyType;
    @SerializedName(value = "strategy_version")
    private int mStrategyVersion;

    public String getOperDate() {
        return mOperDate;
    }

    public String getOperDirectName() {
        return mOperDirectName;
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
     * Performs the same test as StrategyCase.isEtfStrategy but is spelled isETFStrategy, so code
     * that handles both row types must call each method by its own name.
     */
    public boolean isETFStrategy(){
        return mStrategyType == 3;
    }

    public boolean isLongStrategy(){
        return mStrategyType == 1;
    }

    public boolean isShortStrategy(){
        return mStrategyType == 2;
    }


    public void setOperDate(String operDate) {
        mOperDate = operDate;
    }

    public void setOperDirectName(String operDirectName) {
        mOperDirectName = operDirectName;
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
