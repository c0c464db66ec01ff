/*
 * Mutable holder for the index figures of a quote, filled and read through plain getters and
 * setters with no checks or derived values. SectorData inherits all of these fields and adds none,
 * so a change here changes sectors too. It does not extend StockData, so its pe, pb and value
 * fields are separate from the equity fields of the same names.
 */
package com.yx.quote.domainmodel.model.quote.data.secu;

/**
 * Index part of a quote: advancers, unchanged and decliners, plus the valuation used by sectors.
 */
public class IndexData {
    /**
     * The three counts are stored independently, and nothing here keeps their sum in step with any
     * number of constituents.
     */
    private int rise_num;
    private int draw_num;
    private int fall_num;
    private double pe;
    private double pe_ttm;
    private double pb;
    private double market_value;
    private double float_value;

    public int getRise_num() {
        return rise_num;
    }

    public void setRise_num(int rise_num) {
        this.rise_num = rise_num;
    }

    public int getDraw_num() {
        return draw_num;
    }

    public void setDraw_num(int draw_num) {
        this.draw_num = draw_num;
    }

    public int getFall_num() {
        return fall_num;
    }

    public void setFall_num(int fall_num) {
        this.fall_num = fall_num;
    }

    public double getPe() {
        return pe;
    }

    public void setPe(double pe) {
        this.pe = pe;
    }

    public double getPe_ttm() {
        return pe_ttm;
    }

    public void setPe_ttm(double pe_ttm) {
        this.pe_ttm = pe_ttm;
    }

    public double getPb() {
        return pb;
    }

    public void setPb(double pb) {
        this.pb = pb;
    }

    public double getMarket_value() {
        return market_value;
    }

    public void setMarket_value(double market_value) {
        this.market_value = market_value;
    }

    public double getFloat_value() {
        return float_value;
    }

    public void setFloat_value(double float_value) {
        this.float_value = float_value;
    }
}
