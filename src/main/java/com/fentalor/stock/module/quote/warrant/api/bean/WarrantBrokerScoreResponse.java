/*
 * Response body of the issuer-score query: a list of issuers, each with a name and boxed score
 * figures.
 */
package com.fentalor.stock.module.quote.warrant.api.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The issuers' scores: liquidity, spreads, on-time quoting, average amount and volume.
 */
@Keep
public class WarrantBrokerScoreResponse {
    public List<ListBean> list;

    @Keep
    public static class ListBean {
        public String name;
        /**
         * These boxed Double fields may be null, and unboxing a null one into a double throws
         * NullPointerException, so readers check before doing arithmetic.
         */
        public Double score;
        public Double avgSpread;
        public Double openOnTime;
        public Double liquidity;
        public Double oneTickSpreadProducts;
        public Double oneTickSpreadDuration;
        public Double avgAmount;
        public Double avgVolume;
    }
}
