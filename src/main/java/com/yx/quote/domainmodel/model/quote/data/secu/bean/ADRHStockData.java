/*
 * Mutable snapshot of the linked ADR or H listing held by StockData, with that listing's Stock,
 * its price fields and the conversion figures. Values are stored as given and no conversion is
 * computed here, so conv_price and the rela_ fields arrive already worked out.
 */
package com.yx.quote.domainmodel.model.quote.data.secu.bean;

import com.yx.quote.domainmodel.model.Stock;

/**
 * Quote of the linked ADR / H share, with the conversion figures.
 */
public class ADRHStockData {
    private Stock stock;
    /**
     * price_base sits beside the prices as a plain int; nothing in this class applies it to now or
     * change.
     */
    private int price_base;
    /**
     * time is a long with no unit stated here, and it reads 0 when never set.
     */
    private long time;
    private double now;
    private double change;
    private double roc;
    private double conv_ratio;
    private double conv_price;
    /**
     * rela_netchng and rela_pctchng are independent fields, so they can disagree if only one of
     * them is updated.
     */
    private double rela_netchng;
    private double rela_pctchng;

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

    public double getConv_ratio() {
        return conv_ratio;
    }

    public void setConv_ratio(double conv_ratio) {
        this.conv_ratio = conv_ratio;
    }

    public double getConv_price() {
        return conv_price;
    }

    public void setConv_price(double conv_price) {
        this.conv_price = conv_price;
    }

    public double getRela_netchng() {
        return rela_netchng;
    }

    public void setRela_netchng(double rela_netchng) {
        this.rela_netchng = rela_netchng;
    }

    public double getRela_pctchng() {
        return rela_pctchng;
    }

    public void setRela_pctchng(double rela_pctchng) {
        this.rela_pctchng = rela_pctchng;
    }
}
