package com.fentalor.stock.module.quote.stockquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.adapter.TickTradeAdapter;
import com.fentalor.stock.module.quote.stockquote.port.TickDealPortLayout;
import com.fentalor.stock.module.quote.stockquote.port.fragment.StockQuoteFragment;
import com.fentalor.stock.module.quote.stockquote.port.fragment.StockTraditionalQuoteFragment;
import com.fentalor.stock.module.quote.stockquote.tickanddeal.TickDealActivity;
import com.fentalor.stock.module.quote.stockquote.tickanddeal.TickDealViewModel;
import com.fentalor.stock.module.quote.stockquote.tickanddeal.TickFormatterKt;
import com.fentalor.stock.module.quote.stockquote.views.BaseStallView;
import com.fentalor.stock.module.quote.stockquote.views.ObservableScrollView;
import com.fentalor.stock.module.quote.stockquote.views.PankouInfoView;
import com.fentalor.stock.module.quote.stockquote.views.PercentRatioBar;
import com.fentalor.stock.module.quote.view.ChartTestSupport;
import com.fentalor.stock.module.quote.view.turnover.NetInflowSummary;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingConfig;
import com.fentalor.stock.module.quote.view.stockdetail.StockBrokerTraditionalView;
import com.fentalor.stock.module.quote.view.stockdetail.StockEventView;
import com.fentalor.stock.module.quote.view.stockdetail.StockTickTraditionalView;
import com.fentalor.stock.module.user.LoginActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.event.response.EventTipResponse;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;
import com.yx.quote.domainmodel.model.quote.data.DealStaticsData;
import com.yx.quote.domainmodel.model.quote.data.TickData;

