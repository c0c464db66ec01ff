package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs O1, O4 and O6: the warrant and CBBC overview of the market tab, the derivatives' net flow
 * and the bull/bear trend signals, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class DerivativeMarketTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** O1: the market tab's warrants page shows the day's warrant and CBBC turnover and top CBBCs. */
    @Test
    public void o1WarrantOverview() throws Exception {
        MarketScreens.assumeBuilt("MarketContainerFragment", "WarrantOverviewFrament");
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment warrants = MarketScreens.marketPage(screen, main, 2);
        assertEquals("WarrantOverviewFrament", warrants.getClass().getSimpleName());
        String shown = MarketScreens.waitForTexts(screen, warrants.requireView(), "00700");
        assertTrue(shown, shown.contains("00700"));
        screen.screenshot(main, "o1-warrant-overview");
    }

    /** O4: the net flow ranks the underlyings by the money flowing into their derivatives. */
    @Test
    public void o4NetFlow() throws Exception {
        Class<Activity> flow = DerivativeScreens.cls("quote.market.WarrantNetFlowActivity");
        Activity page = screen.start(flow);
        String shown = DerivativeScreens.waitForTexts(screen, page, "00700", "09988");
        assertTrue(shown, shown.contains("00700") && shown.contains("09988"));
        screen.screenshot(page, "o4-net-flow");
    }

    /** O6: the trend signals list the CBBC signals of the underlyings, latest first. */
    @Test
    public void o6TrendSignals() throws Exception {
        Class<Activity> trend = DerivativeScreens.cls("quote.market.TrendSignalActivity");
        Activity page = screen.start(trend, DerivativeScreens.intent(trend).putExtra("Type", "cbbc"));
        String shown = DerivativeScreens.waitForTexts(screen, page, "00700");
        assertTrue(shown, shown.contains("00700"));
        screen.screenshot(page, "o6-trend-signals");
    }
}
