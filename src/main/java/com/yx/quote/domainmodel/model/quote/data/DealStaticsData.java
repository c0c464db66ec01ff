package com.yx.quote.domainmodel.model.quote.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Trade statistics of one day: totals by side and the volume traded at each price. Prices are
 * already divided by the price base.
 */
@Keep
public class DealStaticsData {
    public int priceBase;
    public double avgTradePrice;
    public long totalTradeCount;
    public long totalTradeVol;
    public long totalBidCount;
    public long totalAskCount;
    public long totalBothCount;
    public List<PriceData> priceData;

    @Keep
    public static class PriceData {
        public int priceBase;
        public double tradePrice;
        public long volume;
        public long bidSize;
        public long askSize;
        public long bothSize;
        public double rate;
    }
}