import java.util.List;
import java.util.function.Supplier;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The stock detail (issue 15) as a user reaches it: a row of the watchlist or a stock link, then
 * its tabs and panels, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StockDetailScreenTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The sign-in and the handicap's open state are kept in the app's stores, which outlive the test: put them back. */
    @After
    public void signOut() {
        SingleManager.getUserInfo().logout();
        SettingsCache.getSettings().putBoolean("key_handicap_expand", false);
        SettingsCache.getSettings().putInt("key_tick_deal", 0);
    }

    private JsonObject instrument(String market, String code) {
        return screen.server().getStore().instrument(market, code);
    }

    private static String text(StockDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static double number(View root, int id) {
        String text = text(root, id);
        return text.matches("[0-9.]+") ? Double.parseDouble(text) : Double.NaN;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The label (a broker's name, a profile field's name) shows a text and stands on the value's line, left of it. */
    private static void assertBeside(TextView label, TextView value) {
        String shown = label.getText() + " | " + value.getText();
        assertTrue(shown, label.isShown() && label.getWidth() > 0 && !label.getText().toString().matches("-*") && value.getWidth() > 0);
        assertTrue(shown, left(label) + label.getWidth() <= left(value) && top(label) < top(value) + value.getHeight() && top(value) < top(label) + label.getHeight());
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /**
     * A row of a list (an index's constituents) opens the detail of that stock; a swipe on the
     * title moves on to the next stock of the list.
     */
    @Test
    public void listRowOpensTheDetailAndASwipeShowsTheNextStock() throws Exception {
        StockDetailActivity index = DetailScreens.openByLink(screen, "sh", "000001");
        String moutai = instrument("sh", "600519").get("nameHk").getAsString();
        View constituents = index.findViewById(R.id.fragment_container_constituents);
        assertTrue(screen.waitUntil(15000, () -> DetailScreens.findText(constituents, moutai) != null));
        View row = DetailScreens.findText(constituents, moutai);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        StockDetailActivity detail = screen.follow(index, StockDetailActivity.class);
        assertEquals(moutai, text(detail, R.id.stock_name_tv));
        assertEquals("(600519.SH)", text(detail, R.id.stock_code_tv));
        screen.screenshot(detail, "detail-moutai");

        DetailScreens.swipe(detail.getStockTitleView(), 900, 200);
        assertTrue(screen.waitUntil(3000, () -> !text(detail, R.id.stock_code_tv).contains("600519")));
        assertTrue(text(detail, R.id.stock_code_tv).matches("\\(\\d{6}\\.S[HZ]\\)"));
    }

    /** The quote header shows the stock's price and change from the server, the handicap its figures and valuation. */
    @Test
    public void quoteHeaderAndHandicapShowTheStocksQuote() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00700");
        JsonObject tencent = instrument("hk", "00700");
        View header = detail.findViewById(R.id.basic_view);
        assertTrue(screen.waitUntil(5000, () -> number(header, R.id.tv_price_now) == tencent.get("last").getAsDouble()));
        assertTrue(text(header, R.id.tv_price_change).startsWith("+3.6"));
        assertEquals(tencent.get("high").getAsDouble(), number(header, R.id.tv_high), 1e-9);
        assertEquals(tencent.get("preClose").getAsDouble(), number(header, R.id.tv_prev_close), 1e-9);
        assertEquals(text(header, R.id.tv_high), DetailScreens.beside(header, detail.getString(R.string.stock_detail_high)));
        assertEquals(text(header, R.id.tv_prev_close), DetailScreens.beside(header, detail.getString(R.string.stock_detail_prve_close)));
        assertTrue(screen.waitUntil(3000, () -> DetailScreens.allTexts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.stock_detail_pe_ttm) + "\n" + tencent.get("pe").getAsString())));
        screen.screenshot(detail, "detail-hk00700");

        // A US stock in the standard style: the handicap grid begins with its high, after the price.
        StockDetailActivity us = DetailScreens.openByLink(screen, "us", "MSFT");
        View first = DetailScreens.find(us.findViewById(R.id.pankou_grid_layout), PankouInfoView.class);
        double high = instrument("us", "MSFT").get("high").getAsDouble();
        assertTrue(screen.waitUntil(5000, () -> number(first, R.id.tv_value) == high));
        assertEquals(us.getString(R.string.stock_detail_high), text(first, R.id.tv_key));
        // Opened, the handicap shows the day's figures the quote sends, none of them 0.
        View grid = DetailScreens.openHandicap(screen, us);
        for (int key : new int[]{R.string.stock_detail_amplitude, R.string.quote_average_price, R.string.stock_detail_vol_ratio,
                R.string.stock_detail_circ_cap, R.string.quote_history_high, R.string.quote_history_low}) {
            assertTrue(us.getString(key) + " " + DetailScreens.handicapValue(grid, us.getString(key)),
                    screen.waitUntil(3000, () -> DetailScreens.handicapValue(grid, us.getString(key)).matches("[^1-9]*[1-9].*")));
        }

        // Signed in, the quote pushed to the session on the market's next step keeps the valuation a guest sees.
        String pe = String.format("%.2f", instrument("us", "MSFT").get("pe").getAsDouble());
        assertTrue(screen.waitUntil(3000, () -> DetailScreens.handicapValue(grid, us.getString(R.string.stock_detail_mkt_cap)).matches("[0-9.]+T")
                && pe.equals(DetailScreens.handicapValue(grid, us.getString(R.string.stock_detail_pe_ttm)))));
        String cap = DetailScreens.handicapValue(grid, us.getString(R.string.stock_detail_mkt_cap));
        // An A-share's handicap shows the day's limits, its previous close +-10%.
        StockDetailActivity moutai = DetailScreens.openByLink(screen, "sh", "600519");
        View limits = DetailScreens.openHandicap(screen, moutai);
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.handicapValue(limits, moutai.getString(R.string.stock_detail_lower_limit)).matches("[0-9.]+")));
        double close = instrument("sh", "600519").get("preClose").getAsDouble();
        assertEquals(close * 1.1, Double.parseDouble(DetailScreens.handicapValue(limits, moutai.getString(R.string.stock_detail_upper_limit))), 0.005);
        assertEquals(close * 0.9, Double.parseDouble(DetailScreens.handicapValue(limits, moutai.getString(R.string.stock_detail_lower_limit))), 0.005);
        screen.screenshot(moutai, "detail-sh600519");
        DerivativeScreens.signIn(screen);
        StockDetailActivity signedIn = DetailScreens.openByLink(screen, "us", "MSFT");
        String time = text(signedIn, R.id.stock_status_tv);
        assertTrue(DetailScreens.tickUntil(screen, () -> !text(signedIn, R.id.stock_status_tv).equals(time)));
        View signedInGrid = DetailScreens.openHandicap(screen, signedIn);
        assertTrue(screen.waitUntil(3000, () -> pe.equals(DetailScreens.handicapValue(signedInGrid, us.getString(R.string.stock_detail_pe_ttm)))
                && cap.equals(DetailScreens.handicapValue(signedInGrid, us.getString(R.string.stock_detail_mkt_cap)))));
        screen.screenshot(signedIn, "detail-us-signed-in");

        // In English a cell stands its label over its value: each cell of the opened grid reads its label within the grid.
        int language = AppConfig.getLanguageType();
        AppConfig.setLanguageType(3);
        try {
            StockDetailActivity english = DetailScreens.openByLink(screen, "us", "MSFT");
            View englishGrid = DetailScreens.openHandicap(screen, english);
            assertTrue(screen.waitUntil(5000, () -> !DetailScreens.handicapValue(englishGrid, english.getString(R.string.stock_detail_high)).isEmpty()));
            for (PankouInfoView cell : DetailScreens.all(englishGrid, PankouInfoView.class)) {
                TextView key = cell.getKeyTv();
                assertTrue(key.getText() + " " + key.getWidth(), key.getWidth() > 0 && key.getLayout().getEllipsisCount(0) == 0 && cell.getBottom() <= englishGrid.getHeight());
            }
            screen.screenshot(english, "detail-us-english");
        } finally {
            AppConfig.setLanguageType(language);
        }
    }

    /** The tick panel of the quote page lists the day's trades and opens the tick-by-tick screen with them. */
    @Test
    public void tickPanelOpensTheTradesOfTheDay() throws Exception {
        DerivativeScreens.signIn(screen);
        screen.server().getPush().tick(); // a trade before the page opens: its read lists it, and its subscription is pushed it again
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        assertTrue(screen.waitUntil(5000, () -> detail.findViewById(R.id.tick_recycler_view) != null)); // the panel inflates from its ViewStub after the page opens
        RecyclerView panel = detail.findViewById(R.id.tick_recycler_view);
        assertTrue(screen.waitUntil(3000, () -> panel.getAdapter().getItemCount() > 0));
        // The panel beside the chart is narrow: a row's time, price and volume each read whole on one line.
        assertTrue(screen.waitUntil(3000, () -> panel.getChildCount() > 0 && DetailScreens.onOneLine(panel)));
        screen.screenshot(detail, "detail-panel");
        // a pushed trade shows its own volume, and no row the day's
        assertTrue(DetailScreens.tickUntil(screen, () -> {
            JsonArray trades = screen.server().getStore().ticks("us", "AAPL");
            return text(panel.getChildAt(panel.getChildCount() - 1), R.id.tv_count).equals(trades.get(trades.size() - 1).getAsJsonObject().get("volume").getAsString());
        }));
        for (int i = 0; i < panel.getChildCount(); i++) assertTrue(text(panel.getChildAt(i), R.id.tv_count).matches("[0-9]+"));
        List<TickData> listed = ((TickTradeAdapter) panel.getAdapter()).getTicks();
        assertEquals("each trade listed once", listed.size(), listed.stream().map(TickData::getTime).distinct().count());
        // the Statistics tab: the legend's shares of bought and sold volume are the pie's slices
        View port = DetailScreens.find(detail.getWindow().getDecorView(), TickDealPortLayout.class);
        ((View) ((CommonTabLayout) port.findViewById(R.id.tab_layout)).getTitleView(1).getParent()).performClick();
        assertTrue(screen.waitUntil(3000, () -> port.findViewById(R.id.pie_chart) != null && ((PieChart) port.findViewById(R.id.pie_chart)).getData() != null));
        List<PieEntry> slices = ((PieChart) port.findViewById(R.id.pie_chart)).getData().getDataSet().getEntries();
        double whole = slices.stream().mapToDouble(PieEntry::getValue).sum();
        assertEquals(slices.get(0).getValue() * 100 / whole, Double.parseDouble(text(port, R.id.tv_buy_prop).replace("%", "")), 0.01);
        assertEquals(slices.get(1).getValue() * 100 / whole, Double.parseDouble(text(port, R.id.tv_sell_prop).replace("%", "")), 0.01);
        screen.screenshot(detail, "detail-statistics");
        // each legend row reads volume and percent side by side, and the sell and neutral rows stand whole inside the panel under the pie
        for (int[] legend : new int[][] {{R.id.tv_sell_amount, R.id.tv_sell_prop}, {R.id.tv_neutral_amount, R.id.tv_neutral_prop}}) {
            TextView percent = port.findViewById(legend[1]);
            assertBeside(port.findViewById(legend[0]), percent);
            Rect seen = new Rect();
            assertTrue(percent.getText() + " within the panel", percent.getGlobalVisibleRect(seen) && seen.height() == percent.getHeight());
        }
        detail.findViewById(R.id.deal_recycler_view).performClick();
        TickDealActivity tickDeal = screen.follow(detail, TickDealActivity.class);
        screen.waitFor(2000);
        String shown = DetailScreens.allTexts(tickDeal.getWindow().getDecorView());
        assertTrue(shown, shown.contains(String.valueOf(Math.round(instrument("us", "AAPL").get("last").getAsDouble() * 1000) / 1000.0)));
        // the Statistics screen: each column title stands over its own column of the rows, the legend reads dot and volume side by side, on a background its text reads on
        View stats = tickDeal.findViewById(R.id.deal_price_content);
        RecyclerView rows = stats.findViewById(R.id.recycler_view);
        assertTrue(screen.waitUntil(3000, () -> rows.getChildCount() > 1));
        screen.screenshot(tickDeal, "detail-tickdeal-statistics");
        int[][] columns = {{R.id.title_price, R.id.tv_price}, {R.id.title_volume, R.id.tv_volume}, {R.id.title_buy, R.id.tv_buy},
                {R.id.title_sell, R.id.tv_sell}, {R.id.title_neutral, R.id.tv_neutral}, {R.id.title_proportion, R.id.tv_proportion}};
        for (int[] column : columns) {
            TextView title = stats.findViewById(column[0]);
            View cell = rows.getChildAt(0).findViewById(column[1]);
            int centre = left(title) + title.getWidth() / 2;
            assertTrue(title.getText() + " over " + text(rows.getChildAt(0), column[1]), title.isShown() && left(cell) <= centre && centre < left(cell) + cell.getWidth());
        }
        // a direction picked ("Buy") hides the same columns in the title and the rows: each title left stands over its own column
        ((Spinner) tickDeal.findViewById(R.id.spinner_direction)).setSelection(1);
        screen.waitFor(1500);
        screen.screenshot(tickDeal, "detail-tickdeal-statistics-buy");
        for (int[] column : columns) {
            TextView title = stats.findViewById(column[0]);
            View cell = rows.getChildAt(0).findViewById(column[1]);
            int centre = left(title) + title.getWidth() / 2;
            assertTrue(title.getText() + " over " + text(rows.getChildAt(0), column[1]), title.isShown() == cell.isShown() && (!title.isShown() || left(cell) <= centre && centre < left(cell) + cell.getWidth()));
        }
        // ... and asks for bought trades only: the rows' volume is their bought volume, no price level sold at
        LiveData<DealStaticsData> figures = new ViewModelProvider(tickDeal).get(TickDealViewModel.class).getDealStaticsLiveData();
        ToLongFunction<ToLongFunction<DealStaticsData.PriceData>> sum = cell -> figures.getValue().priceData.stream().mapToLong(cell).sum();
        assertTrue(screen.waitUntil(3000, () -> sum.applyAsLong(p -> p.volume) == sum.applyAsLong(p -> p.bidSize) && sum.applyAsLong(p -> p.askSize) == 0));
        ((Spinner) tickDeal.findViewById(R.id.spinner_direction)).setSelection(0);
        // "Top 10" lists ten rows, and the sell title sorts them by sold volume, most first
        ((Spinner) tickDeal.findViewById(R.id.spinner_count)).setSelection(1);
        stats.findViewById(R.id.title_sell).performClick();
        assertTrue(screen.waitUntil(3000, () -> figures.getValue().priceData.size() == 10 && figures.getValue().priceData.get(0).askSize > figures.getValue().priceData.get(9).askSize
                && IntStream.range(1, 10).allMatch(k -> figures.getValue().priceData.get(k - 1).askSize >= figures.getValue().priceData.get(k).askSize)));
        // the turnover title sorts them by volume; each row's bar, its holder bound to another price before, draws bought and sold up to (bid+ask)/volume, the rest neutral
        stats.findViewById(R.id.title_volume).performClick();
        assertTrue(screen.waitUntil(3000, () -> figures.getValue().priceData.get(0).volume > figures.getValue().priceData.get(9).volume));
        screen.waitFor(500);
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            DealStaticsData.PriceData p = figures.getValue().priceData.get(rows.getChildAdapterPosition(rows.getChildAt(i)));
            LayerDrawable bar = (LayerDrawable) ((ProgressBar) rows.getChildAt(i).findViewById(R.id.progress_bar)).getProgressDrawable();
            assertEquals(p.tradePrice + "", (p.bidSize + p.askSize) * 10000.0 / p.volume, bar.findDrawableByLayerId(android.R.id.secondaryProgress).getLevel(), 1);
        }
        assertBeside(stats.findViewById(R.id.buy_dot), stats.findViewById(R.id.tv_buy));
        assertBeside(stats.findViewById(R.id.sell_dot), stats.findViewById(R.id.tv_sell));
        String volume = ((TextView) stats.findViewById(R.id.tv_volume)).getText().toString();
        assertTrue(volume, volume.matches("\\S+ shares"));
        View appBar = stats.findViewById(R.id.app_bar);
        Bitmap drawn = Bitmap.createBitmap(appBar.getWidth(), appBar.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        appBar.draw(new Canvas(drawn));
        assertTrue(ColorUtils.calculateContrast(((TextView) stats.findViewById(R.id.tv_count)).getCurrentTextColor(), drawn.getPixel(appBar.getWidth() - 1, appBar.getHeight() - 1)) >= 3);
        // an earlier day picked lists that day's trades: each of two past days its own total, not today's
        Spinner days = tickDeal.findViewById(R.id.spinner_date);
        long today = figures.getValue().totalTradeVol;
        days.setSelection(1);
        assertTrue(screen.waitUntil(3000, () -> figures.getValue().totalTradeVol != today));
        long dayBefore = figures.getValue().totalTradeVol;
        days.setSelection(3);
        assertTrue(screen.waitUntil(3000, () -> figures.getValue().totalTradeVol != today && figures.getValue().totalTradeVol != dayBefore));
        screen.screenshot(tickDeal, "detail-statistics-past-day");
        DetailScreens.findText(tickDeal.getWindow().getDecorView(), "Tick").performClick();
        RecyclerView ticks = tickDeal.findViewById(R.id.tick_detail_recyclerview);
        assertTrue(screen.waitUntil(3000, () -> ticks.isShown() && ticks.getChildCount() > 0));
        screen.waitFor(1000);
        View row = ticks.getChildAt(0);
        TextView price = row.findViewById(R.id.tv_price);
        assertTrue(row.getHeight() > 0 && row.getHeight() < ticks.getHeight() / 5);
        assertTrue(price.isShown() && price.getWidth() > 0 && row.findViewById(R.id.tv_date).getRight() <= price.getLeft());
        double last = instrument("us", "AAPL").get("last").getAsDouble();
        assertEquals(last, number(row, R.id.tv_price), last * 0.05);
        screen.screenshot(tickDeal, "detail-ticks");
        // opened through the panel's Tick list, its Statistics tab shows the past day picked, as when opened through the Statistics panel
        ((View) ((CommonTabLayout) port.findViewById(R.id.tab_layout)).getTitleView(0).getParent()).performClick();
        screen.waitFor(500);
        panel.performClick();
        TickDealActivity fromTicks = screen.follow(detail, TickDealActivity.class);
        DetailScreens.findText(fromTicks.getWindow().getDecorView(), "Statistics").performClick();
        LiveData<DealStaticsData> picked = new ViewModelProvider(fromTicks).get(TickDealViewModel.class).getDealStaticsLiveData();
        assertTrue(screen.waitUntil(3000, () -> picked.getValue() != null && ((Spinner) fromTicks.findViewById(R.id.spinner_date)).getCount() > 2));
        ((Spinner) fromTicks.findViewById(R.id.spinner_date)).setSelection(2);
        View shownStats = fromTicks.findViewById(R.id.deal_price_content);
        assertTrue(screen.waitUntil(3000, () -> picked.getValue().totalTradeVol != today));
        screen.waitFor(1000);
        assertEquals(TickFormatterKt.formatTotalTradeCount(picked.getValue()), text(shownStats, R.id.tv_count));
        screen.screenshot(fromTicks, "detail-statistics-past-day-from-ticks");
    }

    /** A tap on the tick panel's trades, and on its Statistics list, opens the tick-by-tick screen. */
    @Test
    public void tickPanelOpensTheTickScreenOnATap() throws Exception {
        DerivativeScreens.signIn(screen);
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        assertTrue(screen.waitUntil(5000, () -> detail.findViewById(R.id.tick_recycler_view) != null)); // the panel inflates from its ViewStub after the page opens
        RecyclerView panel = detail.findViewById(R.id.tick_recycler_view);
        assertTrue(screen.waitUntil(3000, () -> panel.getChildCount() > 0));
        DetailScreens.tapAt(panel, panel.getWidth() / 2f, panel.getChildAt(0).getBottom() / 2f);
        screen.follow(detail, TickDealActivity.class);
        View port = DetailScreens.find(detail.getWindow().getDecorView(), TickDealPortLayout.class);
        ((View) ((CommonTabLayout) port.findViewById(R.id.tab_layout)).getTitleView(1).getParent()).performClick();
        RecyclerView statistics = port.findViewById(R.id.deal_recycler_view);
        assertTrue(screen.waitUntil(3000, () -> statistics.getChildCount() > 1));
        View row = statistics.getChildAt(1);
        DetailScreens.tapAt(statistics, statistics.getWidth() / 2f, (row.getTop() + row.getBottom()) / 2f);
        screen.follow(detail, TickDealActivity.class);
    }

    /** Beside a guest's A-share chart the trades panel lists the day's trades as the page opens, no tab tapped. */
    @Test
    public void tickPanelListsTheTradesAsThePageOpens() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "sh", "600519");
        assertTrue(screen.waitUntil(5000, () -> detail.findViewById(R.id.tick_recycler_view) != null)); // the panel inflates from its ViewStub after the page opens
        RecyclerView panel = detail.findViewById(R.id.tick_recycler_view);
        assertTrue(screen.waitUntil(5000, () -> panel.isShown() && panel.getChildCount() > 0 && DetailScreens.onOneLine(panel)));
        double last = instrument("sh", "600519").get("last").getAsDouble();
        assertEquals(last, number(panel.getChildAt(0), R.id.tv_price), last * 0.05);
        screen.screenshot(detail, "detail-panel-a-share");
    }

    /** The traditional quote page's tick list draws a falling stock's trades below its previous close in the fall colour of the user's scheme. */
    @Test
    public void traditionalTickListColoursTheTradesAgainstThePreviousClose() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "02020");
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.find(detail.getWindow().getDecorView(), StockTickTraditionalView.class) != null));
        RecyclerView ticks = DetailScreens.find(detail.getWindow().getDecorView(), StockTickTraditionalView.class).findViewById(R.id.tick_recycler_view);
        assertTrue(screen.waitUntil(5000, () -> ticks.getChildCount() > 0));
        double close = instrument("hk", "02020").get("preClose").getAsDouble();
        int fall = ContextCompat.getColor(detail, R.color.fall); // a guest's scheme 2 draws a fall in red
        int fallen = 0;
        for (int i = 0; i < ticks.getChildCount(); i++) {
            TextView price = ticks.getChildAt(i).findViewById(R.id.tv_price);
            if (Double.parseDouble(price.getText().toString()) >= close) continue;
            assertEquals(price.getText() + " against " + close, fall, price.getCurrentTextColor());
            fallen++;
        }
        assertTrue(fallen > 0);
        ticks.requestRectangleOnScreen(new Rect(0, 0, ticks.getWidth(), ticks.getHeight()), true);
        screen.waitFor(300);
        screen.screenshot(detail, "detail-traditional-ticks");
    }

    /** The traditional quote page can be pulled to refresh at its top only, not once it is scrolled down. */
    @Test
    public void traditionalQuotePagePullsToRefreshOnlyAtItsTop() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "02020");
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.find(detail.getWindow().getDecorView(), StockTickTraditionalView.class) != null));
        View page = DetailScreens.find(detail.getWindow().getDecorView(), StockTickTraditionalView.class);
        while (!(page instanceof ObservableScrollView)) page = (View) page.getParent();
        ObservableScrollView scroll = (ObservableScrollView) page;
        Fragment host = detail.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StockDetailFragment).findFirst().get();
        LiveData<Boolean> pullRefresh = new ViewModelProvider(host).get(StockDetailViewModel.class).getPullRefreshEnabled();
        scroll.scrollTo(0, 400);
        screen.waitFor(300);
        assertTrue(scroll.getScrollY() > 0);
        assertFalse(pullRefresh.getValue());
        screen.screenshot(detail, "detail-traditional-scrolled");
        scroll.scrollTo(0, 0);
        screen.waitFor(300);
        assertTrue(pullRefresh.getValue());
    }

    /**
     * The order book of the quote page: best bid below and best ask above the last price, a row's bid
     * and ask apart, the index cards side by side; with HK level-2 quotes ten levels and the broker queue.
     */
    @Test
    public void orderBookSurroundsTheLastPrice() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00700");
        double last = instrument("hk", "00700").get("last").getAsDouble();
        View deal = detail.findViewById(R.id.deal_view);
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.findText(deal, ".") != null));
        double bid = Double.parseDouble(((TextView) deal.findViewById(R.id.tv_bid_price)).getText().toString());
        double ask = Double.parseDouble(((TextView) deal.findViewById(R.id.tv_ask_price)).getText().toString());
        assertTrue(bid < last && last < ask);
        // A row of the book: the bid's cells in the book's left half, the ask's in its right; the HSI and HSCEI cards side by side.
        View row = ((ViewGroup) deal.findViewById(R.id.deal_layout)).getChildAt(0);
        View bidSize = row.findViewById(R.id.tv_bid_size), hsi = detail.findViewById(R.id.tv_hsi_name), hscei = detail.findViewById(R.id.tv_hscei_name);
        assertTrue(left(bidSize) + bidSize.getWidth() <= left(deal) + deal.getWidth() / 2 && left(row.findViewById(R.id.tv_ask_price)) >= left(deal) + deal.getWidth() / 2);
        assertTrue(top(hsi) == top(hscei) && left(hsi) + hsi.getWidth() <= left(hscei));
        // Out of the auction the chart stands alone, with no empty auction lines under it.
        View chart = detail.findViewById(R.id.chart_view);
        assertEquals(chart.findViewById(R.id.state_layout).getHeight(), chart.getHeight());
        screen.screenshot(detail, "detail-orderbook");

        // Signed in with HK level-2 quotes (the seed's third user): 09988's book offers ten levels, and the broker queue lists brokers.
        screen.signIn(screen.server().getStore().userBy("phoneNumber", "13800000003"));
        StockDetailActivity lv2 = DetailScreens.openByLink(screen, "hk", "09988");
        View book = lv2.findViewById(R.id.deal_view);
        assertTrue(screen.waitUntil(5000, () -> book.findViewById(R.id.tv_grade).isShown()));
        book.findViewById(R.id.view_grade).performClick();
        screen.waitFor(500);
        DetailScreens.findText(shadowOf(lv2.getApplication()).getLatestPopupWindow().getContentView(), "10").performClick();
        ViewGroup rows = book.findViewById(R.id.deal_layout);
        assertTrue(screen.waitUntil(3000, () -> rows.getChildCount() == 10 && text(rows.getChildAt(9), R.id.tv_ask_price).matches("[0-9.]+")));
        assertTrue(text(rows.getChildAt(0), R.id.tv_bid_broker_count), text(rows.getChildAt(0), R.id.tv_bid_broker_count).matches("\\( *[1-9]\\d*\\)"));
        View queue = DetailScreens.find(lv2.getWindow().getDecorView(), StockBrokerTraditionalView.class);
        // The queue comes with pushes only (each second from the server, here one a call): when a read lands after the first push, the queue's view, shown later, gets none from it.
        assertTrue(DetailScreens.tickUntil(screen, () -> queue.isShown() && text(((ViewGroup) queue.findViewById(R.id.broker_layout)).getChildAt(1), R.id.tv_ask_id).matches("\\d{4}")));
        screen.waitFor(500);
        // and the pushes keep the book's broker counts
        TextView count = rows.getChildAt(0).findViewById(R.id.tv_bid_broker_count);
        assertTrue(count.getText().toString(), count.isShown() && count.getText().toString().matches("\\( *[1-9]\\d*\\)"));
        queue.requestRectangleOnScreen(new Rect(0, 0, queue.getWidth(), queue.getHeight()), true);
        screen.waitFor(300);
        screen.screenshot(lv2, "detail-level2");

        // In the standard style the book's ratio bar reads the buy and sell shares in percent.
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", false);
        try {
            StockDetailActivity standard = DetailScreens.openByLink(screen, "hk", "00700");
            assertTrue(screen.waitUntil(5000, () -> standard.findViewById(R.id.tv_buy_percent) != null
                    && text(standard, R.id.tv_buy_percent).matches("\\D*[0-9.]+%") && text(standard, R.id.tv_sell_percent).matches("\\D*[0-9.]+%")));
            screen.screenshot(standard, "detail-standard-ratio");
        } finally {
            SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", true);
        }
    }

    /** The capital flow panel shows the day's inflow and outflow of the stock. */
    @Test
    public void capitalFlowShowsInflowAndOutflow() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00700");
        TextView inflow = detail.findViewById(R.id.tv_inflow);
        assertNotNull(inflow);
        assertTrue(screen.waitUntil(5000, () -> inflow.getText().toString().matches(".*\\d.*")));
        assertTrue(((TextView) detail.findViewById(R.id.tv_outflow)).getText().toString().matches(".*\\d.*"));
        // the net-inflow line has a point per session minute so far, the first at the open
        int now = java.time.LocalTime.now().getHour() * 100 + java.time.LocalTime.now().getMinute();
        long minutes = Math.max(1, IntStream.of(TimeSharingConfig.getSessionTimes(Stock.newStock("hk", "00700"), 0)).filter(t -> t <= now).count());
        View line = detail.findViewById(R.id.line_chart);
        assertTrue(screen.waitUntil(5000, () -> Math.abs(points(line).size() - minutes) <= 1));
        assertEquals(930, points(line).get(0).getTime() % 10000);
        // the chip card above it: a guest (level 0) reads the level prompt, the demo user (HK LV1) the
        // win rate, average cost, support and pressure
        assertTrue(screen.waitUntil(5000, () -> detail.findViewById(R.id.chip_level_group) != null && detail.findViewById(R.id.chip_level_group).isShown() && !text(detail, R.id.chip_level_content).isEmpty()));
        showCashFlow(detail);
        screen.screenshot(detail, "detail-capital-flow");
        // the three totals each stand under their own label, the line's unit beside its title
        View flow = detail.findViewById(R.id.cash_flow_content);
        int[][] totals = {{R.string.cash_flow_inflow, R.id.tv_inflow}, {R.string.cash_flow_outflow, R.id.tv_outflow}, {R.string.net_inflow, R.id.tv_net_amount}};
        for (int[] total : totals) {
            TextView label = DetailScreens.all(flow, TextView.class).stream().filter(t -> t.getText().toString().equals(detail.getString(total[0]))).findFirst().orElse(null);
            TextView value = detail.findViewById(total[1]);
            assertTrue(String.valueOf(label), label != null && label.isShown() && left(label) == left(value) && top(label) + label.getHeight() <= top(value));
        }
        assertEquals(text(detail, R.id.tv_trend), DetailScreens.beside(flow, detail.getString(R.string.cash_flow_trend)));
        screen.signIn(screen.server().getStore().userBy("phoneNumber", "13800000001"));
        StockDetailActivity signedIn = DetailScreens.openByLink(screen, "hk", "00700");
        for (int id : new int[]{R.id.chip_win_rate, R.id.chip_average, R.id.chip_support, R.id.chip_pressure}) {
            assertTrue(screen.waitUntil(5000, () -> signedIn.findViewById(id) != null && text(signedIn, id).matches(".*\\d.*")));
        }
        showCashFlow(signedIn);
        screen.screenshot(signedIn, "detail-chips-lv1");
    }

    private void showCashFlow(StockDetailActivity detail) {
        View flow = detail.findViewById(R.id.cash_flow_content);
        flow.requestRectangleOnScreen(new Rect(0, 0, flow.getWidth(), flow.getHeight()), true);
        screen.waitFor(300);
    }

    private static List<CapNetData> points(View line) {
        try {
            return ((NetInflowSummary) ChartTestSupport.field(line, "data")).getDatas();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The finance tab shows the company's statements from the server. */
    @Test
    public void financeTabShowsTheStatements() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        Fragment finance = DetailScreens.showTab(screen, detail, 300);
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.allTexts(finance.requireView()).contains("USD")));
        String assets = DetailScreens.beside(finance.requireView(), detail.getString(R.string.total_assets));
        assertTrue(assets, assets != null && assets.matches("[0-9.]+.*"));
        screen.screenshot(detail, "detail-finance");
        finance.requireView().findViewById(R.id.radio_list).performClick();
        String revenue = detail.getString(R.string.finance_row_total_revenues);
        assertTrue(screen.waitUntil(5000, () -> String.valueOf(DetailScreens.beside(finance.requireView(), revenue)).matches("[0-9.]+.*")));
        screen.screenshot(detail, "detail-statements");
    }

    /** The news tab lists the stock's news, newest first. */
    @Test
    public void newsTabListsTheStocksNews() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00700");
        Fragment news = DetailScreens.showTab(screen, detail, 100);
        String name = instrument("hk", "00700").get("name").getAsString();
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.findText(news.requireView(), name) != null));
        screen.screenshot(detail, "detail-news");
        // a row's tag and source read apart
        View row = DetailScreens.all(news.requireView(), RecyclerView.class).get(0).getChildAt(0);
        assertEquals(text(row, R.id.tv_news_source), DetailScreens.beside(row, text(row, R.id.tv_tag)));
    }

    /** The announcements tab lists the company's notices. */
    @Test
    public void noticesTabListsTheAnnouncements() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00700");
        Fragment notices = DetailScreens.showTab(screen, detail, 200);
        String name = instrument("hk", "00700").get("name").getAsString();
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.findText(notices.requireView(), name + ":") != null));
        screen.screenshot(detail, "detail-notices");
    }

    /** The profile tab shows the company, its chairman and business, each beside its label; an A-share's its holder figures. */
    @Test
    public void profileTabShowsTheCompany() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00700");
        Fragment profile = DetailScreens.showTab(screen, detail, 400);
        JsonObject seeded = screen.server().getStore().object("stockDetail").getAsJsonObject("profiles").getAsJsonObject("hk00700");
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.findText(profile.requireView(), seeded.get("companyChairman").getAsString()) != null));
        String holder = seeded.getAsJsonArray("shareholders").get(0).getAsString();
        assertTrue(screen.waitUntil(3000, () -> DetailScreens.findText(profile.requireView(), holder) != null && DetailScreens.findText(profile.requireView(), holder).isShown()));
        View root = profile.requireView();
        assertBeside(root.findViewById(R.id.industry_label_tv), root.findViewById(R.id.industry_name_tv));
        assertBeside(DetailScreens.findText(root, detail.getString(R.string.profile_chairman)), root.findViewById(R.id.company_chairman_tv));
        assertBeside(DetailScreens.findText(root, detail.getString(R.string.listing_date)), root.findViewById(R.id.launch_date_tv));
        screen.screenshot(detail, "detail-profile");

        // An A-share's profile: its holder figures stand beside their labels.
        StockDetailActivity moutai = DetailScreens.openByLink(screen, "sh", "600519");
        View ashare = DetailScreens.showTab(screen, moutai, 401).requireView();
        assertTrue(screen.waitUntil(5000, () -> text(ashare, R.id.tv_stock_holder).endsWith("%")));
        assertBeside(ashare.findViewById(R.id.industry_label_tv), ashare.findViewById(R.id.industry_name_tv));
        assertBeside(ashare.findViewById(R.id.pledge_num_label_tv), ashare.findViewById(R.id.pledge_num_tv));
        assertBeside(ashare.findViewById(R.id.tv_stock_holder_label1), ashare.findViewById(R.id.tv_stock_holder));
        screen.screenshot(moutai, "detail-ashare");

        // A warrant's profile: its issuer and entitlement ratio, from its seeded terms.
        StockDetailActivity warrant = DetailScreens.openByLink(screen, "hk", "22301");
        View terms = DetailScreens.showTab(screen, warrant, 500).requireView();
        assertTrue(screen.waitUntil(5000, () -> "MS".equals(DetailScreens.beside(terms, warrant.getString(R.string.inline_issuer)))));
        assertEquals("100", DetailScreens.beside(terms, warrant.getString(R.string.inline_rate_exchange)));
        screen.screenshot(warrant, "detail-warrant");
    }

    /** An ETF's handicap shows the fund's own figures; its profile tab shows its publisher and opens its composition. */
    @Test
    public void etfProfileShowsTheFund() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "SPY");
        // Each row its own figure: the stand-in has no P/E, premium or total assets of the fund.
        View grid = DetailScreens.openHandicap(screen, detail);
        assertTrue(screen.waitUntil(5000, () -> detail.getString(R.string.us_dollar).equals(DetailScreens.handicapValue(grid, detail.getString(R.string.trade_currency)))));
        for (int key : new int[]{R.string.stock_detail_pe_ttm, R.string.stock_detail_premium, R.string.asset_total}) {
            assertEquals(detail.getString(key), "--", DetailScreens.handicapValue(grid, detail.getString(key)));
        }
        screen.screenshot(detail, "detail-etf-handicap");
        Fragment profile = DetailScreens.showTab(screen, detail, 503);
        JsonObject seeded = screen.server().getStore().object("stockDetail").getAsJsonObject("etfs").getAsJsonObject("usSPY");
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.findText(profile.requireView(), seeded.get("publisher").getAsString()) != null));
        assertEquals(seeded.get("publisher").getAsString(), DetailScreens.beside(profile.requireView(), detail.getString(R.string.etf_profile_publisher)));
        RecyclerView holdings = profile.requireView().findViewById(R.id.composition_recycler_view);
        assertTrue(screen.waitUntil(3000, () -> holdings.isShown() && holdings.getChildCount() > 0 && holdings.getChildAt(0).getWidth() > 0));
        screen.screenshot(detail, "detail-etf");

        StockDetailActivity hk = DetailScreens.openByLink(screen, "hk", "02800");
        View hkProfile = DetailScreens.showTab(screen, hk, 503).requireView();
        String listed = screen.server().getStore().object("stockDetail").getAsJsonObject("etfs").getAsJsonObject("hk02800").get("listedDate").getAsString();
        assertTrue(screen.waitUntil(5000, () -> listed.replace('-', '/').equals(DetailScreens.beside(hkProfile, hk.getString(R.string.listing_date)))));
        RecyclerView returns = hkProfile.findViewById(R.id.income_recycler_view);
        assertTrue(screen.waitUntil(3000, () -> returns.isShown() && returns.getChildCount() > 0));
        screen.screenshot(hk, "detail-etf-hk");
    }

    /** The quote page of an index lists its constituent stocks. */
    @Test
    public void indexConstituentsAreListed() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "sh", "000001");
        View constituents = detail.findViewById(R.id.fragment_container_constituents);
        assertNotNull(constituents);
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.findText(constituents, instrument("sh", "600519").get("nameHk").getAsString()) != null));
        // the titles (name, code, price, change) stand over the cells of a row
        ViewGroup head = constituents.findViewById(R.id.constituent_head);
        ViewGroup row = (ViewGroup) ((RecyclerView) constituents.findViewById(R.id.recycler_view)).getChildAt(0);
        for (int i = 0; i < 4; i++) {
            View title = head.getChildAt(i), cell = row.getChildAt(i);
            assertTrue(i + ": " + left(title) + " " + left(cell), title instanceof TextView && Math.abs(left(title) - left(cell)) < cell.getWidth() / 4);
        }
        screen.screenshot(detail, "detail-constituents");
    }

    /** The broker analysis of the quote page lists buying and selling brokers, also back from the news tab. */
    @Test
    public void brokerAnalysisListsBrokers() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00005");
        DetailScreens.showTab(screen, detail, 100);
        DetailScreens.showTab(screen, detail, 800);
        View analysis = detail.findViewById(R.id.fragment_container_analyze);
        assertTrue(screen.waitUntil(5000, () -> DetailScreens.allTexts(analysis).length() > 40));
        RecyclerView brokers = analysis.findViewById(R.id.recycler_view);
        assertTrue(screen.waitUntil(3000, () -> brokers.isShown() && brokers.getChildCount() > 0 && brokers.getHeight() > 0));
        brokers.requestRectangleOnScreen(new Rect(0, 0, brokers.getWidth(), brokers.getHeight()), true);
        screen.waitFor(500);
        View row = brokers.getChildAt(0);
        assertBeside(row.findViewById(R.id.buy_name_tv), row.findViewById(R.id.buy_count_tv));
        assertBeside(row.findViewById(R.id.sell_name_tv), row.findViewById(R.id.sell_count_tv));
        assertTrue(left(row.findViewById(R.id.sell_name_tv)) >= left(row.findViewById(R.id.buy_count_tv)) + row.findViewById(R.id.buy_count_tv).getWidth());
        screen.screenshot(detail, "detail-brokers");

        analysis.findViewById(R.id.radio_percent).performClick();
        assertTrue(screen.waitUntil(3000, () -> DetailScreens.all(analysis, RecyclerView.class).stream().anyMatch(list -> list != brokers && list.isShown() && list.getChildCount() > 0)));
        screen.waitFor(500);
        View share = DetailScreens.all(analysis, RecyclerView.class).stream().filter(list -> list != brokers && list.isShown()).findFirst().get().getChildAt(0);
        assertBeside(share.findViewById(R.id.name_tv), share.findViewById(R.id.count_tv));
        // the short-selling chart's lower chart is labelled with what it draws
        View selling = detail.findViewById(R.id.selling_ratio_chart);
        assertTrue(screen.waitUntil(3000, () -> drawnTexts(selling).contains(detail.getString(R.string.selling_ratio_title) + " ")));
    }

    /** The texts the view draws on its canvas, one a line. */
    private static String drawnTexts(View view) {
        StringBuilder drawn = new StringBuilder();
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append('\n');
            }
        });
        return drawn.toString();
    }

    /** A US stock's quote page shows the stock's diagnosis score and tags; a guest's tap on it asks for login. */
    @Test
    public void scoreViewShowsTheDiagnosis() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        View score = detail.findViewById(R.id.stock_score_view);
        assertTrue(screen.waitUntil(5000, () -> score.getVisibility() == View.VISIBLE));
        double value = number(score, R.id.tv_score);
        assertTrue(value > 0 && value <= 100);
        assertEquals(instrument("us", "AAPL").get("nameHk").getAsString(), text(score, R.id.tv_stock_name));
        assertTrue(text(score, R.id.score_total_tv).contains("/"));
        assertTrue(((ViewGroup) score.findViewById(R.id.tag_layout)).getChildCount() > 0);
        score.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        score.requestRectangleOnScreen(new Rect(0, 0, score.getWidth(), score.getHeight()), true);
        screen.screenshot(detail, "detail-score");
    }

    /** The bottom bar's watchlist button adds the stock to the watchlist and a second tap takes it out. */
    @Test
    public void bottomBarAddsTheStockToTheWatchlist() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00700");
        View like = detail.findViewById(R.id.stock_like_tv);
        assertNotNull(like);
        Stock tencent = Stock.newStock("hk", "00700");
        assertFalse(SingleManager.getOptStockManager().isStockFavorite(tencent));
        like.performClick();
        screen.waitFor(1000);
        assertTrue(SingleManager.getOptStockManager().isStockFavorite(tencent));
        assertTrue(like.isSelected());
        screen.screenshot(detail, "detail-watchlist");
        like.performClick();
        screen.waitFor(1000);
        assertFalse(SingleManager.getOptStockManager().isStockFavorite(tencent));

        // The style button switches the open quote page between the traditional and standard styles.
        assertTrue(hasFragment(detail.getSupportFragmentManager(), StockTraditionalQuoteFragment.class));
        try {
            detail.findViewById(R.id.quote_style_tv).performClick();
            screen.waitFor(1000);
            assertFalse(hasFragment(detail.getSupportFragmentManager(), StockTraditionalQuoteFragment.class));
            assertTrue(hasFragment(detail.getSupportFragmentManager(), StockQuoteFragment.class));
            // the US order-book guide stays off an HK stock's page
            assertFalse(detail.findViewById(R.id.arca_guide).isShown());
            screen.screenshot(detail, "detail-style");
        } finally {
            SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", true);
        }
    }

    /** A signed-in user's share on the title makes the snapshot and keeps the detail open. */
    @Test
    public void shareBySignedInUserKeepsTheDetailOpen() throws Exception {
        DerivativeScreens.signIn(screen);
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00700");
        detail.findViewById(R.id.iv_share).performClick();
        screen.waitFor(1000);
        assertFalse(detail.isFinishing());
    }

    private static boolean hasFragment(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) || hasFragment(f.getChildFragmentManager(), type)) return true;
        }
        return false;
    }

    /** The close button of the flipping event notes closes the note on show, again after a note was closed. */
    @Test
    public void eventCloseButtonClosesTheNoteOnShow() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "hk", "00700");
        StockDetailViewModel model = new ViewModelProvider(detail).get(StockDetailViewModel.class);
        StockEventView events = (StockEventView) LayoutInflater.from(detail).inflate(R.layout.stub_stock_event, null);
        events.setViewModel(model);
        model.getEventTipLiveData().observe(detail, events);
        model.getEventTipLiveData().setValue(new Gson().fromJson("{\"noteList\":[{\"eventId\":\"a\"},{\"eventId\":\"b\"},{\"eventId\":\"c\"}]}", EventTipResponse.class));
        Supplier<String> left = () -> model.getEventTipLiveData().getValue().getNoteList().stream().map(EventTipResponse.ListBean::getEventId).collect(Collectors.joining());
        ((ViewFlipper) events.findViewById(R.id.marquee_stock_event)).showNext();
        events.findViewById(R.id.iv_close).performClick();
        assertEquals("ac", left.get());
        events.findViewById(R.id.iv_close).performClick();
        assertEquals("c", left.get());
    }

    /** Paused, the trades panel beside the chart takes no pushed trade; refreshed, it lists the trades again. */
    @Test
    public void stallPanelPausesAndRefreshesItsTrades() throws Exception {
        DerivativeScreens.signIn(screen);
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        assertTrue(screen.waitUntil(5000, () -> detail.findViewById(R.id.tick_recycler_view) != null));
        TickTradeAdapter ticks = (TickTradeAdapter) ((RecyclerView) detail.findViewById(R.id.tick_recycler_view)).getAdapter();
        assertTrue(screen.waitUntil(3000, () -> ticks.getItemCount() > 0));
        BaseStallView stall = DetailScreens.find(detail.getWindow().getDecorView(), BaseStallView.class);
        ToLongFunction<List<TickData>> last = list -> list.get(list.size() - 1).getSeqId();
        long before = last.applyAsLong(ticks.getTicks());
        stall.pauseStall();
        screen.server().getPush().tick();
        screen.waitFor(1000);
        assertEquals(before, last.applyAsLong(ticks.getTicks()));
        stall.refreshStall();
        assertTrue(screen.waitUntil(3000, () -> last.applyAsLong(ticks.getTicks()) > before));
    }

    /** New values given to a laid-out ratio bar resize its two segments: 1 against 3 leaves its middle to the second. */
    @Test
    public void ratioBarResizesItsSegmentsToNewValues() throws Exception {
        Bitmap drawn = ratioBarDrawnWith(1, 3, "ratio-bar");
        assertEquals(Color.parseColor("#F1A935"), drawn.getPixel(300, 30));
    }

    /** A ratio bar with nothing on either side, as before any buy or sell volume, labels both ends "--" as the screen's other empty values read, not NaN. */
    @Test
    public void ratioBarWithNoVolumeShowsDashes() throws Exception {
        ratioBarDrawnWith(0, 0, "ratio-bar-empty");
        PercentRatioBar bar = new PercentRatioBar(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
        bar.setValues(0, 0);
        assertEquals("--\n--\n", drawnTexts(bar));
    }

    /** A 600 px ratio bar laid out on a screen, given the two values afterwards, then drawn (and shot as name). */
    private Bitmap ratioBarDrawnWith(int valueA, int valueB, String name) throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PercentRatioBar bar = new PercentRatioBar(host, null);
        host.setContentView(bar, new ViewGroup.LayoutParams(600, 60));
        screen.waitFor(100);
        bar.setValues(valueA, valueB);
        screen.waitFor(100);
        screen.screenshot(host, name);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        return drawn;
    }

    /** Volumes in the millions split a laid-out ratio bar as small ones do: 5 million against 5 million fills its left half with the first colour. */
    @Test
    public void ratioBarSplitsVolumesInTheMillions() throws Exception {
        Bitmap drawn = ratioBarDrawnWith(5_000_000, 5_000_000, "ratio-bar-millions");
        assertEquals(Color.parseColor("#4577F7"), drawn.getPixel(150, 50));
        assertEquals(Color.parseColor("#F1A935"), drawn.getPixel(450, 50));
    }
}
