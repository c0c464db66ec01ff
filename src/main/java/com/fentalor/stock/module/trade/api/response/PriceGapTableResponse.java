/*
 * Binds two PriceGap lists under the JSON keys "list_a" and "list_b", plus an int price_base,
 * through plain getters and setters.
 */
package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.fentalor.stock.module.trade.bean.PriceGap;

import java.util.List;

@Keep
public class PriceGapTableResponse {

    @SerializedName("list_a")
    private List<PriceGap> listA;
    @SerializedName("list_b")
    private List<PriceGap> listB;
    /**
     * Primitive, so a missing price_base reads as 0, while either list is null when its key is
     * absent.
     */
    @SerializedName("price_base")
    private int priceBase;

    public List<PriceGap> getListA() {
        return listA;
    }

    public List<PriceGap> getListB() {
        return listB;
    }

    public int getPriceBase() {
        return priceBase;
    }

    public void setListA(List<PriceGap> listA) {
        this.listA = listA;
    }

    public void setListB(List<PriceGap> listB) {
        this.listB = listB;
    }

    public void setPriceBase(int priceBase) {
        this.priceBase = priceBase;
    }


}
