package com.fentalor.stock.module.quote.view;

import static com.fentalor.stock.module.quote.view.ChartTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.MultiKlineActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.kcompare.KCompareSelectActivity;
import com.fentalor.stock.module.quote.stockquote.KLineSettingActivity;
import com.fentalor.stock.module.quote.stockquote.TechSettingsActivity;
import com.fentalor.stock.module.quote.view.drawLine.db.DrawDataManager;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.zaldavex.draw.shape.Shape;
import com.fentalor.stock.module.quote.stockquote.ChipDetailActivity;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity;
import com.fentalor.stock.module.quote.view.chart.boll.BollChart;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineView;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingView;
import com.fentalor.stock.module.quote.view.ts_chart.chart.TimeSharingChart;
import com.fentalor.stock.views.TitleBar;
import com.google.gson.JsonObject;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;
import com.yx.basic.common.SingleManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.SharedPrefsHolder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The charts of the stock detail (issue 14) as a user reaches them: the chart panel of a US
 * stock's quote page, its chart tabs and its settings dialog, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class ChartScreensTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    private JsonObject apple() {
        return screen.server().getStore().instrument("us", "AAPL");
    }

    /** Taps the chart tab titled title in the chart panel. */
    private void chartTab(Activity detail, String title) {
        View tabs = detail.findViewById(R.id.chats_tab);
        ((View) DetailScreens.findText(tabs, title).getParent()).performClick();
        screen.waitFor(2000);
    }

    /** Taps a US stock's intraday tab (the session gear before the period tabs), unless it is on. */
    private void intradayTab(Activity detail) {
        View gear = detail.findViewById(R.id.us_gear_tv);
        if (!gear.isSelected()) gear.performClick();
        screen.waitFor(2000);
    }

    /**
     * Opens a stock's detail in the standard quote style (as chosen in the settings), whose
     * chart has the chart tabs; an HK stock's traditional style shows the day's minutes only.
     */
    private StockDetailActivity standardQuote(String market, String code) {
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", false);
        return DetailScreens.openByLink(screen, market, code);
    }

    @After
    public void traditionalQuoteStyle() {
        SharedPrefsHolder.getSharedPrefs().putBoolean("key_user_quote_type", true);
    }

    @After
    public void signOut() {
        SingleManager.getUserInfo().logout();
    }

    /** Opens the chart settings dialog of the chart panel. */
    private Dialog chartSettings(StockDetailActivity detail) {
        detail.findViewById(R.id.kline_set_tv).performClick();
        screen.waitFor(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The quote page's intraday chart holds the day's minutes; 1D shows one day, 5D five. */
    @Test
    public void intradayChartDrawsTheDaysMinutes() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        intradayTab(detail);
        View minutes = drawnMinutes(detail);
        boolean ready = screen.waitUntil(5000, () -> chart(minutes) != null && chart(minutes).getNodeCount() > 100);
        assertTrue("" + chart(minutes) + " " + (chart(minutes) == null ? -1 : chart(minutes).getNodeCount()), ready);
        TimeSharingChart chart = chart(minutes);
        // One node a trading minute, 09:30 to 16:00; the price axis takes in the last price.
        assertEquals(391, chart.getNodeCount());
        double last = apple().get("last").getAsDouble();
        assertTrue(chart.getMinPrice() <= last && last <= chart.getMaxPrice());
        Bitmap png = ChartTestSupport.screenshot(minutes, "chart-intraday-aapl");
        assertTrue(ChartTestSupport.inkedPixels(png) > 2000);

        // An HK stock in the standard quote style: its 1D tab shows one day's minutes, its 5D tab five days.
        DerivativeScreens.signIn(screen);
        // The app's push connection still retries an earlier test's stopped server: it looks up this one's, as after a server switch.
        java.lang.reflect.Method switchServer = QuoteModelHelper.class.getDeclaredMethod("switchServer");
        switchServer.setAccessible(true);
        switchServer.invoke(QuoteModelHelper.getInstance());
        screen.waitFor(1000);
        StockDetailActivity hk = standardQuote("hk", "00700");
        chartTab(hk, "1D");
        View hkMinutes = drawnMinutes(hk);
        // 09:30 to 12:00 and 13:00 to 16:00, one node a minute.
        assertTrue(screen.waitUntil(5000, () -> chart(hkMinutes).getData().nodes.length == 1 && chart(hkMinutes).getNodeCount() == 332));
        // Signed in, each push moves the line's last point to the price within a second (the page re-reads the day every 5 s),
        // once the page has subscribed its topic.
        BooleanSupplier atPrice = () -> Math.abs(chart(hkMinutes).getData().getLastNode().price
                - screen.server().getStore().instrument("hk", "00700").get("last").getAsDouble()) < 1e-6;
        assertTrue(DetailScreens.tickUntil(screen, atPrice));
        for (int push = 0; push < 3; push++) {
            assertTrue(DetailScreens.tickUntil(screen, atPrice));
        }
        screen.screenshot(hk, "chart-1d-hk");
        // the chart panel ends with its chart: no blank band under it
        View panel = hk.findViewById(R.id.stock_chart_view);
        assertEquals(panel.findViewById(R.id.port_charts_box).getHeight(), panel.getHeight());
        chartTab(hk, "5D");
        assertTrue(screen.waitUntil(5000, () -> chart(hkMinutes).getData().nodes.length == 5));
        screen.screenshot(hk, "chart-5d-hk");
    }

    /** The intraday chart on screen (the page keeps other, hidden ones). */
    private View drawnMinutes(Activity activity) {
        screen.waitUntil(5000, () -> {
            for (TimeSharingView v : DetailScreens.all(activity.getWindow().getDecorView(), TimeSharingView.class)) {
                if (v.isShown() && chart(v) != null) return true;
            }
            return false;
        });
        for (TimeSharingView v : DetailScreens.all(activity.getWindow().getDecorView(), TimeSharingView.class)) {
            if (v.isShown() && chart(v) != null) return v;
        }
        throw new AssertionError("no intraday chart shown");
    }

    private static TimeSharingChart chart(View minutes) {
        try {
            return (TimeSharingChart) field(minutes, "chartModel");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The day tab shows the day K-line, its last bar the day's quote; the minutes menu loads the period picked. */
    @Test
    public void dayTabShowsTheDayKLine() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        chartTab(detail, "Day");
        KLineView kLine = DetailScreens.find(detail.findViewById(R.id.chart_view_container), KLineView.class);
        assertNotNull(kLine);
        assertTrue(screen.waitUntil(5000, () -> kLine.getScreenEndNode() != null));
        // A US stock's tabs start at 5D, so Day is its second tab and loads day bars.
        assertEquals(7, kLine.getKLineType());
        KLineSnapshot last = kLine.getScreenEndNode();
        assertEquals(apple().get("last").getAsDouble(), last.close, 1e-9);
        assertTrue(kLine.getKLineData(0).time < last.time);
        Bitmap png = ChartTestSupport.screenshot(kLine, "chart-day-kline-aapl");
        assertTrue(ChartTestSupport.inkedPixels(png) > 2000);
        screen.screenshot(detail, "chart-detail");

        // The minutes menu lists the minute periods; the period picked titles the tab and loads its bars.
        TextView minutesTab = detail.findViewById(R.id.kline_mini_tv);
        minutesTab.performClick();
        screen.waitFor(300);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView periods = DetailScreens.find(popup.getContentView(), RecyclerView.class);
        ChartTestSupport.screenshot(popup.getContentView(), "chart-minutes-menu");
        assertEquals("1m\n5m\n15m\n30m\n60m\n120m\n", DetailScreens.allTexts(periods));
        ((View) DetailScreens.findText(periods, "60m")).performClick();
        assertTrue(screen.waitUntil(5000, () -> kLine.getKLineType() == 5 && kLine.getScreenEndNode() != null));
        assertEquals("60m", minutesTab.getText().toString());
        // Hour bars: the day's bars before the last (which ends at the close) end an hour apart.
        int end = (Integer) field(kLine, "endIndex");
        assertEquals(10000000L, kLine.getKLineData(end - 1).time - kLine.getKLineData(end - 2).time);
        screen.screenshot(detail, "chart-60m");

        // Signed in, an A-share's 60m chart takes the pushes of its period: the last hour bar follows the
        // price, and no day bar (00:00) joins the hours.
        DerivativeScreens.signIn(screen);
        StockDetailActivity aShare = standardQuote("sz", "000001");
        aShare.findViewById(R.id.kline_mini_tv).performClick();
        screen.waitFor(300);
        popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) DetailScreens.findText(popup.getContentView(), "60m")).performClick();
        KLineView hours = DetailScreens.find(aShare.findViewById(R.id.chart_view_container), KLineView.class);
        assertTrue(screen.waitUntil(5000, () -> hours.getKLineType() == 5 && hours.getScreenEndNode() != null));
        KLineSnapshot first = hours.getScreenEndNode();
        double[] range = {first.high, first.low};
        for (int push = 0; push < 3; push++) {
            assertTrue(DetailScreens.tickUntil(screen, () -> hours.getScreenEndNode().close != first.close && Math.abs(hours.getScreenEndNode().close
                    - screen.server().getStore().instrument("sz", "000001").get("last").getAsDouble()) < 1e-6));
            // The current bar keeps its open and widens its high and low with each price.
            KLineSnapshot bar = hours.getScreenEndNode();
            assertEquals(first.open, bar.open, 1e-9);
            assertTrue(bar.high >= Math.max(range[0], bar.close) && bar.low <= Math.min(range[1], bar.close));
            range = new double[]{bar.high, bar.low};
        }
        for (KLineSnapshot bar : (List<KLineSnapshot>) field(hours, "klineList")) assertTrue("" + bar.time, bar.time % 1000000000L != 0);
        screen.screenshot(aShare, "chart-60m-pushed-000001");
    }

    /** The chip distribution, opened from the chart settings, shows the holders' costs. */
    @Test
    public void chipDistributionOpensFromTheChartSettings() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        chartSettings(detail).findViewById(R.id.card_chip).performClick();
        Activity chips = screen.follow(detail, ChipDetailActivity.class);
        TextView average = chips.findViewById(R.id.chip_average_cost_b);
        boolean costShown = screen.waitUntil(5000, () -> average.getText().toString().matches("[0-9.]+"));
        screen.screenshot(chips, "chart-chips");
        assertTrue("[" + average.getText() + "]", costShown);
        double cost = Double.parseDouble(average.getText().toString());
        // The holders' average cost lies within the range the stock traded in.
        assertTrue(cost > apple().get("week52Low").getAsDouble() && cost < apple().get("week52High").getAsDouble());
        // each label shows its text, with its own figure beside it
        for (int[] pair : new int[][]{{R.id.title_chip_win_rate, R.id.chip_profit_ratio_b}, {R.id.title_chip_average, R.id.chip_average_cost_b},
                {R.id.title_chip_pressure, R.id.chip_pressure_price_b}, {R.id.title_chip_support, R.id.chip_support_price_b},
                {R.id.chip_title_90, R.id.chip_date_range_b}, {R.id.chip_average, R.id.chip_average_text_b}}) {
            TextView label = chips.findViewById(pair[0]);
            assertEquals(((TextView) chips.findViewById(pair[1])).getText().toString(), DetailScreens.beside((View) label.getParent(), label.getText().toString()));
        }
        assertEquals(chips.getString(R.string.chip_distribution_title), ((TitleBar) chips.findViewById(R.id.chip_title_bar)).getTitle());
        for (int id : new int[]{R.id.chip_title, R.id.tv_section_title, R.id.tv_analyze_title, R.id.chip_support, R.id.chip_pressure}) {
            assertTrue(((TextView) chips.findViewById(id)).getText().length() > 0);
        }
        // the seek bar's labels date its first and last day, and the screen opens on the last
        TextView first = chips.findViewById(R.id.chip_seek_label_b), last = chips.findViewById(R.id.chip_win_rate_value_b);
        assertTrue(first.getText() + " - " + last.getText(), first.getText().toString().matches("\\d{4}/\\d{2}/\\d{2}") && last.getText().toString().compareTo(first.getText().toString()) > 0);
        assertEquals(last.getText().toString(), QuoteDisplayHelper.getTradeDate((ChipDistributionData.ListData) field(chips.findViewById(R.id.chip_distribution_view_b), "chartData")));
        screen.screenshot(chips, "chart-chips");
    }

    /**
     * The full-screen button of the chart settings opens the landscape chart with the five days' minutes;
     * its minutes menu loads the period picked.
     */
    @Test
    public void fullScreenOpensTheLandscapeChart() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        Dialog settings = chartSettings(detail);
        RuntimeEnvironment.setQualifiers("+land"); // the manifest holds the landscape chart in landscape
        settings.findViewById(R.id.iv_full_screen).performClick();
        Activity land = screen.follow(detail, StockQuoteLandActivity.class);
        chartTab(land, "5D");
        View minutes = drawnMinutes(land);
        assertTrue(screen.waitUntil(5000, () -> chart(minutes) != null && chart(minutes).getData().nodes.length == 5));
        screen.screenshot(land, "chart-landscape");
        // In the header each label stands just left of its own figure.
        TextView volume = land.findViewById(R.id.volume_tv);
        assertTrue(screen.waitUntil(3000, () -> volume.getText().length() > 0));
        assertEquals(volume.getText().toString(), DetailScreens.beside(land.getWindow().getDecorView(), land.getString(R.string.stock_detail_vol)));
        assertEquals(((TextView) land.findViewById(R.id.amount_tv)).getText().toString(), DetailScreens.beside(land.getWindow().getDecorView(), land.getString(R.string.stock_detail_sum_trade)));
        TextView minutesTab = land.findViewById(R.id.kline_mini_tv);
        minutesTab.performClick();
        screen.waitFor(300);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) DetailScreens.findText(popup.getContentView(), "120m")).performClick();
        KLineView kLine = DetailScreens.find(land.findViewById(R.id.chart_view_container), KLineView.class);
        assertTrue(screen.waitUntil(5000, () -> kLine.getKLineType() == 6 && kLine.getScreenEndNode() != null));
        assertEquals("120m", minutesTab.getText().toString());
        screen.screenshot(land, "chart-landscape-120m");
        // the right column's choices each read on one line
        for (TextView choice : DetailScreens.all(land.findViewById(R.id.target_scroll), TextView.class)) {
            assertEquals(choice.getText().toString(), 1, choice.getLineCount());
        }
        // the adjust choice picked is marked, as the indicator list marks its own
        View adjust = land.findViewById(R.id.rg_adjust);
        TextView forward = DetailScreens.findText(adjust, land.getString(R.string.adjust_forward));
        forward.performClick();
        screen.waitFor(1000);
        assertTrue(forward.getCurrentTextColor() != DetailScreens.findText(adjust, land.getString(R.string.adjust_none)).getCurrentTextColor());
        screen.screenshot(land, "chart-landscape-fwd-adjust");
        // forward (the default) takes AAPL's seeded dividend (USD 0.25, 18 days ago) off the bars before it,
        // backward adds it to the bars from it on: the oldest of the 120m bars lies before it, the last after
        KLineSnapshot[] fwd = {kLine.getKLineData(0), kLine.getScreenEndNode()};
        DetailScreens.findText(adjust, land.getString(R.string.adjust_none)).performClick();
        assertTrue(screen.waitUntil(5000, () -> kLine.getScreenEndNode() != null && kLine.getKLineData(0) != fwd[0]));
        KLineSnapshot[] none = {kLine.getKLineData(0), kLine.getScreenEndNode()};
        DetailScreens.findText(adjust, land.getString(R.string.adjust_backward)).performClick();
        assertTrue(screen.waitUntil(5000, () -> kLine.getScreenEndNode() != null && kLine.getKLineData(0) != none[0]));
        screen.screenshot(land, "chart-landscape-bwd-adjust");
        assertEquals(none[0].close - 0.25, fwd[0].close, 1e-9);
        assertEquals(none[1].close, fwd[1].close, 1e-9);
        assertEquals(none[0].close, kLine.getKLineData(0).close, 1e-9);
        assertEquals(none[1].close + 0.25, kLine.getScreenEndNode().close, 1e-9);
        // signed in (a guest gets the level prompt), the chip box shows the chips of the day beside the K-line
        DerivativeScreens.signIn(screen);
        land.findViewById(R.id.t_chip).performClick();
        View chipChart = land.findViewById(R.id.chart_chip_distribution);
        assertTrue(screen.waitUntil(5000, () -> {
            try {
                return field(chipChart, "chartData") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        screen.screenshot(land, "chart-landscape-chips");
        // each of the chip box's figures stands beside its label, as on the chip screen
        int[][] figures = {{R.string.chip_profit_ratio, R.id.chip_profit_ratio}, {R.string.chip_range_90, R.id.chip_90}, {R.string.chip_range_70, R.id.chip_70}, {R.string.chip_coincide, R.id.chip_coincide}};
        for (int[] figure : figures) {
            TextView value = land.findViewById(figure[1]);
            assertTrue(value.getText().toString(), value.getText().toString().matches(".*\\d.*") && value.getLineCount() == 1);
            assertEquals(value.getText().toString(), DetailScreens.beside(land.findViewById(R.id.chart_container), land.getString(figure[0])));
        }
    }

    /** A signed-in user without a trade account taps Open account on a US index's landscape chart: the trade tab opens, and no statement over it. */
    @Test
    public void openAccountOnTheLandscapeIndexOpensTheTradeTab() throws Exception {
        JsonObject fields = screen.server().getStore().userBy("phoneNumber", "13800000001").deepCopy();
        fields.remove("uuid");
        fields.addProperty("phoneNumber", "13900000048");
        fields.addProperty("openedAccount", false);
        fields.addProperty("hasBindFundAccount", false);
        screen.signIn(screen.server().getStore().addUser(fields));
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", ".DJI");
        Dialog settings = chartSettings(detail);
        RuntimeEnvironment.setQualifiers("+land");
        settings.findViewById(R.id.iv_full_screen).performClick();
        Activity land = screen.follow(detail, StockQuoteLandActivity.class);
        TextView button = land.findViewById(R.id.btn_tv);
        assertEquals(land.getString(R.string.quote_open_account), button.getText().toString());
        screen.screenshot(land, "chart-landscape-open-account");
        button.performClick();
        screen.waitFor(500);
        List<String> opened = new java.util.ArrayList<>();
        for (android.content.Intent next; (next = org.robolectric.Shadows.shadowOf(land).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName() + " " + next.getData());
        }
        assertEquals(java.util.Collections.singletonList("com.fentalor.stock.enter.MainActivity zaldavex-hk://stock.app/main?tag=trade"), opened);
    }

    /** The indicator settings, opened from the chart settings, show the MA periods the K-line draws and BOLL's ticked bands. */
    @Test
    public void indicatorSettingsOpenFromTheChartSettings() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        chartTab(detail, "Day");
        ScreenTestRule.clickable(detail.findViewById(R.id.rg2), "BOLL").performClick();
        chartSettings(detail).findViewById(R.id.chart_setting).performClick();
        Activity settings = screen.follow(detail, KLineSettingActivity.class);
        RecyclerView main = settings.findViewById(R.id.main_recycler_view);
        // every indicator of both lists is laid out on the screen, none left to scroll to
        for (RecyclerView list : new RecyclerView[]{main, settings.findViewById(R.id.sub_recycler_view)}) {
            assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        }
        screen.screenshot(settings, "chart-indicator-lists");
        main.getChildAt(0).performClick();
        Activity tech = screen.follow(settings, TechSettingsActivity.class);
        String shown = DetailScreens.allTexts(tech.getWindow().getDecorView());
        assertTrue(shown, shown.contains(String.valueOf(KLineSettings.getMa().getCycle(0))));
        screen.screenshot(tech, "chart-ma-settings");
        // Reset gives a changed period its default back, and the page stays open
        EditText period = DetailScreens.find(tech.findViewById(R.id.ll_tech_set), EditText.class);
        period.setText(String.valueOf(KLineSettings.getMa().getCycle(0) + 1));
        tech.findViewById(R.id.title_right_tv).performClick();
        period = DetailScreens.find(tech.findViewById(R.id.ll_tech_set), EditText.class);
        assertTrue(!tech.isFinishing() && period.getText().toString().equals(String.valueOf(KLineSettings.getMa().getCycle(0))));
        // BOLL's page: with LOWER unticked the K-line shown before redraws the upper and mid bands only
        tech.finish();
        ScreenTestRule.clickable(main, "BOLL").performClick();
        Activity boll = screen.follow(settings, TechSettingsActivity.class);
        DetailScreens.findText(boll.findViewById(R.id.ll_tech_line), "LOWER").performClick();
        boll.finish();
        settings.finish();
        screen.waitFor(2000);
        KLineView kLine = DetailScreens.find(detail.findViewById(R.id.chart_view_container), KLineView.class);
        assertTrue(screen.waitUntil(5000, () -> kLine.getScreenEndNode() != null));
        // the colours of the lines the main chart strokes (MAVOL below uses the same line colours)
        java.util.Set<Integer> drawn = new java.util.HashSet<>();
        ((BollChart) field(kLine, "kLineChart")).draw(new Canvas(Bitmap.createBitmap(kLine.getWidth(), kLine.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn.add(paint.getColor());
            }
        }, (Integer) field(kLine, "chartOffsetX"), (Integer) field(kLine, "startIndex"), (Integer) field(kLine, "endIndex"),
                (Integer) field(kLine, "candleWidth"), (Integer) field(kLine, "candleGap"), -1, kLine.getKLineType());
        screen.screenshot(detail, "chart-boll-lower-off");
        assertTrue(drawn.contains(KLineStyle.getLineColor(0)) && drawn.contains(KLineStyle.getLineColor(1)));
        assertFalse(drawn.contains(KLineStyle.getLineColor(2)));
        // BOLL's boxes and the main chart back to their defaults for the tests after this one
        KLineSettings.getBoll().reset();
        KLineSettings.getKline().setKLineChartType("ma");
    }

    /** With CR's first average unticked, the CR sub chart's header still lists the other averages. */
    @Test
    public void crHeaderSkipsAnUntickedAverage() throws Exception {
        KLineSettings.getCr().setItemEnabled(0, false);
        KLineSettings.getCr().saveIfChanged();
        try {
            StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
            chartTab(detail, "Day");
            ScreenTestRule.clickable(detail.findViewById(R.id.rg3), "CR").performClick();
            screen.waitFor(2000);
            KLineView kLine = DetailScreens.find(detail.findViewById(R.id.chart_view_container), KLineView.class);
            assertTrue(screen.waitUntil(5000, () -> kLine.getScreenEndNode() != null));
            StringBuilder written = new StringBuilder();
            kLine.draw(new Canvas(Bitmap.createBitmap(kLine.getWidth(), kLine.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    written.append(text).append('\n');
                }
            });
            screen.screenshot(detail, "chart-cr-ma1-off");
            assertTrue(written.toString(), written.indexOf("MA2:") >= 0 && written.indexOf("MA4:") >= 0 && written.indexOf("MA1:") < 0);
        } finally {
            KLineSettings.getCr().reset();
        }
    }

    /** Picking the next tool's colour leaves the line drawn before in its own colour. */
    @Test
    public void nextToolsColourLeavesTheEarlierLine() {
        List<Shape> saved = new java.util.ArrayList<>();
        com.zaldavex.draw.DrawController controller = (com.zaldavex.draw.DrawController) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.zaldavex.draw.DrawController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addShape")) saved.add((Shape) args[0]);
                    return method.getReturnType() == com.zaldavex.draw.DrawPoint.class ? args[0] : null;
                });
        com.zaldavex.draw.views.DrawingView drawing = new com.zaldavex.draw.views.DrawingView(RuntimeEnvironment.getApplication(), controller);
        drawing.setDrawEnable(true);
        drawing.setDisplayRect(new android.graphics.Rect(0, 0, 1000, 1000));
        drawing.setShapeType(1, new com.zaldavex.draw.DrawConfig(0xFFFF0000, 2f, null, false, false, false));
        for (float xy : new float[]{100f, 300f}) {
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                drawing.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, xy, xy, 0));
            }
        }
        drawing.setShapeType(1, new com.zaldavex.draw.DrawConfig(0xFF0000FF, 2f, null, false, false, false));
        assertEquals(1, saved.size());
        assertEquals(0xFFFF0000, saved.get(0).getDrawConfig().getLineColor());
    }

    /** In the landscape chart's drawing mode a line drawn on the day K-line is kept for the stock. */
    @Test
    public void lineDrawnOnTheKLineIsKept() throws Exception {
        ChartTestSupport.freshDrawingStore();
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        chartSettings(detail).findViewById(R.id.card_draw).performClick();
        Activity land = screen.follow(detail, StockQuoteLandActivity.class);
        chartTab(land, "Day");
        KLineView kLine = DetailScreens.find(land.findViewById(R.id.chart_view_container), KLineView.class);
        assertTrue(screen.waitUntil(5000, () -> kLine.getScreenEndNode() != null));
        land.findViewById(R.id.draw_iv).performClick();
        screen.waitFor(500);
        RecyclerView shapes = DetailScreens.find(land.findViewById(R.id.shape_selector_layout), RecyclerView.class);
        // The four groups and the text tool each show a solid shape of its own colour.
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < 5; i++) {
            android.content.res.ColorStateList solid = ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) shapes.getChildAt(i).findViewById(R.id.shape_iv)).getDrawable()).getColor();
            colours.add(solid == null ? null : solid.getDefaultColor());
        }
        assertTrue(colours.toString(), colours.size() == 5 && !colours.contains(null));
        // The first group (lines) opens its popup; its first entry is the line segment.
        shapes.getChildAt(0).performClick();
        screen.waitFor(300);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RecyclerView) popup.getContentView().findViewById(R.id.shape_list)).getChildAt(0).performClick();
        screen.waitFor(300);
        // The chart is on screen (drawn once) before the user draws on it.
        screen.screenshot(land, "chart-before-drawing");
        DetailScreens.tapAt(kLine, kLine.getWidth() * 0.3f, kLine.getHeight() * 0.3f);
        DetailScreens.tapAt(kLine, kLine.getWidth() * 0.6f, kLine.getHeight() * 0.5f);
        screen.waitFor(500);
        screen.screenshot(land, "chart-drawing");
        // Leaving the drawing mode keeps the finished line.
        land.findViewById(R.id.exit_draw_tv).performClick();
        screen.waitFor(500);
        List<Shape> kept = DrawDataManager.Companion.getInstance().loadShapes("AAPL", "us", kLine.getKLineType());
        assertEquals(1, kept.size());
        assertEquals(2, kept.get(0).getPoints().size());
        // The first point is higher on the chart and earlier, so it has the higher price and time.
        assertTrue(kept.get(0).getPoints().get(0).getPrice() > kept.get(0).getPoints().get(1).getPrice());
    }

    /** The compare screen, opened from the chart settings, adds a searched stock and draws both K-lines. */
    @Test
    public void comparedStocksAreDrawnTogether() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        chartSettings(detail).findViewById(R.id.card_compare).performClick();
        Activity select = screen.follow(detail, KCompareSelectActivity.class);
        ((EditText) select.findViewById(R.id.search_key_et)).setText("MSFT");
        RecyclerView results = select.findViewById(R.id.rv_stock_search);
        assertTrue(screen.waitUntil(5000, () -> results.getChildCount() > 0));
        results.getChildAt(0).performClick();
        screen.waitFor(2000);
        select.findViewById(R.id.iv_to_land).performClick();
        Activity compare = screen.follow(select, MultiKlineActivity.class);
        View chart = compare.findViewById(R.id.kline_view);
        assertTrue(screen.waitUntil(8000, () -> {
            List<?> series;
            try {
                series = (List<?>) field(chart, "series");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return series.size() == 2 && !((List<?>) series.get(0)).isEmpty() && !((List<?>) series.get(1)).isEmpty();
        }));
        screen.screenshot(compare, "chart-compare");
    }

    /** A compare chart given no K-line for its first stock keeps the second stock's line second, under the second stock's legend and colour. */
    @Test
    public void compareChartKeepsEachLineAtItsStock() throws Exception {
        MultiKlineView chart = new MultiKlineView(RuntimeEnvironment.getApplication(), null);
        com.yx.quote.domainmodel.model.quote.data.KLineData day = new com.yx.quote.domainmodel.model.quote.data.KLineData();
        day.setClose(10.0);
        chart.setData(java.util.Map.of(1, List.of(day)), List.of(com.yx.quote.domainmodel.model.Stock.newStock("us", "AAPL", "Apple"),
                com.yx.quote.domainmodel.model.Stock.newStock("us", "MSFT", "Microsoft")));
        assertEquals(List.of(List.of(), List.of(day)), field(chart, "series"));
    }

    /** A compare screen handed a new stock list shows those stocks in place of the old ones. */
    @Test
    public void compareScreenTakesANewStockList() throws Exception {
        android.content.Intent first = new android.content.Intent(RuntimeEnvironment.getApplication(), MultiKlineActivity.class)
                .putParcelableArrayListExtra("ket_intent_kline_stocks", new java.util.ArrayList<>(List.of(com.yx.quote.domainmodel.model.Stock.newStock("us", "AAPL", "Apple"))));
        org.robolectric.android.controller.ActivityController<MultiKlineActivity> compare = org.robolectric.Robolectric.buildActivity(MultiKlineActivity.class, first).setup();
        screen.waitFor(1500);
        compare.newIntent(new android.content.Intent(first).putParcelableArrayListExtra("ket_intent_kline_stocks", new java.util.ArrayList<>(List.of(
                com.yx.quote.domainmodel.model.Stock.newStock("us", "MSFT", "Microsoft"), com.yx.quote.domainmodel.model.Stock.newStock("us", "TSLA", "Tesla")))));
        View chart = compare.get().findViewById(R.id.kline_view);
        assertTrue(screen.waitUntil(8000, () -> {
            try {
                List<?> series = (List<?>) field(chart, "series");
                return series.size() == 2 && !((List<?>) series.get(0)).isEmpty() && !((List<?>) series.get(1)).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        StringBuilder codes = new StringBuilder();
        for (Object stock : (List<?>) field(chart, "stocks")) codes.append(((com.yx.quote.domainmodel.model.Stock) stock).getCode()).append(' ');
        screen.screenshot(compare.get(), "chart-compare-new-list");
        assertEquals("MSFT TSLA ", codes.toString());
    }
}
