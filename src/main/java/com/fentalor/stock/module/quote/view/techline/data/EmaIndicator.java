/*
 * Keeps one exponential moving average of the close per EMA setting, each built by ChartData.ema
 * on every reset from the current settings. valueAt reads a line by setting index and bar index.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.EmaConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * Exponential moving averages of the close, one line per EMA setting; a disabled setting has
 * period 0.
 */
public class EmaIndicator extends ChartData {
    public int[] periods;
    private double[][] values;

    public EmaIndicator(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        EmaConfig config = KLineSettings.getEma();
        int count = config.getItemCount();
        periods = new int[count];
        values = new double[count][];
        double[] closes = closes(list);
        for (int s = 0; s < count; s++) {
            periods[s] = config.isEnabled(s) ? config.getCycle(s) : 0;
            // A disabled setting stores period 0 but is computed with period 1, which in the ema
            // formula gives (2 * X) / 2, the closes themselves.
            values[s] = ema(closes, Math.max(periods[s], 1));
        }
    }

    public double valueAt(int line, int index) {
        return values[line][index];
    }
}
