package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import d.a.a.v.c_2;

@Keep
public class DeepOrderRequest {

    @c_2("market")
    String market;
    /**
     * Named code here but sent as "symbol", the same key StockID uses.
     */
    @c_2("symbol")
    String code;
    /**
     * Sent under the key "type".
     */
    @c_2("type")
    int bookType;
    @c_2("merge")
    boolean priceMerge;

    /**
     * Leaves market and code null, bookType 0 and priceMerge false until the setters run.
     */
    public DeepOrderRequest() {}

    public DeepOrderRequest(String market, String code, int bookType, boolean priceMerge) {
        this.market = market;
        this.code = code;
        this.bookType = bookType;
        this.priceMerge = priceMerge;
    }

    public int getBookType() {
        return bookType;
    }

    public String getCode() {
        return code;
    }

    public String getMarket() {
        return market;
    }

    public boolean isPriceMerge() {
        return priceMerge;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPriceMerge(boolean priceMerge) {
        this.priceMerge = priceMerge;
    }

}
