package com.fentalor.stock.module.quote.stockquote.api.response;

import com.fentalor.stock.module.quote.stockquote.api.bean.HkStockNews;

import java.util.List;

/**
 * News pinned to a stock, one page after the given article.
 */
public class StockNewsStickResponse {
    private List<HkStockNews> list;

    public List<HkStockNews> getList() {
        return list;
    }
}
