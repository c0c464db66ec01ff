package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.market.margin.MarginStockActivity;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ranking lists, each opened from the overview the way a user opens it (a group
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
        MarketScreens.scrollTo(screen, overview.requireView(), text);
        TextView label = ScreenTestRule.findText(overview.requireView(), text);
        assertNotNull(text + " not shown", label);
        MarketScreens.tap(label);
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

    /** The list row showing text. */
    private static View row(Activity list, String text) {
        View row = ScreenTestRule.findText(list.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static String code(Activity detail) {
        return ((TextView) detail.findViewById(R.id.stock_code_tv)).getText().toString();
    }

    /**
     * The HK main-board title opens the full ranking, which the server sorts by change; a row
     * opens that stock's detail, and a swipe there the next stock of the list.
     */
    @Test
    public void stockRanking() throws Exception {
        Activity main = tapOnPage(1, RuntimeEnvironment.getApplication().getString(R.string.market_group_main));
        Activity rank = showing(main, StockRankListActivity.class, "stock-rank", "00700.HK");
        row(rank, "00700.HK").performClick();
        StockDetailActivity detail = screen.follow(rank, StockDetailActivity.class);
        screen.waitFor(800);
        assertTrue(!detail.isFinishing() && code(detail).equals("(00700.HK)"));
        DetailScreens.swipe(detail.getStockTitleView(), 900, 200);
        assertTrue(screen.waitUntil(3000, () -> code(detail).matches("\\(\\d{5}\\.HK\\)") && !code(detail).contains("00700")));
        screen.screenshot(detail, "stock-rank-detail");
    }

    /** A second tap on a sorted column asks the server for the other order: the biggest faller comes first. */
    @Test
    public void rankingSortsAsTheColumnAsks() throws Exception {
        // the extras the HK main-board title puts
        Activity rank = screen.start(StockRankListActivity.class, intent(StockRankListActivity.class).putExtra("market", "hk")
                .putExtra("platecode", "MAIN_ALL").putExtra("SORT_TYPE", 1).putExtra("SORT_ASC", false).putExtra("title", "Main board"));
        View decor = rank.getWindow().getDecorView();
        assertTrue(firstChange(MarketScreens.waitForTexts(screen, decor, "06181")).startsWith("+"));
        ScreenTestRule.findText(decor, rank.getString(R.string.rank_col_roc)).performClick();
        screen.waitUntil(5000, () -> firstChange(ScreenTestRule.texts(decor)).startsWith("-"));
        String shown = ScreenTestRule.texts(decor);
        assertTrue(shown, firstChange(shown).startsWith("-"));
        screen.screenshot(rank, "stock-rank-ascending");
    }

    /** The first change rate (+1.23%) a list shows. */
    private static String firstChange(String shown) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?m)^[+-]\\d+\\.\\d+%$").matcher(shown);
        return m.find() ? m.group() : "";
    }

    /** The hot-industries title opens the industries ranking with each plate's leading stock. */
    @Test
    public void hotIndustries() throws Exception {
        Activity main = tapOnPage(1, RuntimeEnvironment.getApplication().getString(R.string.market_group_industry));
        Activity plates = screen.follow(main, HotPlateRankActivity.class);
        String shown = MarketScreens.waitForTexts(screen, plates.getWindow().getDecorView(), "%");
        assertTrue(shown, shown.contains("%"));
        screen.screenshot(plates, "hot-industries");
    }

    /** The AH premium ranking lists the H shares with the price of their A shares and the premium. */
    @Test
    public void ahPremium() throws Exception {
        Activity ah = MarketScreens.openLink(screen, "fentaLor-goto://ah_rank", AHRankActivity.class);
        String shown = MarketScreens.waitForTexts(screen, ah.getWindow().getDecorView(), "02318.HK");
        assertTrue(shown, !shown.contains(".SH"));
        assertTrue(screen.waitUntil(3000, () -> !((TextView) row(ah, "02318.HK").findViewById(R.id.tv_ah_price)).getText().toString().equals("--")));
        screen.screenshot(ah, "ah-premium");
    }

    /** The HK ADR entrance opens the ADR ranking: the HK share (09988) with its ADR (BABA) as the pair. */
    @Test
    public void adr() throws Exception {
        Activity adr = MarketScreens.openLink(screen, "fentaLor-goto://adr?market=hk", AdrRankActivity.class);
        String shown = MarketScreens.waitForTexts(screen, adr.getWindow().getDecorView(), "BABA.US");
        assertTrue(shown, shown.contains("BABA.US"));
        TextView hk = row(adr, "BABA.US").findViewById(R.id.tv_hk_stock);
        assertTrue(hk.getText() + " " + hk.getWidth(), hk.getText().toString().equals("09988.HK") && hk.getWidth() > 0);
        screen.screenshot(adr, "adr");
    }

    /** The HK ETF entrance (link fentaLor-goto://hk_etf) opens the ETF hub; a category there opens its ETF ranking. */
    @Test
    public void etf() throws Exception {
        Activity main = tapOnPage(1, RuntimeEnvironment.getApplication().getString(R.string.hk_etf));
        Activity hub = showing(main, EtfMainActivity.class, "etf-hub", "恒生指數ETF");
        ScreenTestRule.findText(hub.getWindow().getDecorView(), "恒生指數ETF").performClick();
        screen.waitFor(800);
        showing(hub, ETFRankActivity.class, "etf-rank", "02800");
    }

    /** The values of a US ETF ranking's row stand under their columns' titles: the change (a plain signed number) under "Change". */
    @Test
    public void etfRankingColumnsLineUp() throws Exception {
        Activity rank = MarketScreens.openLink(screen, "fentaLor-goto://etf_rank?market=us&firstCategoryName=Broad&firstCategoryCode=EBK001", ETFRankActivity.class);
        MarketScreens.waitForTexts(screen, rank.getWindow().getDecorView(), "SPY.US");
        ViewGroup titles = rank.findViewById(R.id.title_container);
        ViewGroup cells = (ViewGroup) ((ViewGroup) row(rank, "SPY.US").findViewById(R.id.scroll_layout)).getChildAt(0);
        int change = 0;
        while (!((TextView) titles.getChildAt(change)).getText().toString().equals(rank.getString(R.string.rank_col_change))) change++;
        String value = ((TextView) cells.getChildAt(change)).getText().toString();
        assertTrue(value, value.matches("[+-]?\\d+(\\.\\d+)?"));
        screen.screenshot(rank, "etf-rank-us");
    }

    /** The A-share range entrance opens the price-change range ranking. */
    @Test
    public void rangeRank() throws Exception {
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment hs = MarketScreens.quotesPage(screen, main, 4);
        hs.requireView().findViewById(R.id.layout_range_roc).performClick();
        screen.waitFor(800);
        showing(main, RangeRankActivity.class, "range-rank", "%");
    }

    /** The US pre/after-market ranking ranks by the extended session. */
    @Test
    public void preAfterMarket() throws Exception {
        // the list is for users with US real-time quotes (product 1)
        screen.server().getStore().userBy("phoneNumber", "13800000001")
                .add("quotationInfos", com.google.gson.JsonParser.parseString("{\"usa\":{\"productCode\":1}}"));
        MarketScreens.signIn(screen);
        Activity pre = MarketScreens.openLink(screen, "fentaLor-goto://pre_after_rank", PreAfterStockActivity.class);
        String shown = MarketScreens.waitForTexts(screen, pre.getWindow().getDecorView(), "MSFT");
        // the rows are named in the app's language (traditional Chinese)
        assertTrue(shown, shown.contains("MSFT") && shown.contains("微軟"));
        // the change-rate title sorts its column, stands over it, and the rate is the session's price against the close
        View page = ((PreAfterStockActivity) pre).getPages().get(0).requireView();
        MarketScreens.tap(page.findViewById(R.id.tv_title_rate));
        screen.waitFor(1500);
        RecyclerView rows = page.findViewById(R.id.rv_recycler_view);
        double above = Double.MAX_VALUE;
        for (int k = 0; k < 4; k++) {
            View row = rows.getChildAt(k);
            double close = shownNumber(row, R.id.close_price_tv), price = shownNumber(row, R.id.pre_price_tv), roc = shownNumber(row, R.id.roc_tv);
            assertEquals(close + " " + price, (price - close) / close * 100, roc, 0.011);
            assertTrue(roc + " under " + above, roc <= above);
            above = roc;
        }
        int[] title = new int[2], value = new int[2];
        page.findViewById(R.id.tv_title_rate).getLocationOnScreen(title);
        rows.getChildAt(0).findViewById(R.id.roc_tv).getLocationOnScreen(value);
        assertEquals(value[0], title[0]);
        screen.screenshot(pre, "pre-after");
    }

    private static double shownNumber(View row, int id) {
        return Double.parseDouble(((TextView) row.findViewById(id)).getText().toString().replace("%", ""));
    }

    /** The marginable stocks list shows each stock's margin ratio. */
    @Test
    public void marginable() throws Exception {
        Activity margin = MarketScreens.openLink(screen, "fentaLor-goto://market_rank?rankType=marginableList&market=hk", MarginStockActivity.class);
        String shown = MarketScreens.waitForTexts(screen, margin.getWindow().getDecorView(), "00700");
        assertTrue(shown, shown.contains("00700"));
        java.util.Set<String> ratios = new java.util.HashSet<>();
        for (TextView t : DetailScreens.all(margin.getWindow().getDecorView(), TextView.class)) {
            if (t.getId() == R.id.tv_margin_ratio) ratios.add(t.getText().toString());
        }
        assertTrue(ratios.toString(), ratios.contains("80") && ratios.contains("70"));
        screen.screenshot(margin, "marginable");
    }

    /** The day-trade margin list (HK) shows the stocks open for day margin, each with its own gearing. */
    @Test
    public void dayMargin() throws Exception {
        Activity day = MarketScreens.openLink(screen, "fentaLor-goto://market_rank?rankType=dayMarginList&market=hk", DailyMarginStockActivity.class);
        String shown = MarketScreens.waitForTexts(screen, day.getWindow().getDecorView(), "00700");
        // the gearing of a 70% (00700) and a 65% (09988) margin ratio
        assertTrue(shown, shown.contains("3.33X") && shown.contains("2.86X"));
        screen.screenshot(day, "day-margin");
    }
}
