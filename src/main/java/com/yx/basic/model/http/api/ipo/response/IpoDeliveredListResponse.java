package com.yx.basic.model.http.api.ipo.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of delivered IPOs and how many there are in all.
 */
@Keep
public class IpoDeliveredListResponse {
    private List<IpoDelivered> list;
    private int total;

    public List<IpoDelivered> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
