/*
 * Mutable quote of the underlying security, kept in the relative_stock_data field of StockData and
 * so open to options and warrants alike. Unlike the AH and ADRH beans it has no time field, so
 * there is no timestamp for when now, change and roc were taken.
 */
package com.yx.quote.domainmodel.model.quote.data.secu.bean;

import com.yx.quote.domainmodel.model.Stock;

/**
 * Quote of a warrant's underlying stock.
 */
public class RelativeStockData {
    private Stock stock;
    private int price_base;
    private double now;
    private double change;
    private double roc;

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
}
