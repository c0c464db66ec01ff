/*
 * Computes one stop-and-reverse value per bar from the SAR settings. period, multiplier and shift
 * come from the config's periods A, B and C, and visible comes from its bull/bear mode. An empty
 * list leaves an empty values array. The first bars share one seed value, and each later bar moves
 * the value toward the running extreme and flips it when the price crosses it.
 */
package com.fentalor.stock.module.quote.view.kline.chart.data;

import com.fentalor.stock.module.quote.view.indicator.config.SarConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;

import java.util.List;

/**
 * Parabolic SAR(N, STEP, MAX): starts from the extreme of the first N bars; the acceleration
 * factor starts at STEP / 100, grows by STEP / 100 with each new extreme and stops at MAX / 100;
 * the SAR flips to the extreme when the price crosses it.
 */
public class BollData extends ChartData {
    public int period;
    public int multiplier;
    public int shift;
    public boolean visible;
    public double[] values;

    public BollData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        SarConfig config = KLineSettings.getSar();
        period = config.getPeriodA();
        multiplier = config.getPeriodB();
        shift = config.getPeriodC();
        visible = config.isBullBearMode();
        int size = list.size();
        values = new double[size];
        if (size == 0) {
            return;
        }
        // A multiplier of 2 gives a step of 0.02, and a shift of 20 gives a cap of 0.2.
        double step = multiplier / 100.0;
        double max = shift / 100.0;
        // The seed covers at most the whole list. For example, a period of 10 with 4 bars makes
        // first = 3.
        int first = Math.min(period, size) - 1;
        // The trend counts as rising when the close at first is not below the first close.
        boolean rising = list.get(first).close >= list.get(0).close;
        double extreme = rising ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        double sar = rising ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
        // In a rising trend the extreme is the highest high of the seed bars and the SAR is their
        // lowest low; a falling trend uses the mirror values.
        for (int i = 0; i <= first; i++) {
            extreme = rising ? Math.max(extreme, list.get(i).high) : Math.min(extreme, list.get(i).low);
            sar = rising ? Math.min(sar, list.get(i).low) : Math.max(sar, list.get(i).high);
        }
        for (int i = 0; i <= first; i++) {
            values[i] = sar;
        }
        double af = step;
        for (int i = first + 1; i < size; i++) {
            KLineSnapshot s = list.get(i);
            // The SAR closes in on the extreme by af. For example, sar 10, extreme 12 and af 0.02
            // give 10.04.
            sar = sar + af * (extreme - sar);
            if (rising) {
                if (s.low < sar) {
                    rising = false;
                    // On a flip, the SAR jumps to the old extreme, the new extreme is this bar's
                    // low, and af starts again at step.
                    sar = extreme;
                    extreme = s.low;
                    af = step;
                } else if (s.high > extreme) {
                    extreme = s.high;
                    // Each new extreme raises af by one step, up to the cap.
                    af = Math.min(af + step, max);
                }
            } else {
                if (s.high > sar) {
                    rising = true;
                    sar = extreme;
                    extreme = s.high;
                    af = step;
                } else if (s.low < extreme) {
                    extreme = s.low;
                    af = Math.min(af + step, max);
                }
            }
            values[i] = sar;
        }
    }
}
