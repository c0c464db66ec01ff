package com.fentalor.stock.module.quote.search.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of the search page's recommendation cards; exactly one of the lists is set.
 */
@Keep
public class StrategyItem {
    public List<RecommendResponse.EtfBean> etfList;
    public List<RecommendResponse.FundBean> fundList;
    public List<RecommendResponse.StrategyBean> strategyList;
}
