package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of the Stock Connect net-buy ranking; volume, amount and ratio are scaled by
 * 10^priceBase.
 */
@Keep
public class RankByCapitolFlowsResponse {
    public List<RecordsBean> records;

    public int priceBase;

    @Keep
    public static class RecordsBean {
        public String name;
        public String market;
        public String code;
        public long volume;
        public long amount;
        public long ratio;
    }

    /** The "no more" row after the last page. */
    public static class NoMoreItem extends RecordsBean {
    }
}
