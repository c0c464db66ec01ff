package com.yx.basic.model.http.api.gold.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Signal insight of a stock: its signals ranked and the overall score.
 */
@Keep
public class StockInsightBriefResponse {
    private List<SignRankListBean> signRankList;
    private SummaryDataBean summaryData;
    private boolean jumpH5Flag;

    public List<SignRankListBean> getSignRankList() {
        return signRankList;
    }

    public SummaryDataBean getSummaryData() {
        return summaryData;
    }

    /** Whether the user may open the insight detail page. */
    public boolean isJumpH5Flag() {
        return jumpH5Flag;
    }

    /**
     * One signal: its name, horizon (S short, I medium) and direction (S rise, L fall).
     */
    @Keep
    public static class SignRankListBean {
        private String eventTypeName;
        private String tradingHorizon;
        private String tradeType;

        public String getEventTypeName() {
            return eventTypeName;
        }

        public String getTradingHorizon() {
            return tradingHorizon;
        }

        public String getTradeType() {
            return tradeType;
        }
    }

    /**
     * Overall score from -4 to 4, as text, and the number of bullish and bearish signals.
     */
    @Keep
    public static class SummaryDataBean {
        private String normalizedScore;
        private int bullishCount;
        private int bearishCount;

        public int getBullishCount() {
            return bullishCount;
        }

        public int getBearishCount() {
            return bearishCount;
        }

        public String getNormalizedScore() {
            return normalizedScore;
        }
    }
}
