/*
 * Computes DMA from the current settings: DDD is the short minus the long simple moving average of
 * the close, and DDDMA is the simple moving average of DDD. All three averages come from
 * ChartData.ma, so near the start each one averages only the bars that exist so far.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.DmaConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * DMA: DDD = MA(C, SHORT) - MA(C, LONG), DDDMA = MA(DDD, M).
 */
public class DmaData extends ChartData {
    public int shortPeriod;
    public int longPeriod;
    public int maPeriod;
    public boolean showDdd;
    public boolean showDddMa;
    public double[] dddValues;
    public double[] dddMaValues;

    public DmaData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        DmaConfig config = KLineSettings.getDma();
        shortPeriod = config.getShortPeriod();
        longPeriod = config.getLongPeriod();
        maPeriod = config.getAmaPeriod();
        showDdd = config.isDddEnabled();
        showDddMa = config.isDddmaEnabled();
        double[] closes = closes(list);
        double[] shortMa = ma(closes, shortPeriod);
        double[] longMa = ma(closes, longPeriod);
        dddValues = new double[closes.length];
        for (int i = 0; i < closes.length; i++) {
            // At bar 0 both averages equal the first close, so DDD starts at 0 and DDDMA with it.
            dddValues[i] = shortMa[i] - longMa[i];
        }
        dddMaValues = ma(dddValues, maPeriod);
    }

    public int getShownLineCount() {
        return (showDdd ? 1 : 0) + (showDddMa ? 1 : 0);
    }
}
