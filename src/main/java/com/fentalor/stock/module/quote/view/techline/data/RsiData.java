/*
 * Computes one RSI line per setting. The close's rise and absolute move against the previous bar
 * are found once for all settings. For each setting both are smoothed with ChartData.sma at weight
 * 1, and their ratio times 100 is stored. A disabled setting is still computed; enabled only
 * records the flag.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.RsiConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * RSI(N) = SMA(MAX(C - LC, 0), N, 1) / SMA(ABS(C - LC), N, 1) * 100, one line per RSI setting.
 */
public class RsiData extends ChartData {
    public int[] periods;
    public boolean[] enabled;
    public double[][] values;

    public RsiData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        RsiConfig config = KLineSettings.getRsi();
        int count = config.getCount();
        periods = new int[count];
        enabled = new boolean[count];
        values = new double[count][];
        int size = list.size();
        double[] up = new double[size];
        double[] move = new double[size];
        // Bar 0 has no previous close, so its rise and move stay 0, and sma seeds with that 0.
        for (int i = 1; i < size; i++) {
            double change = list.get(i).close - list.get(i - 1).close;
            up[i] = Math.max(change, 0);
            move[i] = Math.abs(change);
        }
        for (int s = 0; s < count; s++) {
            periods[s] = config.getCycleAt(s);
            enabled[s] = config.isEnabledAt(s);
            double[] upSma = sma(up, periods[s], 1);
            double[] moveSma = sma(move, periods[s], 1);
            values[s] = new double[size];
            for (int i = 0; i < size; i++) {
                // While the smoothed move is 0 the value is 0 rather than a division by zero, so a
                // run of equal closes gives 0 throughout.
                values[s][i] = moveSma[i] == 0 ? 0 : upSma[i] / moveSma[i] * 100;
            }
        }
    }
}
