/*
 * Computes EMV and its average EMVA from the current settings. reset gathers each bar's volume and
 * high-low range, then from bar 1 on combines the volume ratio, the midpoint change and the range
 * ratio into a raw value. It smooths raw with period into EMV and smooths EMV with maPeriod into
 * EMVA. emvStart and emvaStart mark where each window is full, but the arrays also hold values
 * before those bars.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.EmvConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * EMV: VOLUME = MA(V, N) / V, MID = 100 * (H + L - REF(H + L, 1)) / (H + L),
 * EMV = MA(MID * VOLUME * (H - L) / MA(H - L, N), N), EMVA = MA(EMV, M).
 */
public class EmvData extends ChartData {
    public int period;
    public int maPeriod;
    public int emvStart;
    public int emvaStart;
    public boolean showEmv;
    public boolean showEmva;
    public double[] emvValues;
    public double[] emvaValues;

    public EmvData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        EmvConfig config = KLineSettings.getEmv();
        period = config.getEmvPeriod();
        maPeriod = config.getMaEmvPeriod();
        showEmv = config.isEmvLineEnabled();
        showEmva = config.isEmvaLineEnabled();
        // With period 14 and maPeriod 9, EMV has a full window from bar 13, and EMVA from bar 21,
        // the first bar whose nine EMV values all come from full windows.
        emvStart = period - 1;
        emvaStart = period + maPeriod - 2;
        int size = list.size();
        double[] volumes = new double[size];
        double[] ranges = new double[size];
        for (int i = 0; i < size; i++) {
            volumes[i] = list.get(i).volume;
            ranges[i] = list.get(i).high - list.get(i).low;
        }
        double[] volumeMa = ma(volumes, period);
        double[] rangeMa = ma(ranges, period);
        double[] raw = new double[size];
        // Starts at 1 because the midpoint change needs the previous bar; raw[0] stays 0 and still
        // enters the first averages.
        for (int i = 1; i < size; i++) {
            double hl = list.get(i).high + list.get(i).low;
            double prevHl = list.get(i - 1).high + list.get(i - 1).low;
            // Each zero divisor (the high plus low here, then the bar's volume and the range
            // average below) yields 0 instead of a division by zero.
            double mid = hl == 0 ? 0 : 100 * (hl - prevHl) / hl;
            double volume = volumes[i] == 0 ? 0 : volumeMa[i] / volumes[i];
            raw[i] = rangeMa[i] == 0 ? 0 : mid * volume * ranges[i] / rangeMa[i];
        }
        emvValues = ma(raw, period);
        emvaValues = ma(emvValues, maPeriod);
    }

    public int getShownLineCount() {
        return (showEmv ? 1 : 0) + (showEmva ? 1 : 0);
    }
}
