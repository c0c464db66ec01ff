package com.fentalor.stock.module.quote.api.response;

import java.util.List;

/**
 * Change of the Stock Connect holding of an HK stock over recent periods (days), one row a period.
 */
public class GGTHoldChangeResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** One period: its length in days, the change in shares held and in hold ratio (%). */
    public static class ListBean {
        private int days;
        private long changeVolume;
        private double changeRatio;

        public int getDays() {
            return days;
        }

        public long getChangeVolume() {
            return changeVolume;
        }

        public double getChangeRatio() {
            return changeRatio;
        }
    }
}
