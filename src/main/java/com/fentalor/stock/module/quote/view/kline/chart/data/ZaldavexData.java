/*
 * Fills upValues and downValues with the highest high and the lowest low of a trailing window of
 * up to 20 bars, one entry per snapshot and indexed like the list. The constructor computes them
 * at once through reset, and reset rebuilds both arrays from scratch.
 */
package com.fentalor.stock.module.quote.view.kline.chart.data;

import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;

import java.util.List;

/**
 * The channel drawn with the signals: the highest high (up) and the lowest low (down) of the last
 * 20 bars.
 */
public class ZaldavexData extends ChartData {
    private static final int PERIOD = 20;
    public double[] upValues;
    public double[] downValues;

    public ZaldavexData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        int size = list.size();
        upValues = new double[size];
        downValues = new double[size];
        for (int i = 0; i < size; i++) {
            double high = Double.NEGATIVE_INFINITY;
            double low = Double.POSITIVE_INFINITY;
            // The window starts at i - 19 and is clamped at 0, so bar 5 scans bars 0 to 5 and bar
            // 25 scans bars 6 to 25; the first bar read replaces both infinities.
            for (int j = Math.max(0, i - PERIOD + 1); j <= i; j++) {
                high = Math.max(high, list.get(j).high);
                low = Math.min(low, list.get(j).low);
            }
            upValues[i] = high;
            downValues[i] = low;
        }
    }
}
