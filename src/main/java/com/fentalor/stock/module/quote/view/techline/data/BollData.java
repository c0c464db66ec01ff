/*
 * Computes Bollinger bands of the close from the current BOLL settings. mid is ChartData.ma of the
 * closes, and upper and lower lie multiplier standard deviations around it. reset reads the
 * settings again on every call, so a rebuild after a settings change uses them; the show flags
 * only feed getCount.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.BollConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * Bollinger bands: MID = MA(C, N), UPPER/LOWER = MID +/- K * standard deviation of C over N.
 */
public class BollData extends ChartData {
    public int period;
    public int multiplier;
    public boolean showUpper;
    public boolean showMid;
    public boolean showLower;
    public double[] upper;
    public double[] mid;
    public double[] lower;

    public BollData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        BollConfig config = KLineSettings.getBoll();
        period = config.getPeriod();
        multiplier = config.getWidth();
        showUpper = config.isUpperEnabled();
        showMid = config.isMidEnabled();
        showLower = config.isDownEnabled();
        double[] closes = closes(list);
        mid = ma(closes, period);
        upper = new double[closes.length];
        lower = new double[closes.length];
        for (int i = 0; i < closes.length; i++) {
            // The deviation uses the same window as ma, shortened at the start, and divides by the
            // number of values in it. For example, with period 20 at i = 4 it uses closes 0 to 4
            // around mid[4], which is their own mean, and divides by 5.
            int from = Math.max(0, i - period + 1);
            double variance = 0;
            for (int j = from; j <= i; j++) {
                variance += (closes[j] - mid[i]) * (closes[j] - mid[i]);
            }
            double sd = Math.sqrt(variance / (i - from + 1));
            upper[i] = mid[i] + multiplier * sd;
            lower[i] = mid[i] - multiplier * sd;
        }
    }

    /** Number of bands shown. */
    public int getCount() {
        return (showUpper ? 1 : 0) + (showMid ? 1 : 0) + (showLower ? 1 : 0);
    }
}
