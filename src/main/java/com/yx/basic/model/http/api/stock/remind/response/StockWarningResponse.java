/*
 * Holds one stock's alerts as the server sends them, plus view state that the list screen
 * attaches. The transient fields quoteInfo and expanded are skipped by Gson, so after parsing they
 * are null and false and are set later through their setters. getStockId joins market and code
 * into one key.
 */
package com.yx.basic.model.http.api.stock.remind.response;

import androidx.annotation.Keep;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

/**
 * The alerts of one stock: value alerts (ntfs) and chart-pattern alerts (forms). The quote and the expanded state are kept for the list screen.
 */
@Keep
public class StockWarningResponse {
    private String stockMarket;
    private String stockCode;
    private String stockName;
    private List<StockNtfsBean> stockNtfs;
    private List<StockFormsBean> stockForms;
    /**
     * transient keeps these out of JSON parsing and serialization, so a freshly parsed list loses
     * the quote and expanded state unless they are copied over.
     */
    private transient QuoteInfo quoteInfo;
    private transient boolean expanded;

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    /**
     * stockName is the only server field with a setter, so the name can be replaced after parsing.
     */
    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public List<StockNtfsBean> getStockNtfs() {
        return stockNtfs;
    }

    public List<StockFormsBean> getStockForms() {
        return stockForms;
    }

    public QuoteInfo getQuoteInfo() {
        return quoteInfo;
    }

    public void setQuoteInfo(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    /**
     * Concatenates with no separator; for example market "hk" and code "12345" give "hk12345". A
     * null part becomes the text "null".
     */
    public String getStockId() {
        return stockMarket + stockCode;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * A value alert; status 2 is triggered.
     */
    @Keep
    public static class StockNtfsBean {
        private String id;
        private int ntfType;
        private double ntfValue;
        private int notifyType;
        private int status;

        public String getId() {
            return id;
        }

        public int getNtfType() {
            return ntfType;
        }

        public double getNtfValue() {
            return ntfValue;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * A chart-pattern alert; status 2 is triggered.
     */
    @Keep
    public static class StockFormsBean {
        private String id;
        private int formShowType;
        private int notifyType;
        private int status;

        public String getId() {
            return id;
        }

        public int getFormShowType() {
            return formShowType;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public int getStatus() {
            return status;
        }
    }
}
