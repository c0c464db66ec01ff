/*
 * Gson-bound model of a reply whose "list" array becomes ListBean entries, each with a market, a
 * code and three integer values. It only holds data and converts nothing.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GreyStockListResponse {
    /**
     * Stays null when the reply has no "list" key, so callers must check before iterating.
     */
    @SerializedName("list")
    private List<ListBean> mList;

    public List<ListBean> getList( ) {
        return mList;
    }

    public void setList(List<ListBean> List) {
        mList = List;
    }

    @Keep
    public static class ListBean {
        /**
         * The JSON key "greyStyle" is read into greyType, so a change to the key goes in this
         * annotation, not in the accessor names.
         */
        @SerializedName("greyStyle")
        private int greyType;
        @SerializedName("market")
        private String mMarket;
        @SerializedName("code")
        private String mCode;
        /**
         * These integers hold whatever the server sends, and an absent key leaves them at 0.
         */
        @SerializedName("greyTradingMarkets")
        private int greyTradingMarkets;   // 支持港股暗盘
        @SerializedName("supportGreyMarkets")
        private int mSupportGreyMarkets;  // 配股 是否支持 支持港股暗盘


        public int getGreyType( ) {
            return greyType;
        }

        public String getMarket( ) {
            return mMarket;
        }

        public String getCode( ) {
            return mCode;
        }

        public int getGreyTradingMarkets( ) {
            return greyTradingMarkets;
        }

        public int getSupportGreyMarkets( ) {
            return mSupportGreyMarkets;
        }

        public void setGreyType(int greyType) {
            this.greyType = greyType;
        }

        public void setMarket(String Market) {
            mMarket = Market;
        }

        public void setCode(String Code) {
            mCode = Code;
        }

        public void setGreyTradingMarkets(int GreyTradingMarkets) {
            greyTradingMarkets = GreyTradingMarkets;
        }

        public void setSupportGreyMarkets(int SupportGreyMarkets) {
            mSupportGreyMarkets = SupportGreyMarkets;
        }
    }
}
