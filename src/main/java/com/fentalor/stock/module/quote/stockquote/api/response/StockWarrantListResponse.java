/*
 * Wraps the StockWarrant profiles; getWarrantList returns that same list, or null when the
 * response set none.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

import com.fentalor.stock.module.quote.stockquote.api.bean.StockWarrant;

import java.util.List;

/**
 * Profiles of the asked warrants.
 */
public class StockWarrantListResponse {
    private List<StockWarrant> warrantList;

    public List<StockWarrant> getWarrantList() {
        return warrantList;
    }
}
