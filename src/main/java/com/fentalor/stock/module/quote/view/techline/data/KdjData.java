/*
 * Computes K, D and J from the current KDJ settings in one pass over the bars. For each bar the
 * high and low of the trailing window give RSV, while K and D are carried from bar to bar in the k
 * and d locals. getShownLineCount counts the enabled lines.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.KdjConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * KDJ: RSV = (C - LLV(L, N)) / (HHV(H, N) - LLV(L, N)) * 100, K = SMA(RSV, M1, 1),
 * D = SMA(K, M2, 1), J = 3K - 2D; K and D start at 50.
 */
public class KdjData extends ChartData {
    public int period;
    public int kPeriod;
    public int dPeriod;
    public boolean showK;
    public boolean showD;
    public boolean showJ;
    public double[] kValues;
    public double[] dValues;
    public double[] jValues;

    public KdjData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        KdjConfig config = KLineSettings.getKdj();
        period = config.getRsvPeriod();
        kPeriod = config.getKPeriod();
        dPeriod = config.getDPeriod();
        showK = config.isKLineEnabled();
        showD = config.isDLineEnabled();
        showJ = config.isJLineEnabled();
        int size = list.size();
        kValues = new double[size];
        dValues = new double[size];
        jValues = new double[size];
        // K and D start at 50, so the first bar smooths from there: with kPeriod 3 and an RSV of
        // 80, K becomes (2 * 50 + 80) / 3 = 60.
        double k = 50;
        double d = 50;
        for (int i = 0; i < size; i++) {
            double high = Double.NEGATIVE_INFINITY;
            double low = Double.POSITIVE_INFINITY;
            for (int j = Math.max(0, i - period + 1); j <= i; j++) {
                high = Math.max(high, list.get(j).high);
                low = Math.min(low, list.get(j).low);
            }
            // A flat window, where the high equals the low, gives RSV 50 instead of dividing by
            // zero.
            double rsv = high == low ? 50 : (list.get(i).close - low) / (high - low) * 100;
            k = ((kPeriod - 1) * k + rsv) / kPeriod;
            d = ((dPeriod - 1) * d + k) / dPeriod;
            kValues[i] = k;
            dValues[i] = d;
            // J is not held to 0..100: K 90 and D 60 give 3 * 90 - 2 * 60 = 150.
            jValues[i] = 3 * k - 2 * d;
        }
    }

    public int getShownLineCount() {
        return (showK ? 1 : 0) + (showD ? 1 : 0) + (showJ ? 1 : 0);
    }
}
