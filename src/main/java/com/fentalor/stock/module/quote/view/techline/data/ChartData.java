package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;

import java.util.List;

/**
 * Indicator values computed from the K-line snapshots, one value per snapshot and line.
 */
public abstract class ChartData {

    /** Computes every value again from the list. */
    public abstract void reset(List<KLineSnapshot> list);

    /** The newest snapshot changed (or was added): the values follow the list. */
    public void updateLast(List<KLineSnapshot> list, KLineSnapshot snapshot) {
        reset(list);
    }

    protected static double[] closes(List<KLineSnapshot> list) {
        double[] values = new double[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i).close;
        }
        return values;
    }

    /** Simple moving average over period values; before a full window the average of what exists. */
    protected static double[] ma(double[] values, int period) {
        double[] result = new double[values.length];
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            if (i >= period) {
                sum -= values[i - period];
            }
            result[i] = period > 0 ? sum / Math.min(i + 1, period) : 0;
        }
        return result;
    }

    /** EMA(X, N) = (2 * X + (N - 1) * EMA') / (N + 1), seeded with the first value. */
    protected static double[] ema(double[] values, int period) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = i == 0 ? values[0] : (2 * values[i] + (period - 1) * result[i - 1]) / (period + 1);
        }
        return result;
    }

    /** SMA(X, N, M) = (M * X + (N - M) * SMA') / N, seeded with the first value. */
    protected static double[] sma(double[] values, int n, int m) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = i == 0 ? values[0] : (m * values[i] + (n - m) * result[i - 1]) / n;
        }
        return result;
    }

    /** Sum of the last period values (fewer at the start). */
    protected static double[] sum(double[] values, int period) {
        double[] result = new double[values.length];
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            if (i >= period) {
                sum -= values[i - period];
            }
            result[i] = sum;
        }
        return result;
    }
}
