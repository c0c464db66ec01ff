/*
 * Pairs an int total with a list of IPO; total is stored separately and need not match the list
 * size.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.IPO;

import java.util.List;

@Keep
public class IPOListResponse {
    private int total;
    private List<IPO> list;

    public int getTotal() {
        return total;
    }

    public List<IPO> getList() {
        return list;
    }
}
