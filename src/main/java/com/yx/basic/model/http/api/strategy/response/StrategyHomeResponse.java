/*
 * Gson model for the strategy home page: multi-asset quote entries, a price base, and the list of
 * strategies. It extends CacheableBean, so a caller can mark an instance as loaded from cache
 * before handing it on.
 */
package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.MultiassetBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 策略首页指标
 *
 */
@Keep
public class StrategyHomeResponse extends CacheableBean{

    @SerializedName(value = "multiasset")
    private List<MultiassetBean> mMultiasset;
    /**
     * Protected so subclasses can read it directly; it is 0 when the key is absent.
     */
    @SerializedName(value = "price_base")
    protected int mPriceBase;
    /**
     * Each entry carries its own strategy_type, which selects the sub-object
     * StrategyBean.getStrategyData returns.
     */
    @SerializedName(value = "strategy_list")
    private List<StrategyBean> mStrategyBeans;

    public List<MultiassetBean> getMultiasset() {
        return mMultiasset;
    }

    public int getPriceBase() {
        return mPriceBase;
    }

    public List<StrategyBean> getStrategyBeans() {
        return mStrategyBeans;
    }

    public void setMultiasset(List<MultiassetBean> multiassetBeans) {
        mMultiasset = multiassetBeans;
    }

    public void setPriceBase(int priceBase) {
        mPriceBase = priceBase;
    }

    public void setStrategyBeans(List<StrategyBean> strategyBeans) {
        mStrategyBeans = strategyBeans;
    }
}
