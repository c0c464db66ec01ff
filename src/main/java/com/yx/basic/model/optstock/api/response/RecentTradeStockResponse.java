package com.yx.basic.model.optstock.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Stocks the user traded lately.
 */
@Keep
public class RecentTradeStockResponse {
    public List<StockBean> list;

    /**
     * One stock traded lately, with its security types.
     */
    @Keep
    public static class StockBean {
        public String market;
        public String symbol;
        public int type1;
        public int type2;
        public int type3;
    }
}
