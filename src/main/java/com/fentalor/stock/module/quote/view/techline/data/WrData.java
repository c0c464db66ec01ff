/*
 * Computes Williams %R for the first two WR settings. wr scans each bar's trailing window of up to
 * period bars, clamped at the start of the list, for the highest high and the lowest low. It then
 * places the close between them. getCount counts the enabled settings.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.WrConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * Williams %R: WR(N) = (HHV(H, N) - C) / (HHV(H, N) - LLV(L, N)) * 100, for the two WR settings.
 */
public class WrData extends ChartData {
    public int period1;
    public int period2;
    public boolean enabled1;
    public boolean enabled2;
    public double[] wr1;
    public double[] wr2;

    public WrData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        WrConfig config = KLineSettings.getWr();
        period1 = config.getCycleAt(0);
        period2 = config.getCycleAt(1);
        enabled1 = config.isEnabledAt(0);
        enabled2 = config.isEnabledAt(1);
        wr1 = wr(list, period1);
        wr2 = wr(list, period2);
    }

    private static double[] wr(List<KLineSnapshot> list, int period) {
        double[] result = new double[list.size()];
        for (int i = 0; i < result.length; i++) {
            double high = Double.NEGATIVE_INFINITY;
            double low = Double.POSITIVE_INFINITY;
            for (int j = Math.max(0, i - period + 1); j <= i; j++) {
                high = Math.max(high, list.get(j).high);
                low = Math.min(low, list.get(j).low);
            }
            // 0 means the close sits at the window's high and 100 at its low. A flat window gives
            // 0 instead of dividing by zero. For example, high 12, low 8 and close 9 give (12 - 9)
            // / 4 * 100 = 75.
            result[i] = high == low ? 0 : (high - list.get(i).close) / (high - low) * 100;
        }
        return result;
    }

    /** Number of lines shown. */
    public int getCount() {
        return (enabled1 ? 1 : 0) + (enabled2 ? 1 : 0);
    }
}
