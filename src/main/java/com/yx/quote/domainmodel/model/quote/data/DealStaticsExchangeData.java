package com.yx.quote.domainmodel.model.quote.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Trade statistics of one day split by exchange. Amounts are raw, to be divided by 10^priceBase.
 */
@Keep
public class DealStaticsExchangeData {
    public long latestTime;
    public List<ExchangeData> exchangeData;

    @Keep
    public static class ExchangeData {
        public int exchange;
        public int priceBase;
        public long volume;
        public double volRate;
        public double amount;
        public double amtRate;
        public long bidSize;
        public long askSize;
        public long bothSize;
    }
}
