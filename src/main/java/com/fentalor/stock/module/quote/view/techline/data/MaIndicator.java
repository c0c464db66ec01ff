/*
 * Keeps one simple moving average of the close per MA setting, rebuilt by reset from the current
 * settings through ChartData.ma. valueAt reads a line by setting index and bar index.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.MaConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * Moving averages of the close, one line per MA setting; a disabled setting has period 0.
 */
public class MaIndicator extends ChartData {
    public int[] periods;
    public double[][] dataLists;

    public MaIndicator(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        MaConfig config = KLineSettings.getMa();
        int count = config.getItemCount();
        periods = new int[count];
        dataLists = new double[count][];
        double[] closes = closes(list);
        for (int s = 0; s < count; s++) {
            // A disabled setting has period 0, and ma then fills its line with zeros, so dataLists
            // keeps one row per setting whether or not it is enabled.
            periods[s] = config.isEnabled(s) ? config.getCycle(s) : 0;
            dataLists[s] = ma(closes, periods[s]);
        }
    }

    public double valueAt(int line, int index) {
        return dataLists[line][index];
    }
}
