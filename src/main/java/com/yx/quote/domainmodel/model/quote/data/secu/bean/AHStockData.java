/*
 * Mutable snapshot of the other listing of an A+H pair, held by StockData in its AH_stock_data
 * field. It has the same stock, price_base, time, now, change and roc fields as ADRHStockData but
 * a single premium in place of the conversion figures; the two classes share no type, so a field
 * added to one is not added to the other.
 */
package com.yx.quote.domainmodel.model.quote.data.secu.bean;

import com.yx.quote.domainmodel.model.Stock;

/**
 * Quote of the other listing of an A+H share.
 */
public class AHStockData {
    private Stock stock;
    private int price_base;
    private long time;
    private double now;
    private double change;
    private double roc;
    private double premium;

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public int getPrice_base() {
        return price_base;
    }

    public void setPrice_base(int price_base) {
        this.price_base = price_base;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getNow() {
        return now;
    }

    public void setNow(double now) {
        this.now = now;
    }

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public double getRoc() {
        return roc;
    }

    public void setRoc(double roc) {
        this.roc = roc;
    }

    public double getPremium() {
        return premium;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }
}
