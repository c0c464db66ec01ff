/*
 * Holds public rows of market, name and time as text, with roc as a plain double; the list is null
 * until filled.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HotStockResponse {
    public List<ListBean> list;

    @Keep
    public static class ListBean {
        public String market;
        public String name;
        public String time;
        public double roc;
    }
}
