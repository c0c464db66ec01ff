/*
 * Maps a search reply to domain Stocks. toStocks resolves each item through Stock.newStock, skips
 * items it can't resolve, and sets the name and the three type codes.
 */
package com.yx.quote.conduct.http.api.response;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * Stocks found by a search.
 */
@Keep
public class StocksResponse {
    /**
     * Sent by the server and never read here, so it may differ from the size that toStocks
     * returns.
     */
    @SerializedName("total")
    public int total;
    @SerializedName("list")
    public List<Item> list;

    /**
     * The stocks with their names and types set; unknown markets are left out.
     */
    public List<Stock> toStocks() {
        List<Stock> stocks = new ArrayList<>();
        // A null list gives an empty list rather than null.
        if (list == null) {
            return stocks;
        }
        for (Item item : list) {
            Stock stock = Stock.newStock(item.market, item.symbol);
            if (stock == null) {
                continue;
            }
            // A null or empty name keeps the Stock's own name.
            if (!TextUtils.isEmpty(item.name)) {
                stock.setName(item.name);
            }
            // Primitive ints, so an absent type is written as 0.
            stock.setType1(item.type1);
            stock.setType2(item.type2);
            stock.setType3(item.type3);
            stocks.add(stock);
        }
        return stocks;
    }

    @Keep
    public static class Item {
        @SerializedName("market")
        public String market;
        @SerializedName("symbol")
        public String symbol;
        @SerializedName("name")
        public String name;
        @SerializedName("type1")
        public int type1;
        @SerializedName("type2")
        public int type2;
        @SerializedName("type3")
        public int type3;
    }
}
