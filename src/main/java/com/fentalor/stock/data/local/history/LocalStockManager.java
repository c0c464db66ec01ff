/*
 * saveHistoryStocks flattens each Stock into an Entry and writes the whole list as one JSON string
 * under KEY_HISTORY, and getHistoryStocks reads that string back and rebuilds the Stocks. The list
 * is stored in the order given; it is neither sorted nor trimmed here.
 */
package com.fentalor.stock.data.local.history;

import com.google.gson.reflect.TypeToken;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock search history: the stocks last opened from a search, newest first, kept in the
 * preferences as JSON (market, code, name and types of each).
 */
public class LocalStockManager {
    /**
     * Changing this key leaves the history already saved under the old key unread.
     */
    private static final String KEY_HISTORY = "search_history_stocks";
    private static final LocalStockManager INSTANCE = new LocalStockManager();

    public static LocalStockManager getInstance() {
        return INSTANCE;
    }

    public List<Stock> getHistoryStocks() {
        List<Stock> stocks = new ArrayList<>();
        String json = SharedPrefsHolder.getSharedPrefs().getString(KEY_HISTORY, null);
        // No history saved yet gives an empty list.
        if (json == null) {
            return stocks;
        }
        List<Entry> entries = SingleManager.getGson().fromJson(json, new TypeToken<List<Entry>>() {
        }.getType());
        for (Entry e : entries) {
            Stock stock = Stock.newStock(e.market, e.code, e.name);
            // Entries for which newStock returns null are dropped, and so they vanish at the next
            // save.
            if (stock != null) {
                stock.setType1(e.type1);
                stock.setType2(e.type2);
                stock.setType3(e.type3);
                stocks.add(stock);
            }
        }
        return stocks;
    }

    /**
     * Replaces the whole stored list; an empty list is stored as "[]".
     */
    public void saveHistoryStocks(List<Stock> stocks) {
        List<Entry> entries = new ArrayList<>();
        for (Stock s : stocks) {
            Entry e = new Entry();
            e.market = s.getMarket();
            e.code = s.getCode();
            e.name = s.getName();
            e.type1 = s.getType1();
            e.type2 = s.getType2();
            e.type3 = s.getType3();
            entries.add(e);
        }
        SharedPrefsHolder.getSharedPrefs().putString(KEY_HISTORY, SingleManager.getGson().toJson(entries));
    }

    /**
     * Gson maps these field names to the JSON keys, so renaming one makes saved histories lose
     * that value.
     */
    private static class Entry {
        String market;
        String code;
        String name;
        int type1;
        int type2;
        int type3;
    }
}
