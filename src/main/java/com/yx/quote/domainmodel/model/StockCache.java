/*
 * Keeps one Stock per id string in a static ConcurrentHashMap, and Stock's static factories and
 * its CREATOR obtain their instances from it. newStock(String) splits an id into a known market
 * prefix and the remaining code, builds the Stock and publishes it with putIfAbsent, so concurrent
 * callers asking for the same id get the same object. The other overloads funnel into it, or for
 * unparcelled stocks into the map directly. No code here removes entries.
 */
package com.yx.quote.domainmodel.model;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

final class StockCache {
    /**
     * Looked up by the raw id string but stored under getId(), so the two must agree for later
     * lookups to hit.
     */
    private static ConcurrentHashMap<String, Stock> sStocksCacheMap = new ConcurrentHashMap<>();

    // Longer prefixes are checked before the shorter ones they start with ("hkfuture" before "hk", "usoption" before "us").
    protected static String getMarket(String stockId) {
        if (TextUtils.isEmpty(stockId)) {
            return null;
        }
        if (stockId.startsWith("cryptos")) {
            return "cryptos";
        }
        if (stockId.startsWith("hkfuture")) {
            return "hkfuture";
        }
        if (stockId.startsWith("usoption")) {
            return "usoption";
        }
        if (stockId.startsWith("hk")) {
            return "hk";
        }
        if (stockId.startsWith("us")) {
            return "us";
        }
        if (stockId.startsWith("hs")) {
            return "hs";
        }
        if (stockId.startsWith("sh")) {
            return "sh";
        }
        if (stockId.startsWith("sz")) {
            return "sz";
        }
        if (stockId.startsWith("sg")) {
            return "sg";
        }
        if (stockId.startsWith("fx")) {
            return "fx";
        }
        return null;
    }

    protected static Stock newStock(String market, String code) {
        // Joins market and code into one id, so ("sz", "000001") gives "sz000001", which getMarket
        // then splits again. A market missing from getMarket's list therefore yields null.
        return newStock(market + code);
    }

    protected static Stock newStock(String market, String code, String name) {
        // When the instance already exists, its name is overwritten for every holder of it.
        Stock stock = newStock(market, code);
        if (stock != null) {
            stock.setName(name);
        }
        return stock;
    }

    // Returns the cached instance for the stock's id, caching the given one if none exists yet.
    protected static Stock newStock(Stock stock) {
        Stock newStock = sStocksCacheMap.get(stock.getId());
        if (newStock == null) {
            // Another thread may insert between get and putIfAbsent; in that case its instance
            // wins and is returned instead of the argument.
            newStock = sStocksCacheMap.putIfAbsent(stock.getId(), stock);
            return newStock == null ? stock : newStock;
        }
        return newStock;
    }

    protected static Stock newStock(String stockId) {
        // Ids shorter than two characters cannot hold any market prefix.
        if (stockId == null || stockId.length() < 2) {
            return null;
        }
        Stock stock = sStocksCacheMap.get(stockId);
        if (stock == null) {
            String market = getMarket(stockId);
            if (market != null) {
                // The code is whatever follows the prefix, so "usoption123" gives market
                // "usoption" and code "123".
                String code = stockId.substring(market.length());
                Stock newStock = new Stock(market, code);
                Stock existing = sStocksCacheMap.putIfAbsent(newStock.getId(), newStock);
                return existing == null ? newStock : existing;
            }
            // Unknown prefixes return null here, and nothing is cached.
            return stock;
        }
        return stock;
    }
}
