/*
 * Computes the CR line and its shifted average lines from the current CR settings. reset measures
 * each bar's move above and below the previous bar's midpoint, sums both over the period with
 * ChartData.sum, and stores their ratio as CR. For each average setting it then takes MA(CR) and
 * moves it right by a shift derived from the cycle. getShownLineCount counts CR plus each enabled
 * average line.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import com.fentalor.stock.module.quote.view.indicator.config.CrConfig;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;

import java.util.List;

/**
 * CR: MID = REF(H + L, 1) / 2, CR = SUM(MAX(0, H - MID), N) / SUM(MAX(0, MID - L), N) * 100;
 * each average line is REF(MA(CR, M), M / 2.5 + 1).
 */
public class CrData extends ChartData {
    public int period;
    public boolean showCr;
    public double[] crValues;
    public int[] maPeriods;
    public int[] maShifts;
    public boolean[] showMa;
    public double[][] maValues;

    public CrData(List<KLineSnapshot> list) {
        reset(list);
    }

    @Override
    public void reset(List<KLineSnapshot> list) {
        CrConfig config = KLineSettings.getCr();
        period = config.getCrPeriod();
        showCr = config.isCrLineEnabled();
        int size = list.size();
        double[] up = new double[size];
        double[] down = new double[size];
        // Starts at 1 because the midpoint needs the previous bar; bar 0 keeps up and down at 0,
        // so it adds nothing to the sums.
        for (int i = 1; i < size; i++) {
            double mid = (list.get(i - 1).high + list.get(i - 1).low) / 2;
            up[i] = Math.max(0, list.get(i).high - mid);
            down[i] = Math.max(0, mid - list.get(i).low);
        }
        double[] upSum = sum(up, period);
        double[] downSum = sum(down, period);
        crValues = new double[size];
        for (int i = 0; i < size; i++) {
            // A window with no downward move gives 0 rather than dividing by zero.
            crValues[i] = downSum[i] == 0 ? 0 : upSum[i] / downSum[i] * 100;
        }
        int count = config.getItemCount();
        maPeriods = new int[count];
        maShifts = new int[count];
        showMa = new boolean[count];
        maValues = new double[count][];
        for (int m = 0; m < count; m++) {
            maPeriods[m] = config.getCycle(m);
            // The shift truncates cycle / 2.5 and adds 1: cycle 10 shifts by 5, 20 by 9 and 40 by
            // 17.
            maShifts[m] = (int) (maPeriods[m] / 2.5) + 1;
            showMa[m] = config.isItemEnabled(m);
            double[] average = ma(crValues, maPeriods[m]);
            maValues[m] = new double[size];
            // Bars before the shift stay 0 in the new array, and a shift at least as large as the
            // list leaves the whole line at 0.
            for (int i = maShifts[m]; i < size; i++) {
                maValues[m][i] = average[i - maShifts[m]];
            }
        }
    }

    public int getShownLineCount() {
        int count = showCr ? 1 : 0;
        for (boolean shown : showMa) {
            count += shown ? 1 : 0;
        }
        return count;
    }
}
