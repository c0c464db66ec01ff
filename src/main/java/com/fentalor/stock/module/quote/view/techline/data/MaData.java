/*
 * Keeps one simple moving average per MAVOL setting over each bar's volume, or over its amount
 * when KLineStyle judges the stock a Hong Kong index. That choice is made once in the constructor
 * and holds for every later reset. getValue reads a line by setting index and bar index.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.MaVolumeConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * Moving averages of the volume (of the amount for Hong Kong indexes), one line per MAVOL setting;
 * a disabled setting has period 0.
 */
public class MaData extends ChartData {
    /**
     * Fixed at construction and the stock itself is not stored, so a different stock needs a new
     * instance.
     */
    private final boolean amount;
    public int[] periods;
    public boolean[] enabled;
    private double[][] values;

    public MaData(Stock stock, List<KLineSnapshot> list) {
        amount = KLineStyle.isHkIndex(stock);
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        MaVolumeConfig config = KLineSettings.getMavol();
        int count = config.getCount();
        periods = new int[count];
        enabled = new boolean[count];
        values = new double[count][];
        double[] volumes = new double[list.size()];
        for (int i = 0; i < volumes.length; i++) {
            volumes[i] = amount ? list.get(i).amount : list.get(i).volume;
        }
        for (int s = 0; s < count; s++) {
            enabled[s] = config.isEnabledAt(s);
            // A disabled setting gets period 0, for which ma fills the line with zeros; values
            // still keeps one row per setting.
            periods[s] = enabled[s] ? config.getCycleAt(s) : 0;
            values[s] = ma(volumes, periods[s]);
        }
    }

    public double getValue(int line, int index) {
        return values[line][index];
    }
}
