/*
 * One minute of the time-sharing chart: price, average price, volume, amount, change and rate
 * fields copied from the data, plus a trend sign and an optional market event attached later. The
 * quote-data constructor computes the trend; the explicit constructor leaves volume-related fields
 * at zero.
 */
package com.fentalor.stock.module.quote.view.ts_chart;

import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;

public class TimeSharingPoint {
    public final long time;
    public final double preClose;
    public final double price;
    public final double avgPrice;
    public final double volume;
    public final double amount;
    public final double change;
    public final double roc;
    public final int trend;
    public QuoteEventsResponse.ListBean quoteEvent; // 该时间点的行情事件内容

    public TimeSharingPoint(TimeSharingData data, double prevClose) {
        time = data.getTime();
        preClose = data.getPclose();
        price = data.getPrice();
        avgPrice = data.getAvg();
        volume = data.getVolume();
        amount = data.getAmount();
        change = data.getChange();
        roc = data.getRoc();
        // The trend compares against the prevClose argument, not the stored preClose: above gives
        // 1, equal 0, below -1; a NaN price gives 1.
        trend = Double.compare(price, prevClose) > 0 ? 1 : (Double.compare(price, prevClose) == 0 ? 0 : -1);
    }

    public TimeSharingPoint(long time, double prevClose, double price, double avgPrice) {
        this.time = time;
        this.preClose = prevClose;
        this.price = price;
        this.avgPrice = avgPrice;
        this.volume = 0;
        this.amount = 0;
        this.change = 0;
        this.roc = 0;
        // Points built this way always count as rising, and their volume, amount, change and roc
        // are 0.
        this.trend = 1;
    }
}
