package com.fentalor.stock.module.quote.view;

import static com.fentalor.stock.module.quote.view.ChartTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.ChipDetailActivity;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineView;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingView;
import com.fentalor.stock.module.quote.view.ts_chart.chart.TimeSharingChart;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
    private void chartTab(StockDetailActivity detail, String title) {
        View tabs = detail.findViewById(R.id.chats_tab);
        ((View) DetailScreens.findText(tabs, title).getParent()).performClick();
        screen.waitFor(2000);
    }

    /** Opens the chart settings dialog of the chart panel. */
    private Dialog chartSettings(StockDetailActivity detail) {
        detail.findViewById(R.id.kline_set_tv).performClick();
        screen.waitFor(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** M3: the quote page's intraday chart holds the day's minutes, all within the day's range. */
    @Test
    public void intradayChartDrawsTheDaysMinutes() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        View minutes = drawnMinutes(detail);
        boolean ready = screen.waitUntil(5000, () -> chart(minutes) != null && chart(minutes).getNodeCount() > 100);
        assertTrue("" + chart(minutes) + " " + (chart(minutes) == null ? -1 : chart(minutes).getNodeCount()), ready);
        TimeSharingChart chart = chart(minutes);
        assertTrue(chart.getMaxPrice() <= apple().get("high").getAsDouble() + 1e-6);
        assertTrue(chart.getMinPrice() >= apple().get("low").getAsDouble() - 1e-6);
        Bitmap png = ChartTestSupport.screenshot(minutes, "chart-m3-intraday-aapl");
        assertTrue(ChartTestSupport.inkedPixels(png) > 2000);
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
            System.out.println("D2 TSV " + v.isShown() + " " + v.getWidth() + "x" + v.getHeight() + " " + chart(v));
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

    /** M4: the day tab shows the day K-line, its last bar the day's quote. */
    @Test
    public void dayTabShowsTheDayKLine() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        chartTab(detail, "Day");
        KLineView kLine = DetailScreens.find(detail.findViewById(R.id.chart_view_container), KLineView.class);
        assertNotNull(kLine);
        assertTrue(screen.waitUntil(5000, () -> kLine.getScreenEndNode() != null));
        KLineSnapshot last = kLine.getScreenEndNode();
        assertEquals(apple().get("last").getAsDouble(), last.close, 1e-9);
        assertTrue(kLine.getKLineData(0).time < last.time);
        Bitmap png = ChartTestSupport.screenshot(kLine, "chart-m4-day-kline-aapl");
        assertTrue(ChartTestSupport.inkedPixels(png) > 2000);
        screen.screenshot(detail, "chart-m4-detail");
    }

    /** M8: the chip distribution, opened from the chart settings, shows the holders' costs. */
    @Test
    public void chipDistributionOpensFromTheChartSettings() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        chartSettings(detail).findViewById(R.id.card_chip).performClick();
        Activity chips = screen.follow(detail, ChipDetailActivity.class);
        screen.waitFor(2000);
        screen.screenshot(chips, "chart-m8-chips");
    }

    /** N1: the full-screen button of the chart settings opens the landscape chart with the day's minutes. */
    @Test
    public void fullScreenOpensTheLandscapeChart() throws Exception {
        StockDetailActivity detail = DetailScreens.openByLink(screen, "us", "AAPL");
        chartSettings(detail).findViewById(R.id.iv_full_screen).performClick();
        Activity land = screen.follow(detail, StockQuoteLandActivity.class);
        View minutes = drawnMinutes(land);
        assertTrue(screen.waitUntil(5000, () -> chart(minutes) != null && chart(minutes).getNodeCount() > 100));
        screen.screenshot(land, "chart-n1-landscape");
    }
}
