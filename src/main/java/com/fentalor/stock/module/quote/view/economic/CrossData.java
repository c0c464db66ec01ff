package com.fentalor.stock.module.quote.view.economic;

import com.fentalor.stock.module.quote.api.response.GGTHoldRatioResponse;
import com.fentalor.stock.module.quote.api.response.SellingRatioResponse;
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicHistoryResponse;

/**
 * One day of a holdings or short-selling series as the economic charts read it: the ratio is the
 * main line (value), the closing price the second line (secondValue), the change the bars.
 * Fields the day's record does not carry stay 0.
 */
public class CrossData {
    public String key;
    public long date;
    public long time;
    public double value;
    public double secondValue;
    public double subValue;
    public double price;
    public double change;
    public double open;
    public double close;
    public double preClose;
    public double roc;
    public int priceDecimals;
    public double holdRatio;
    public long holdNum;
    public long changeVolume;
    public double sellingVolume;
    public double sellingVolumeChange;
    public double usHoldAmount;
    public double usHoldNum;

    private CrossData(long date, double closePrice, double ratio, int priceBase) {
        this.key = String.valueOf(date);
        this.date = date;
        this.time = date;
        this.close = closePrice;
        this.price = closePrice;
        this.secondValue = closePrice;
        this.holdRatio = ratio;
        this.value = ratio;
        this.subValue = ratio;
        this.priceDecimals = priceBase;
    }

    /** A day of the holdings history (HK connect or broker). */
    public CrossData(EconomicHistoryResponse.ListBean item, int priceBase) {
        this(item.getDate(), item.getClosePrice(), item.getHoldRatio(), priceBase);
        holdNum = item.getHoldVolume();
        changeVolume = item.getChangeVolume();
        change = item.getChangeVolume();
    }

    /** A day of the short-selling ratio. */
    public CrossData(SellingRatioResponse.ListBean item, int priceBase) {
        this(item.getDate(), item.getClosePrice(), item.getSellingRatio(), priceBase);
        sellingVolume = item.getSellingAmount();
        usHoldAmount = item.getSellingAmount();
        change = item.getSellingAmount();
    }

    /** A day of the HK-connect holding ratio. */
    public CrossData(GGTHoldRatioResponse.ListBean item, int priceBase) {
        this(item.getDate(), item.getClosePrice(), item.getHoldRatio(), priceBase);
        holdNum = item.getHoldVolume();
        change = item.getHoldVolume();
    }
}
