/*
 * Carries the static terms of one warrant-like instrument: conversion ratio, strike and its lower
 * and upper bounds, two dates, a call/put flag, outstanding amount, call price, issued shares and
 * the underlying as a Stock. Each value is stored exactly as set, with no validation or derivation
 * between fields. Fields left unset keep 0, 0.0 or null.
 */
package com.yx.quote.domainmodel.model.secu.info;

import com.yx.quote.domainmodel.model.Stock;

/**
 * Static info of a warrant or CBBC, with its underlying stock.
 */
public class WarrantInfo extends BaseInfo {
    /**
     * Held as a double so fractional ratios fit; it stays 0.0 until set, so any caller dividing by
     * it has to check for zero first.
     */
    private double conversion_ratio;
    private double strike_price;
    /**
     * Both dates are longs with no ordering check, so last_trading_date is not forced to fall on
     * or before maturity_date.
     */
    private long maturity_date;
    private long last_trading_date;
    /**
     * An int code separating calls from puts; its values are not defined in this class.
     */
    private int call_put_flag;
    /**
     * Outstanding amount as a count and as a percentage; the two are set separately and not kept
     * in step.
     */
    private long outstanding_qty;
    private double outstanding_pct;
    private double call_price;
    /**
     * Bounds of a strike range, independent of strike_price and not checked to be in order.
     */
    private double strike_lower;
    private double strike_upper;
    private long issue_shares;
    /**
     * The underlying security, null until setRelative_stock is called.
     */
    private Stock relative_stock;

    public void setConversion_ratio(double conversion_ratio) {
        this.conversion_ratio = conversion_ratio;
    }

    public void setStrike_price(double strike_price) {
        this.strike_price = strike_price;
    }

    public void setMaturity_date(long maturity_date) {
        this.maturity_date = maturity_date;
    }

    public long getLast_trading_date() {
        return last_trading_date;
    }

    public void setLast_trading_date(long last_trading_date) {
        this.last_trading_date = last_trading_date;
    }

    public void setCall_put_flag(int call_put_flag) {
        this.call_put_flag = call_put_flag;
    }

    public void setOutstanding_qty(long outstanding_qty) {
        this.outstanding_qty = outstanding_qty;
    }

    public void setOutstanding_pct(double outstanding_pct) {
        this.outstanding_pct = outstanding_pct;
    }

    public void setCall_price(double call_price) {
        this.call_price = call_price;
    }

    public void setStrike_lower(double strike_lower) {
        this.strike_lower = strike_lower;
    }

    public void setStrike_upper(double strike_upper) {
        this.strike_upper = strike_upper;
    }

    public void setIssue_shares(long issue_shares) {
        this.issue_shares = issue_shares;
    }

    public Stock getRelative_stock() {
        return relative_stock;
    }

    public void setRelative_stock(Stock relative_stock) {
        this.relative_stock = relative_stock;
    }

    public double getConversion_ratio() {
        return conversion_ratio;
    }

    public double getStrike_price() {
        return strike_price;
    }

    public long getMaturity_date() {
        return maturity_date;
    }

    public long getOutstanding_qty() {
        return outstanding_qty;
    }

    public double getOutstanding_pct() {
        return outstanding_pct;
    }

    public double getCall_price() {
        return call_price;
    }

    public double getStrike_lower() {
        return strike_lower;
    }

    public double getStrike_upper() {
        return strike_upper;
    }
}
