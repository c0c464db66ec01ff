/*
 * Holds one security's quote as flat fields plus one secu_data object, whose runtime type carries
 * the type-specific part. Each typed getter tests secu_data with instanceof and casts, so callers
 * get the detail they ask for or null, without a cast failure. The AH and ADR getters go one step
 * further through the stock getter. A second group of fields holds figures for market lists, and
 * like the rest they are plain storage with no derived values.
 */
package com.yx.quote.domainmodel.model.quote.data;

import com.yx.quote.domainmodel.model.quote.data.secu.IndexData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData;
import com.yx.quote.domainmodel.model.quote.data.secu.SectorData;
import com.yx.quote.domainmodel.model.quote.data.secu.OptionData;
import com.yx.quote.domainmodel.model.quote.data.secu.StockData;
import com.yx.quote.domainmodel.model.quote.data.secu.WarrantData;

/**
 * Full quote of one security: prices, volumes, ratios and the type-specific secu data.
 */
public class QuoteData {
    /**
     * Stored as given; this class never compares or orders quotes by it.
     */
    private int seq;
    private long time;
    /**
     * An int with no constants here. It does not pick the secu_data type, which the typed getters
     * read from the object itself.
     */
    private int qt_type;
    private double pclose;
    private double open;
    /**
     * Stored apart from the other price fields; setting it does not move high, low or change.
     */
    private double now;
    private double high;
    private double low;
    /**
     * Kept apart from now. Neither setter touches the other field, so a reader must choose which
     * one it wants.
     */
    private double close;
    /**
     * Whole-unit long, while amount is a double; post_volume and post_amount sit beside them and
     * are not added in here.
     */
    private long volume;
    private double amount;
    private long post_volume;
    private double post_amount;
    /**
     * change, roc and amp are stored as they are given; setNow and setPclose do not recompute
     * them.
     */
    private double change;
    private double roc;
    private double amp;
    private double avg;
    /**
     * pctChg5day and pctDay5Change are two separate fields. Setting one leaves the other at its
     * own value, which is 0.0 if it was never set.
     */
    private double pctChg5day;
    private double thisYearRoc;
    private double thisYearChange;
    private double pctDay5Change;
    /**
     * The 52-week and history extremes are not checked against high and low or against each other.
     */
    private double week52_high;
    private double week52_low;
    private double historyHigh;
    private double historyLow;
    /**
     * upperLimit and lowerLimit are not checked against now, and 0.0 reads the same as an unset
     * value.
     */
    private double upperLimit;
    private double lowerLimit;
    private double volume_ratio;
    /**
     * Taken as given; nothing here recomputes it from volume.
     */
    private double turnover_rate;
    /**
     * 0 when not set. Nothing here divides by it, so a 0 is stored without complaint.
     */
    private int qty_unit;
    /**
     * The top ask and bid here are single values, kept separate from any PositionQuoteData levels.
     */
    private double ask_price;
    private long ask_size;
    private double bid_price;
    private long bid_size;
    /**
     * trading_status, accer and us_time are stored untouched, with no constants, ranges or checks
     * in this class.
     */
    private int trading_status;
    private double accer;
    private int us_time;
    /**
     * Typed Object, so any value can be stored, and the typed getters below are the checked way to
     * read it. An object of none of their classes makes each typed getter return null, and callers
     * of getSecu_data must cast it themselves.
     */
    private Object secu_data;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getQt_type() {
        return qt_type;
    }

    public void setQt_type(int qt_type) {
        this.qt_type = qt_type;
    }

    public double getPclose() {
        return pclose;
    }

