package com.fentalor.stock.module.quote.market.stockinfo;

import java.io.Serializable;

/**
 * Fields are stored exactly as set, with no checks, so symbol, name and code may each be null.
 */
public class BaseStockInfo implements Serializable {
   private  String symbol,name,code;
   private boolean marked;

    /**
     * Leaves symbol, name and code null and marked false.
     */
    public BaseStockInfo() {
    }



    public String getCode2() {
        return code;
    }

    public String getName2() {
        return name;
    }

    /** The name and code as shown (a subclass may take them from its quote). */
    public String getName() {
        return getName2();
    }

    public String getCode() {
        return getCode2();
    }

    /** The market; this class keeps it in symbol. */
    public String getMarket() {
        return symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BaseStockInfo(String symbol, String name, String code) {
        this.symbol = symbol;
        this.name = name;
        this.code = code;
    }
}
