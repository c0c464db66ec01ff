package com.fentalor.stock.module.quote.warrant.api.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A window of the warrant list: underlying (security_code; none for all), rows from..from+count,
 * sort_type (a column code) and sort_direction (0 descending, 1 ascending), and the filter.
 */
@Keep
public class WarrantRequest {
    public String market;
    public String security_code;
    public int from;
    public int count;
    public int sort_direction;
    public int sort_type;
    public FilterBean filter;

    /**
     * Null or empty conditions don't filter. Ranges are low..up with up 0 meaning no upper bound;
     * prices and ratios are scaled by 10000, premium by 100; moneyness 0 all, 1 in, 2 out.
     */
    @Keep
    public static class FilterBean {
        public List<Integer> type;
        public List<Integer> issuer;
        public List<ConditionBean> to_expire_date;
        public int moneyness;
        public ConditionBean leverage_ratio;
        public ConditionBean premium;
        public ConditionBean outstanding_ratio;
        public ConditionBean strike_price;
        public ConditionBean exchange_ratio;
        public ConditionBean call_price;
        public ConditionBean implied_volatility;

        @Keep
        public static class ConditionBean {
            public long low;
            public long up;

            public ConditionBean(long low, long up) {
                this.low = low;
                this.up = up;
            }
        }
    }
}
