/*
 * Mutable order-book query that Gson writes as market, symbol, type and merge. The field code maps
 * to symbol, bookType to type and priceMerge to merge. The no-argument constructor leaves both
 * strings null, type 0 and merge false until the setters fill them, while the other constructor
 * sets all four at once.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DeepOrderRequest {

    @SerializedName("market")
    String market;
    /**
     * The Java name differs from the wire name, so the JSON key is fixed by the annotation and
     * renaming the field does not change what is sent.
     */
    @SerializedName("symbol")
    String code;
    @SerializedName("type")
    int bookType;
    @SerializedName("merge")
    boolean priceMerge;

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
