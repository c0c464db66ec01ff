/*
 * Builds bars with known closes through bars(), wraps each in a KLineSnapshot, and passes the list
 * to indicator classes whose constructors compute each series over the whole list with periods
 * read from KLineSettings. Expected values are worked out by hand from the closes, so a change to
 * a formula or to a default period shows up as a failed assertion.
 */
package com.fentalor.stock.module.quote.view.techline.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.yx.quote.domainmodel.model.quote.data.KLineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The indicator formulas on known prices, with the periods of the K-line settings. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorDataTest {

    /**
     * Each bar opens and closes at its close, with high and low one above and below it, so every
     * bar's range is 2.
     */
    private static List<KLineSnapshot> bars(double... closes) {
        List<KLineSnapshot> list = new ArrayList<>();
        for (int i = 0; i < closes.length; i++) {
            KLineData data = new KLineData();
            data.setTime(20240101L + i);
            data.setOpen(closes[i]);
            data.setClose(closes[i]);
            data.setHigh(closes[i] + 1);
            data.setLow(closes[i] - 1);
            // The first bar has no earlier close, so its previous close is its own close.
            data.setPclose(i == 0 ? closes[i] : closes[i - 1]);
            list.add(new KLineSnapshot(data));
        }
        return list;
    }

    @Test
    public void movingAverageAndBollingerBandsFollowTheirSettings() {
        double[] closes = new double[30];
        // Closes run 10, 11, ... 39, one step of 1 per bar.
        for (int i = 0; i < closes.length; i++) closes[i] = 10 + i;
        List<KLineSnapshot> list = bars(closes);

        MaIndicator ma = new MaIndicator(list);
        // The first MA setting's period is 5.
        assertEquals(5, ma.periods[0]);
        // MA5 at bar 29 averages closes 35..39.
        assertEquals(37, ma.valueAt(0, 29), 1e-9);
        // The fifth MA setting (250) is disabled, so its period is 0.
        assertEquals(0, ma.periods[4]);

        // Set before BollData is built, since the constructor reads the width.
        KLineSettings.getBoll().setWidth(2);
        BollData boll = new BollData(list);
        assertEquals(20, boll.period);
        // MID = MA20 of 20..39 = 29.5; the standard deviation of 20 consecutive numbers is 5.766.
        assertEquals(29.5, boll.mid[29], 1e-9);
        // The population variance of 20 consecutive integers is (20 squared minus 1) / 12 = 399 /
        // 12 = 33.25, so UPPER = 29.5 + 2 * 5.766, about 41.03.
        assertEquals(29.5 + 2 * Math.sqrt(399.0 / 12), boll.upper[29], 1e-9);
        assertEquals(3, boll.getCount());
    }

    @Test
    public void macdAndKdjOfARisingThenFallingMarket() {
        double[] closes = new double[40];
        // Closes rise from 10 to 29 over bars 0 to 19, then fall from 30 at bar 20 to 11 at bar
        // 39.
        for (int i = 0; i < 40; i++) closes[i] = i < 20 ? 10 + i : 50 - i;
        List<KLineSnapshot> list = bars(closes);

        MacdData macd = new MacdData(list);
        // After twenty rising bars DIF is positive, and it has dropped by the last bar.
        assertTrue(macd.difValues[19] > 0);
        assertTrue(macd.difValues[39] < macd.difValues[19]);
        // The MACD bar is twice DIF less DEA.
        assertEquals(2 * (macd.difValues[39] - macd.deaValues[39]), macd.macdValues[39], 1e-12);

        KdjData kdj = new KdjData(list);
        // K and D start at 50 and move by a third of the distance to RSV and K.
        double rsv0 = (closes[0] - (closes[0] - 1)) / 2 * 100;
        // RSV of bar 0 is (close - low) / (high - low) * 100 = 1 / 2 * 100 = 50, so K0 = (100 +
        // 50) / 3 = 50.
        assertEquals((2 * 50 + rsv0) / 3, kdj.kValues[0], 1e-9);
        // J = 3K - 2D on the last bar.
        assertEquals(3 * kdj.kValues[39] - 2 * kdj.dValues[39], kdj.jValues[39], 1e-9);
        // K stands above 50 at the peak and below 50 after the fall.
        assertTrue(kdj.kValues[19] > 50 && kdj.kValues[39] < 50);
    }
}
