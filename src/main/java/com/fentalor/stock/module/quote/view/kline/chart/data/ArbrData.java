/*
 * Computes the AR and BR values for every bar of the list. reset reads the period and the
 * visibility flags from the current settings, builds four arrays of per-bar differences, sums each
 * one over the period with the inherited sum, and divides the sums pairwise. The constructor calls
 * reset, and calling reset again recomputes everything from the settings in force at that moment.
 */
package com.fentalor.stock.module.quote.view.kline.chart.data;

import com.fentalor.stock.module.quote.view.indicator.config.ArbrConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;

import java.util.List;

/**
 * ARBR: AR = SUM(H - O, N) / SUM(O - L, N) * 100,
 * BR = SUM(MAX(0, H - REF(C, 1)), N) / SUM(MAX(0, REF(C, 1) - L), N) * 100.
 */
public class ArbrData extends ChartData {
    public int period;
    public boolean arVisible;
    public boolean brVisible;
    public double[] arValues;
    public double[] brValues;

    public ArbrData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        // The settings are read on every reset, so a changed period or visibility flag takes
        // effect the next time reset runs.
        ArbrConfig config = KLineSettings.getArbr();
        period = config.getPeriod();
        arVisible = config.isArEnabled();
        brVisible = config.isBrEnabled();
        int size = list.size();
        double[] highOpen = new double[size];
        double[] openLow = new double[size];
        double[] highClose = new double[size];
        double[] closeLow = new double[size];
        for (int i = 0; i < size; i++) {
            KLineSnapshot s = list.get(i);
            highOpen[i] = s.high - s.open;
            openLow[i] = s.open - s.low;
            // The first bar has no previous close, so its two BR terms stay 0.
            if (i > 0) {
                double preClose = list.get(i - 1).close;
                highClose[i] = Math.max(0, s.high - preClose);
                closeLow[i] = Math.max(0, preClose - s.low);
            }
        }
        arValues = ratio(sum(highOpen, period), sum(openLow, period));
        brValues = ratio(sum(highClose, period), sum(closeLow, period));
    }

    private static double[] ratio(double[] top, double[] bottom) {
        double[] result = new double[top.length];
        for (int i = 0; i < top.length; i++) {
            // A zero denominator yields 0 rather than a division by zero. Otherwise, top 3 and
            // bottom 2 give 150.
            result[i] = bottom[i] == 0 ? 0 : top[i] / bottom[i] * 100;
        }
        return result;
    }

    /**
     * Counts the shown lines: 0, 1 or 2.
     */
    public int getLineCount() {
        return (arVisible ? 1 : 0) + (brVisible ? 1 : 0);
    }
}
