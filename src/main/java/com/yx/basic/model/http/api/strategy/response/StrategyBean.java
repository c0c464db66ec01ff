/*
 * Gson model for one strategy entry, which carries up to five typed sub-objects plus an integer
 * strategy_type that says which of them applies. The is* predicates decode that integer, and
 * getStrategyData uses them to return the matching sub-object as a BaseStrategy subtype. Callers
 * are expected to check the type first, then read either the specific getter or the generic
 * accessor.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StrategyBean {

    @SerializedName(value = "etfstrategy")
    private EtfStrategyBean mEtfStrategyBean;
    @SerializedName(value = "fundstrategy")
    private FundStrategyBean mFundstrategyBean;
    @SerializedName(value = "longstrategy")
    private LongstrategyBean mLongstrategyBean;
    @SerializedName(value = "manstrategy")
    private ManStrategyBean mManStrategyBean;
    @SerializedName(value = "shortstrategy")
    private ShortstrategyBean mShortstrategyBean;
    /**
     * Type codes tested below: 1 long, 2 short, 3 ETF, 4 man, 5 fund. An absent key leaves 0,
     * which matches no predicate.
     */
    @SerializedName(value = "strategy_type")
    private int mStrategyType;

    public EtfStrategyBean getEtfStrategyBean() {
        return mEtfStrategyBean;
    }

    public FundStrategyBean getFundstrategyBean() {
        return mFundstrategyBean;
    }

    public LongstrategyBean getLongstrategyBean() {
        return mLongstrategyBean;
    }

    public ManStrategyBean getManStrategyBean() {
        return mManStrategyBean;
    }

    public ShortstrategyBean getShortstrategyBean() {
        return mShortstrategyBean;
    }

    @SuppressWarnings("unchecked")
    public  <T extends BaseStrategy> T getStrategyData(){
        T t = null;
        if(isLongStrategy()){
            t = (T) mLongstrategyBean;
        }else if(isShortStrategy()){
            t = (T) mShortstrategyBean;
        }else if(isEtfStrategy()){
            t = (T) mEtfStrategyBean;
        }else{
            t = (T) mManStrategyBean;
        }
        return t;
    }

    public int getStrategyType() {
        return mStrategyType;
    }

    public boolean isEtfStrategy() {
        return mStrategyType == 3;
    }

    public boolean isFundStrategy() {
        return mStrategyType == 5;
    }

    public boolean isLongStrategy() {
        return mStrategyType == 1;
    }

    public boolean isManStrategy() {
        return mStrategyType == 4;
    }

    public boolean isShortStrategy() {
        return mStrategyType == 2;
    }

    public void setEtfStrategyBean(EtfStrategyBean etfstrategyBean) {
        mEtfStrategyBean = etfstrategyBean;
    }

    public void setFundstrategyBean(FundStrategyBean fundstrategyBean) {
        mFundstrategyBean = fundstrategyBean;
    }

    public void setLongstrategyBean(LongstrategyBean longstrategyBean) {
        mLongstrategyBean = longstrategyBean;
    }

    public void setManStrategyBean(ManStrategyBean manstrategyBean) {
        mManStrategyBean = manstrategyBean;
    }

    public void setShortstrategyBean(ShortstrategyBean shortstrategyBean) {
        mShortstrategyBean = shortstrategyBean;
    }

    public void setStrategyType(int strategyType) {
        mStrategyType = strategyType;
    }
}
