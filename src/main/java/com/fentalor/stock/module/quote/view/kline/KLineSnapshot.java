/*
 * Copies one KLineData bar into final price, volume and rate fields at construction and derives
 * the change from close and previous close. Only the signal and quote event attachments stay
 * mutable, for assignment after the snapshot exists.
 */
package com.fentalor.stock.module.quote.view.kline;

import com.yx.quote.conduct.http.api.response.HistorySignalResponse;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.domainmodel.model.quote.data.KLineData;

/**
 * Snapshot of KLine data at a certain time
 */

public class KLineSnapshot {
    public final long time;
    public final double open;
    public final double close;
    public final double high;
    public final double low;

    public final double volume;
    public final double amount;
    public final double turnoverRate;
    public final double postAmount;
    public final double postVolume;
    public final double preClose;
    public final double change;
    public final double roc;
    public final double avg;
    public final double impliedVolatility;

    /**
     * Not set by the constructor, so both stay null until assigned from outside.
     */
    public HistorySignalResponse.SignalBean signal;
    public QuoteEventsResponse.ListBean quoteEvent;

    public KLineSnapshot(KLineData data) {
        time = data.getTime();
        open = data.getOpen();
        close = data.getClose();
        high = data.getHigh();
        low = data.getLow();
        avg = data.getAvg();

        volume = data.getVolume();
        amount = data.getAmount();
        turnoverRate = data.getTurnover_rate();
        postAmount = data.getPost_amount();
        postVolume = data.getPost_volume();
        preClose = data.getPclose();
        // Derived rather than read: close 12.5 with preClose 12.0 gives 0.5. It reads the fields
        // already assigned, so close and preClose must be set above this line.
        change = close - preClose;
        roc = data.getRoc();
        impliedVolatility = data.getImpliedVolatility();
    }

}