    public void setPclose(double pclose) {
        this.pclose = pclose;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getNow() {
        return now;
    }

    public void setNow(double now) {
        this.now = now;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getPost_volume() {
        return post_volume;
    }

    public void setPost_volume(long post_volume) {
        this.post_volume = post_volume;
    }

    public double getPost_amount() {
        return post_amount;
    }

    public void setPost_amount(double post_amount) {
        this.post_amount = post_amount;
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

    public double getAmp() {
        return amp;
    }

    public void setAmp(double amp) {
        this.amp = amp;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }

    public double getPctChg5day() {
        return pctChg5day;
    }

    public void setPctChg5day(double pctChg5day) {
        this.pctChg5day = pctChg5day;
    }

    public double getThisYearRoc() {
        return thisYearRoc;
    }

    public void setThisYearRoc(double thisYearRoc) {
        this.thisYearRoc = thisYearRoc;
    }

    public double getThisYearChange() {
        return thisYearChange;
    }

    public void setThisYearChange(double thisYearChange) {
        this.thisYearChange = thisYearChange;
    }

    public double getPctDay5Change() {
        return pctDay5Change;
    }

    public void setPctDay5Change(double pctDay5Change) {
        this.pctDay5Change = pctDay5Change;
    }

    public double getWeek52_high() {
        return week52_high;
    }

    public void setWeek52_high(double week52_high) {
        this.week52_high = week52_high;
    }

    public double getWeek52_low() {
        return week52_low;
    }

    public void setWeek52_low(double week52_low) {
        this.week52_low = week52_low;
    }

    public double getHistoryHigh() {
        return historyHigh;
    }

    public void setHistoryHigh(double historyHigh) {
        this.historyHigh = historyHigh;
    }

    public double getHistoryLow() {
        return historyLow;
    }

    public void setHistoryLow(double historyLow) {
        this.historyLow = historyLow;
    }

    public double getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(double upperLimit) {
        this.upperLimit = upperLimit;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public double getVolume_ratio() {
        return volume_ratio;
    }

    public void setVolume_ratio(double volume_ratio) {
        this.volume_ratio = volume_ratio;
    }

    public double getTurnover_rate() {
        return turnover_rate;
    }

    public void setTurnover_rate(double turnover_rate) {
        this.turnover_rate = turnover_rate;
    }

    public int getQty_unit() {
        return qty_unit;
    }

    public void setQty_unit(int qty_unit) {
        this.qty_unit = qty_unit;
    }

    public double getAsk_price() {
        return ask_price;
    }

    public void setAsk_price(double ask_price) {
        this.ask_price = ask_price;
    }

    public long getAsk_size() {
        return ask_size;
    }

    public void setAsk_size(long ask_size) {
        this.ask_size = ask_size;
    }

    public double getBid_price() {
        return bid_price;
    }

    public void setBid_price(double bid_price) {
        this.bid_price = bid_price;
    }

    public long getBid_size() {
        return bid_size;
    }

    public void setBid_size(long bid_size) {
        this.bid_size = bid_size;
    }

    public int getTrading_status() {
        return trading_status;
    }

    public void setTrading_status(int trading_status) {
        this.trading_status = trading_status;
    }

    public double getAccer() {
        return accer;
    }

    public void setAccer(double accer) {
        this.accer = accer;
    }

    public int getUs_time() {
        return us_time;
    }

    public void setUs_time(int us_time) {
        this.us_time = us_time;
    }

    public Object getSecu_data() {
        return secu_data;
    }

    public void setSecu_data(Object secu_data) {
        this.secu_data = secu_data;
    }

    /**
     * instanceof is false for null, so an unset secu_data gives null here with no extra check; the
     * same holds for the other typed getters.
     */
    public StockData getStockData() {
        return secu_data instanceof StockData ? (StockData) secu_data : null;
    }

    /**
     * Returns null when secu_data is not a WarrantData; the typed getters never convert one type
     * into another.
     */
    public WarrantData getWarrantData() {
        return secu_data instanceof WarrantData ? (WarrantData) secu_data : null;
    }

    public OptionData getOptionData() {
        return secu_data instanceof OptionData ? (OptionData) secu_data : null;
    }

    public IndexData getIndexData() {
        return secu_data instanceof IndexData ? (IndexData) secu_data : null;
    }

    // region figures of the market lists (rank columns, AH/ADR pairs, plates, IPOs)

    /** Change over 10, 30, 60, 120 and 250 trade days and over 52 weeks, in percent. */
    private double pctChg10day;
    private double pctChg30day;
    private double pctChg60day;
    private double pctChg120day;
    private double pctChg250day;
    private double pctChg52week;
    /** Today's net inflow and main-force inflow, in the quote's currency. */
    private double net_inflow;
    private double main_inflow;
    /** A new listing's first-day change, in percent, and the days since it listed. */
    private double ipo_firstday_roc;
    /**
     * Stored apart from ipo_flag; setIpo_flag does not reset it, so a quote can carry a day count
     * while the flag is false.
     */
    private int ipo_list_days;
    /** Still in its IPO (grey or first trading) phase. */
    private boolean ipo_flag;
    /** The leading stock of a plate (industry, concept, ETF category). */
    private RelativeStockData lead_stock;

    /**
     * Each of these getters returns the raw stored percent, with no rounding or scaling here.
     */
    public double getPctChg10day() {
        return pctChg10day;
    }

    public void setPctChg10day(double pctChg10day) {
        this.pctChg10day = pctChg10day;
    }

    public double getPctChg30day() {
        return pctChg30day;
    }

    public void setPctChg30day(double pctChg30day) {
        this.pctChg30day = pctChg30day;
    }

    public double getPctChg60day() {
        return pctChg60day;
    }

    public void setPctChg60day(double pctChg60day) {
        this.pctChg60day = pctChg60day;
    }

    public double getPctChg120day() {
        return pctChg120day;
    }

    public void setPctChg120day(double pctChg120day) {
        this.pctChg120day = pctChg120day;
    }

    public double getPctChg250day() {
        return pctChg250day;
    }

    public void setPctChg250day(double pctChg250day) {
        this.pctChg250day = pctChg250day;
    }

    public double getPctChg52week() {
        return pctChg52week;
    }

    public void setPctChg52week(double pctChg52week) {
        this.pctChg52week = pctChg52week;
    }

    /**
     * 0.0 when never set, which reads the same as an inflow of exactly zero.
     */
    public double getNet_inflow() {
        return net_inflow;
    }

    public void setNet_inflow(double net_inflow) {
        this.net_inflow = net_inflow;
    }

    public double getMain_inflow() {
        return main_inflow;
    }

    public void setMain_inflow(double main_inflow) {
        this.main_inflow = main_inflow;
    }

    public double getIpo_firstday_roc() {
        return ipo_firstday_roc;
    }

    public void setIpo_firstday_roc(double ipo_firstday_roc) {
        this.ipo_firstday_roc = ipo_firstday_roc;
    }

    public int getIpo_list_days() {
        return ipo_list_days;
    }

    /**
     * false until set, since the field is a primitive boolean.
     */
    public boolean isIpo_flag() {
        return ipo_flag;
    }

    public void setIpo_flag(boolean ipo_flag) {
        this.ipo_flag = ipo_flag;
    }

    public void setIpo_list_days(int ipo_list_days) {
        this.ipo_list_days = ipo_list_days;
    }

    /**
     * null until setLead_stock is called; no default object is made.
     */
    public RelativeStockData getLead_stock() {
        return lead_stock;
    }

    public void setLead_stock(RelativeStockData lead_stock) {
        this.lead_stock = lead_stock;
    }

    /** The A-share side of an AH pair, or null. */
    public AHStockData getAhStockData() {
        // Goes through getStockData, so any secu_data that is not a StockData, or a null one,
        // returns null before getAH_stock_data is called.
        StockData stock = getStockData();
        return stock == null ? null : stock.getAH_stock_data();
    }

    /** The Hong Kong side of an ADR, or null. */
    public ADRHStockData getADRHStockData() {
        // Same guard as getAhStockData: only a StockData secu_data reaches getADRH_stock_data.
        StockData stock = getStockData();
        return stock == null ? null : stock.getADRH_stock_data();
    }

    public SectorData getSectorData() {
        // Same instanceof test and cast as the other typed getters, returning null for any other
        // object or a missing one.
        return secu_data instanceof SectorData ? (SectorData) secu_data : null;
    }
    // endregion
}
