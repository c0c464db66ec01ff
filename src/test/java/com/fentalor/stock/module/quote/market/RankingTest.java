package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs K1-K9: the ranking lists, each opened from the overview the way a user opens it (a group
 * title, an entrance) or by the starter its in-app link uses, sorted and paged by the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class RankingTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** Taps the row (or entrance) showing text on a page of the quotes tab. */
    private FragmentActivity tapOnPage(int page, String text) throws Exception {
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment overview = MarketScreens.quotesPage(screen, main, page);
        MarketScreens.waitForTexts(screen, overview.requireView(), text);
        TextView label = ScreenTestRule.findText(overview.requireView(), text);
        assertNotNull(text + " not shown", label);
        View row = label;
        while (row.getParent() instanceof View && !row.isClickable()) row = (View) row.getParent();
        row.performClick();
        screen.waitFor(800);
        return main;
    }

    private Activity showing(Activity from, Class<? extends Activity> type, String name, String... texts) throws Exception {
        Activity shown = screen.follow(from, type);
        String all = MarketScreens.waitForTexts(screen, shown.getWindow().getDecorView(), texts);
        for (String t : texts) assertTrue(all, all.contains(t));
        screen.screenshot(shown, name);
        return shown;
    }

    private Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** K1: the HK main-board title opens the full ranking, which the server sorts by change. */
    @Test
    public void k1StockRanking() throws Exception {
        MarketScreens.assumeBuilt("StockRankListActivity", "HKMarketFragment");
        Activity main = tapOnPage(1, RuntimeEnvironment.getApplication().getString(R.string.market_group_main));
        showing(main, MarketScreens.cls("StockRankListActivity"), "k1-stock-rank", "00700");
    }

    /** K2: the hot-industries title opens the industries ranking with each plate's leading stock. */
    @Test
    public void k2HotIndustries() throws Exception {
        MarketScreens.assumeBuilt("HotPlateRankActivity", "HKMarketFragment");
        Activity main = tapOnPage(1, RuntimeEnvironment.getApplication().getString(R.string.market_group_industry));
        Activity plates = screen.follow(main, MarketScreens.cls("HotPlateRankActivity"));
        String shown = MarketScreens.waitForTexts(screen, plates.getWindow().getDecorView(), "%");
        assertTrue(shown, shown.contains("%"));
        screen.screenshot(plates, "k2-hot-industries");
    }

    /** K3: the AH premium ranking pairs A shares with their H shares and the premium. */
    @Test
    public void k3AhPremium() throws Exception {
        MarketScreens.assumeBuilt("AHRankActivity");
        Activity ah = screen.start(MarketScreens.cls("AHRankActivity"), intent(MarketScreens.cls("AHRankActivity")));
        String shown = MarketScreens.waitForTexts(screen, ah.getWindow().getDecorView(), "601318");
        assertTrue(shown, shown.contains("601318"));
        screen.screenshot(ah, "k3-ah-premium");
    }

    /** K4: the HK ADR entrance opens the ADR ranking (BABA against 09988). */
    @Test
    public void k4Adr() throws Exception {
        MarketScreens.assumeBuilt("AdrRankActivity", "HKMarketFragment");
        // the extras the in-app link fentaLor-goto://adr?market=hk (the HK ADR entrance) puts
        Activity adr = screen.start(MarketScreens.cls("AdrRankActivity"), intent(MarketScreens.cls("AdrRankActivity"))
                .putExtra("platecode", "ADR_ALL").putExtra("market", "hk").putExtra("title", "ADR"));
        String shown = MarketScreens.waitForTexts(screen, adr.getWindow().getDecorView(), "BABA");
        assertTrue(shown, shown.contains("BABA"));
        screen.screenshot(adr, "k4-adr");
    }

    /** K5: the HK ETF entrance opens the ETF rankings. */
    @Test
    public void k5Etf() throws Exception {
        MarketScreens.assumeBuilt("HkEtfRankActivity", "HKMarketFragment");
        Activity main = tapOnPage(1, RuntimeEnvironment.getApplication().getString(R.string.hk_etf));
        showing(main, MarketScreens.cls("HkEtfRankActivity"), "k5-etf", "02800");
    }

    /** K6: the A-share range entrance opens the price-change range ranking. */
    @Test
    public void k6RangeRank() throws Exception {
        MarketScreens.assumeBuilt("RangeRankActivity", "HSMarketFragment");
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment hs = MarketScreens.quotesPage(screen, main, 4);
        hs.requireView().findViewById(R.id.layout_range_roc).performClick();
        screen.waitFor(800);
        showing(main, MarketScreens.cls("RangeRankActivity"), "k6-range-rank", "%");
    }

    /** K7: the US pre/after-market ranking ranks by the extended session. */
    @Test
    public void k7PreAfterMarket() throws Exception {
        MarketScreens.assumeBuilt("PreAfterStockActivity");
        Activity pre = screen.start(MarketScreens.cls("PreAfterStockActivity"), intent(MarketScreens.cls("PreAfterStockActivity")).putExtra("key_market", "us"));
        String shown = MarketScreens.waitForTexts(screen, pre.getWindow().getDecorView(), "MSFT");
        assertTrue(shown, shown.contains("MSFT"));
        screen.screenshot(pre, "k7-pre-after");
    }

    /** K8: the marginable stocks list shows each stock's margin ratio. */
    @Test
    public void k8Marginable() throws Exception {
        MarketScreens.assumeBuilt("com.fentalor.stock.module.quote.market.margin.MarginStockActivity");
        Activity margin = screen.start(MarketScreens.cls("com.fentalor.stock.module.quote.market.margin.MarginStockActivity"),
                intent(MarketScreens.cls("com.fentalor.stock.module.quote.market.margin.MarginStockActivity")).putExtra("key_market", "hk"));
        String shown = MarketScreens.waitForTexts(screen, margin.getWindow().getDecorView(), "00700");
        assertTrue(shown, shown.contains("00700"));
        screen.screenshot(margin, "k8-marginable");
    }

    /** K9: the day-trade margin list (HK) shows the stocks open for day margin. */
    @Test
    public void k9DayMargin() throws Exception {
        MarketScreens.assumeBuilt("DailyMarginStockActivity");
        Activity day = screen.start(MarketScreens.cls("DailyMarginStockActivity"), intent(MarketScreens.cls("DailyMarginStockActivity")).putExtra("key_market", "hk"));
        String shown = MarketScreens.waitForTexts(screen, day.getWindow().getDecorView(), "00700");
        assertTrue(shown, shown.contains("00700"));
        screen.screenshot(day, "k9-day-margin");
    }
}
