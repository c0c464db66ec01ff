/*
 * Builds up to three market/symbol pairs, under the keys main, ah and adr, from SecuIDs. Each slot
 * is filled only when its SecuID is non-null and getId() returns a non-empty string. Otherwise the
 * field stays null, and by default Gson omits null fields, so that key is absent from the JSON.
 * For example, passing only main produces a body with just the main object.
 */
package com.yx.quote.conduct.http.api.request;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.yx.quote.domainmodel.model.secu.SecuID;

import com.google.gson.annotations.SerializedName;

@Keep
public class ExtInfoRequest {
    @SerializedName("main")
    private ExtInfo mMain;
    @SerializedName("ah")
    private ExtInfo mAh;
    @SerializedName("adr")
    private ExtInfo mAdr;

    public ExtInfoRequest(SecuID main, SecuID ah, SecuID adr) {
        // The emptiness test uses getId(), but the values copied come from getMarket() and
        // getCode().
        if (main != null && !TextUtils.isEmpty(main.getId())) {
            mMain = new ExtInfo();
            mMain.market = main.getMarket();
            mMain.symbol = main.getCode();
        }
        if (ah != null && !TextUtils.isEmpty(ah.getId())) {
            mAh = new ExtInfo();
            mAh.market = ah.getMarket();
            mAh.symbol = ah.getCode();
        }
        if (adr != null && !TextUtils.isEmpty(adr.getId())) {
            mAdr = new ExtInfo();
            mAdr.market = adr.getMarket();
            mAdr.symbol = adr.getCode();
        }
    }

    /**
     * Plain market/symbol pair. The outer constructor writes its private fields directly, which
     * Java allows between an outer and a nested class.
     */
    @Keep
    public static class ExtInfo {
        @SerializedName("market")
        private String market;
        @SerializedName("symbol")
        private String symbol;

        public String getMarket() {
            return market;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }
    }
}
