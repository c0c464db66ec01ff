/*
 * Computes MACD from the current settings. DIF is the short minus the long exponential average of
 * the close, DEA is the exponential average of DIF, and the bar value is twice their difference.
 * Every EMA from ChartData.ema is seeded with its first input, so DIF, DEA and MACD are all 0 on
 * bar 0. getShownLineCount counts the enabled lines.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.MacdConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * MACD: DIF = EMA(C, SHORT) - EMA(C, LONG), DEA = EMA(DIF, M), MACD = 2 * (DIF - DEA).
 */
public class MacdData extends ChartData {
    public int shortPeriod;
    public int longPeriod;
    public int signalPeriod;
    public boolean showDif;
    public boolean showDea;
    public boolean showMacd;
    public double[] difValues;
    public double[] deaValues;
    public double[] macdValues;

    public MacdData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        MacdConfig config = KLineSettings.getMacd();
        shortPeriod = config.getShortCycle();
        longPeriod = config.getLongCycle();
        signalPeriod = config.getDeaCycle();
        showDif = config.isEnableDif();
        showDea = config.isEnableDea();
        showMacd = config.isEnableBar();
        double[] closes = closes(list);
        // With short 12 and long 26, closes 10 then 12 move shortEma to (24 + 11 * 10) / 13 ≈
        // 10.31 and longEma to (24 + 25 * 10) / 27 ≈ 10.15, so DIF ≈ 0.16.
        double[] shortEma = ema(closes, shortPeriod);
        double[] longEma = ema(closes, longPeriod);
        difValues = new double[closes.length];
        for (int i = 0; i < closes.length; i++) {
            difValues[i] = shortEma[i] - longEma[i];
        }
        deaValues = ema(difValues, signalPeriod);
        macdValues = new double[closes.length];
        for (int i = 0; i < closes.length; i++) {
            macdValues[i] = 2 * (difValues[i] - deaValues[i]);
        }
    }

    public int getShownLineCount() {
        return (showDif ? 1 : 0) + (showDea ? 1 : 0) + (showMacd ? 1 : 0);
    }
}
