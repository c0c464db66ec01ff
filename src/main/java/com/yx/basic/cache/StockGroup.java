/*
 * Holds one watchlist group as an ordered map from stock code to security type. Its level serves
 * as both group id and type, and splits fixed groups from user groups. toStockList rebuilds Stock
 * objects from the map in insertion order.
 */
package com.yx.basic.cache;

import com.yx.basic.model.SecuType;
import com.yx.basic.util.StockTypeKt;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockGroup {

    /**
     * Stored apart from level and changed only through setQuotaLevel.
     */
    private int quotaLevel;
    /**
     * Insertion order is kept, so toStockList returns stocks in the order they were added. Putting
     * an existing code replaces its type but keeps its place.
     */
    private LinkedHashMap<String, SecuType> stockMap = new LinkedHashMap<>();
    private int level;
    private String key;

    /**
     * Levels below 11 are fixed groups: 8 is fixed, 11 is not.
     */
    public static boolean isFixedGroup(int level) {
        return level < 11;
    }

    protected StockGroup(int level, String key) {
        this.level = level;
        this.key = key;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return key;
    }

    public void setName(String key) {
        this.key = key;
    }

    protected int getQuotaLevel() {
        return quotaLevel;
    }

    protected void setQuotaLevel(int quotaLevel) {
        this.quotaLevel = quotaLevel;
    }

    protected boolean contains(String code) {
        return stockMap.containsKey(code);
    }

    protected void putStocks(Map<String, SecuType> stocks) {
        stockMap.putAll(stocks);
    }

    protected boolean isStockEmpty() {
        return stockMap.isEmpty();
    }

    protected int stockCount() {
        return stockMap.size();
    }

    protected void putStock(String code, SecuType typeInfo) {
        stockMap.put(code, typeInfo);
    }

    protected SecuType removeStock(String code) {
        return stockMap.remove(code);
    }

    protected void clearStocks() {
        stockMap.clear();
    }

    /**
     * Returns the live map, so changes made through it change this group.
     */
    protected LinkedHashMap<String, SecuType> getStockMap() {
        return stockMap;
    }

    public List<Stock> toStockList() {
        List<Stock> list = new ArrayList<>();
        for (Map.Entry<String, SecuType> entry : stockMap.entrySet()) {
            // Codes for which newStock returns null are skipped, so the list can be shorter than
            // stockCount.
            Stock item = Stock.newStock(entry.getKey());
            if (item != null) {
                StockTypeKt.setTypeInfo(item, entry.getValue());
                list.add(item);
            }
        }
        return list;
    }

    public boolean isIndependent() {
        return isFixedGroup(level);
    }

    public String getKey() {
        return getName();
    }

    /**
     * The level is the group id: 0 all, 1 HK, 2 US, 3 A-share, 4 holdings, 5 recent, 6 US
     * options, 8 funds, 11 to 20 the user's own groups.
     */
    public int getGroupId() {
        return level;
    }

    public int getType() {
        return level;
    }
}
