package com.fentalor.stock.module.quote.view.ts_chart.chart.data;

import com.yx.quote.domainmodel.model.Stock;

/**
 * The minutes of the five-day time-sharing chart: one row per day, oldest first.
 */
public class TimeSharingFiveDayData extends ChartData {

    public TimeSharingFiveDayData(Stock stock, int periodType) {
        super(stock, periodType);
    }

    @Override
    protected int getDayCount() {
        return 5;
    }
}
