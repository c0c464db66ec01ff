/*
 * Base holder for equity quote figures that FundData, BondData, OptionData and WarrantData extend,
 * so a field added here appears in all of them. Numbers default to zero and references to null
 * until a setter is called, and there is no validation or derived logic. The nested beans for the
 * AH and ADRH listings, VCM, CAS and the relative stock are kept by reference, so a caller who
 * mutates a mutable bean after setting it changes what this object returns.
 */
package com.yx.quote.domainmodel.model.quote.data.secu;

import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.CASData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.VCMData;

/**
 * Equity part of a quote: inner/outer volume, valuation ratios, linked listings, VCM and CAS.
 */
public class StockData {
    /**
     * in_volume and out_volume are separate longs, and nothing here keeps their sum in step with
     * any total volume.
     */
    private long in_volume;
    private long out_volume;
    private double pe;
    private double pe_ttm;
    private double pb;
    private double dividend_yield_ratio;
    private double market_value;
    private double float_value;
    /**
     * Both linked-listing beans stay null until set, so readers of getAH_stock_data and
     * getADRH_stock_data must handle null.
     */
    private AHStockData AH_stock_data;
    private ADRHStockData ADRH_stock_data;
    /**
     * VCMData and CASData have no setters, so changing either means building a new object and
     * passing it to setVcm or setCas.
     */
    private VCMData vcm;
    private CASData cas;
    private RelativeStockData relative_stock_data;

    public long getIn_volume() {
        return in_volume;
    }

    public void setIn_volume(long in_volume) {
        this.in_volume = in_volume;
    }

    public long getOut_volume() {
        return out_volume;
    }

    public void setOut_volume(long out_volume) {
        this.out_volume = out_volume;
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

    public double getDividend_yield_ratio() {
        return dividend_yield_ratio;
    }

    public void setDividend_yield_ratio(double dividend_yield_ratio) {
        this.dividend_yield_ratio = dividend_yield_ratio;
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

    public AHStockData getAH_stock_data() {
        return AH_stock_data;
    }

    public void setAH_stock_data(AHStockData AH_stock_data) {
        this.AH_stock_data = AH_stock_data;
    }

    public ADRHStockData getADRH_stock_data() {
        return ADRH_stock_data;
    }

    public void setADRH_stock_data(ADRHStockData ADRH_stock_data) {
        this.ADRH_stock_data = ADRH_stock_data;
    }

    public VCMData getVcm() {
        return vcm;
    }

    public void setVcm(VCMData vcm) {
        this.vcm = vcm;
    }

    public CASData getCas() {
        return cas;
    }

    public void setCas(CASData cas) {
        this.cas = cas;
    }

    public RelativeStockData getRelative_stock_data() {
        return relative_stock_data;
    }

    public void setRelative_stock_data(RelativeStockData relative_stock_data) {
        this.relative_stock_data = relative_stock_data;
    }
}
