/*
 * Carries the static data of one equity: Stock references to its A/H, ADR and related listings,
 * per-share and company-wide financial figures, share counts and IPO details. Every field is
 * filled through its own setter and held exactly as given, with no checks and no derived values. A
 * field that is never set keeps Java's default of 0, 0.0 or null.
 */
package com.yx.quote.domainmodel.model.secu.info;

import com.yx.quote.domainmodel.model.Stock;

/**
 * Static info of an equity, with its linked A/H, ADR and related stocks.
 */
public class StockInfo extends BaseInfo {
    /**
     * Links to the company's other listings; each stays null until its setter is called.
     */
    private Stock ah_stock;
    private Stock adrh_stock;
    private Stock relate_stock;
    /**
     * Per-share figures, stored as doubles exactly as set; nothing here recomputes one from
     * another, so eps and eps_ttm are never forced to agree.
     */
    private double eps;
    private double eps_ttm;
    private double bvps;
    private double dividend;
    /**
     * Share counts as longs; float_share is not checked against issued_share.
     */
    private long issued_share;
    private long float_share;
    /**
     * Company-wide money figures, kept apart from the per-share ones above.
     */
    private double net_asset;
    private double net_income_lastyear;
    private double net_income_ltm;
    private double total_dividend;
    /**
     * IPO details; the list date is a plain long with no format applied here, and the two prices
     * are held as given.
     */
    private long ipo_list_date;
    private double ipo_issue_price;
    private double ipo_first_date_close_price;

    public Stock getAh_stock() {
        return ah_stock;
    }

    public void setAh_stock(Stock ah_stock) {
        this.ah_stock = ah_stock;
    }

    public Stock getAdrh_stock() {
        return adrh_stock;
    }

    public void setAdrh_stock(Stock adrh_stock) {
        this.adrh_stock = adrh_stock;
    }

    public void setRelate_stock(Stock relate_stock) {
        this.relate_stock = relate_stock;
    }

    public void setEps(double eps) {
        this.eps = eps;
    }

    public void setEps_ttm(double eps_ttm) {
        this.eps_ttm = eps_ttm;
    }

    public void setBvps(double bvps) {
        this.bvps = bvps;
    }

    public void setDividend(double dividend) {
        this.dividend = dividend;
    }

    public void setIssued_share(long issued_share) {
        this.issued_share = issued_share;
    }

    public void setFloat_share(long float_share) {
        this.float_share = float_share;
    }

    public void setNet_asset(double net_asset) {
        this.net_asset = net_asset;
    }

    public void setNet_income_lastyear(double net_income_lastyear) {
        this.net_income_lastyear = net_income_lastyear;
    }

    public void setNet_income_ltm(double net_income_ltm) {
        this.net_income_ltm = net_income_ltm;
    }

    public void setTotal_dividend(double total_dividend) {
        this.total_dividend = total_dividend;
    }

    public void setIpo_list_date(long ipo_list_date) {
        this.ipo_list_date = ipo_list_date;
    }

    public void setIpo_issue_price(double ipo_issue_price) {
        this.ipo_issue_price = ipo_issue_price;
    }

    public void setIpo_first_date_close_price(double ipo_first_date_close_price) {
        this.ipo_first_date_close_price = ipo_first_date_close_price;
    }

    public double getBvps() {
        return bvps;
    }

    public double getDividend() {
        return dividend;
    }

    public long getIssued_share() {
        return issued_share;
    }

    public long getFloat_share() {
        return float_share;
    }
}
