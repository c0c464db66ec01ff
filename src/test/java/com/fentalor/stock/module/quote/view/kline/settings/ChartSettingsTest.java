/*
 * Changes chart and indicator settings through the static KLineSettings accessors, saves them,
 * then clears the cached singleton with restart() so the next accessor reads everything again from
 * the store. A value must be saved before restart() to survive it, and save() or saveIfChanged()
 * report whether anything was written. The indicator groups a test changes are reset at its end,
 * so they do not leak into other tests of this JVM.
 */
package com.fentalor.stock.module.quote.view.kline.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The chart and indicator settings chosen by the user are kept in the "kline_settings"
 * store and are what the charts read after the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsTest {

    /** A new process: the settings are read again from the store. */
    private static void restart() throws Exception {
        // Nulling the static instance field drops the cached settings; the next KLineSettings
        // accessor builds them anew from storage.
        Field instance = KLineSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void chosenSettingsAreKeptAcrossARestart() throws Exception {
        KLineSettings.getKline().setKLineChartType("boll");
        KLineSettings.getKline().setTechChartType("kdj");
        // save() returns true here, as asserted, so both chart types are written.
        assertTrue(KLineSettings.getKline().save());
        KLineSettings.getAdjusted().setAdjustedType(0);
        // Its result is not checked; the value 0 is read back after the restart.
        KLineSettings.getAdjusted().saveIfChanged();
        // setItem takes index, enabled flag and period; item 4 is given 300, above the 250 it
        // reads back as.
        KLineSettings.getMa().setItem(1, true, 30);
        KLineSettings.getMa().setItem(4, true, 300);
        assertTrue(KLineSettings.getMa().saveIfChanged());
        // Nothing changed since the save, so nothing is written again.
        assertFalse(KLineSettings.getMa().saveIfChanged());

        // From here every value comes from the store, not from memory.
        restart();
        assertEquals("boll", KLineSettings.getKline().getKLineChartType());
        assertEquals("kdj", KLineSettings.getKline().getTechChartType());
        assertEquals(0, KLineSettings.getAdjusted().getAdjustedType());
        assertEquals(30, KLineSettings.getMa().getCycle(1));
        assertTrue(KLineSettings.getMa().isEnabled(4));
        // A period above 250 is read back as 250.
        assertEquals(250, KLineSettings.getMa().getCycle(4));

        // reset() writes the defaults back, which the restart then reads: period 20 for item 1 and
        // item 4 disabled.
        KLineSettings.getMa().reset();
        restart();
        assertEquals(20, KLineSettings.getMa().getCycle(1));
        assertFalse(KLineSettings.getMa().isEnabled(4));
    }

    @Test
    public void changedVolumeAverageIsKeptAcrossARestart() throws Exception {
        // Entry 1 is disabled with period 30; saveIfChanged returns true because that differs from
        // what is stored.
        KLineSettings.getMavol().updateEntry(1, false, 30);
        assertTrue(KLineSettings.getMavol().saveIfChanged());

        restart();
        assertEquals(30, KLineSettings.getMavol().getCycleAt(1));
        assertFalse(KLineSettings.getMavol().isEnabledAt(1));
        // Restores the defaults so later tests start from them.
        KLineSettings.getMavol().reset();
    }

    @Test
    public void changedMacdSarRsiAndWrPeriodsAreSaved() throws Exception {
        // Each period is raised by one from its current value, so it surely differs from the
        // stored one and every saveIfChanged below must return true whatever earlier tests left.
        KLineSettings.getMacd().setShortCycle(KLineSettings.getMacd().getShortCycle() + 1);
        KLineSettings.getSar().setPeriodA(KLineSettings.getSar().getPeriodA() + 1);
        KLineSettings.getRsi().setCycleAt(0, KLineSettings.getRsi().getCycleAt(0) + 1);
        KLineSettings.getWr().setCycleAt(0, KLineSettings.getWr().getCycleAt(0) + 1);
        assertTrue(KLineSettings.getMacd().saveIfChanged());
        assertTrue(KLineSettings.getSar().saveIfChanged());
        assertTrue(KLineSettings.getRsi().saveIfChanged());
        assertTrue(KLineSettings.getWr().saveIfChanged());
        // Resets put the four groups back to their defaults for other tests.
        KLineSettings.getMacd().reset();
        KLineSettings.getSar().reset();
        KLineSettings.getRsi().reset();
        KLineSettings.getWr().reset();
    }
}
