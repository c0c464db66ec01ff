/*
 * Holds one CodeKlineListBean per code, each with its own priceBase and nextReqDay, so every code
 * pages on its own cursor. The bars keep time, amount and price as raw longs, and priceBase sits
 * at the code level rather than on each bar, so all bars of one code share it.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Daily Stock Connect flow bars per channel or index code, newest first; nextReqDay is the offset
 * of the next (older) page.
 */
@Keep
public class CapitalFlowKlineResponse {
    private List<CodeKlineListBean> codeKlineList;

    public List<CodeKlineListBean> getCodeKlineList() {
        return codeKlineList;
    }

    @Keep
    public static class CodeKlineListBean {
        private String code;
        private int priceBase;
        /**
         * Passed back as CapitalFlowKlineRequest.offset to fetch this code's older page; when
         * unfilled it reads 0.
         */
        private long nextReqDay;
        private List<KlineListBean> klineList;

        public String getCode() {
            return code;
        }

        public int getPriceBase() {
            return priceBase;
        }

        public long getNextReqDay() {
            return nextReqDay;
        }

        public List<KlineListBean> getKlineList() {
            return klineList;
        }

        @Keep
        public static class KlineListBean {
            private long time;
            private long amount;
            private long price;

            public long getTime() {
                return time;
            }

            public long getAmount() {
                return amount;
            }

            public long getPrice() {
                return price;
            }
        }
    }
}
