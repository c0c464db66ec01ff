/*
 * Holds one list of HkStockNews from the stockquote package; it stays null until filled.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.stockquote.api.bean.HkStockNews;

import java.util.List;

@Keep
public class HkStockNewsResponse {
    private List<HkStockNews> list;

    public List<HkStockNews> getList() {
        return list;
    }
}
