package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The warrant and CBBC overview of the market tab, the derivatives' net flow
 * and the bull/bear trend signals, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class DerivativeMarketTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The market tab's warrants page shows the turnover shares and the top warrants and CBBCs of the index. */
    @Test
    public void warrantOverview() throws Exception {
        FragmentActivity main = DerivativeScreens.openMain(screen);
        Fragment overview = DerivativeScreens.warrantOverview(screen, main);
        assertTrue(overview instanceof WarrantOverviewFrament);
        String shown = DerivativeScreens.waitForTexts(screen, overview.requireView(), "26781", "68001");
        assertTrue(shown, shown.contains("26781") && shown.contains("68001"));
        // the index is named in the app's language (traditional) throughout
        assertFalse(shown, shown.contains("恒生指数"));
        // the share of the turnover that is neither warrants nor CBBCs is labelled as such
        TextView other = overview.requireView().findViewById(R.id.tv_value_total_turnover);
        assertTrue(screen.waitUntil(8000, () -> !"--".contentEquals(other.getText())));
        assertEquals(main.getString(R.string.other_turnover), ((TextView) ((ViewGroup) other.getParent()).getChildAt(0)).getText().toString());
        screen.screenshot(main, "warrant-overview");
        // each CBBC outstanding row shows its name, its range and its figure with change whole, on one line
        View outstanding = overview.requireView().findViewById(R.id.outstanding_view);
        DerivativeScreens.waitForTexts(screen, outstanding, "19800.0-19900.0");
        ((View) outstanding.getParent().getParent()).scrollTo(0, outstanding.getTop());
        screen.waitFor(300);
        for (int row : new int[]{R.id.item_outstanding_1, R.id.item_outstanding_4}) {
            for (int cell : new int[]{R.id.tv_stock_name, R.id.tv_price_range, R.id.tv_value}) {
                TextView text = outstanding.findViewById(row).findViewById(cell);
                assertTrue(text.getText() + " wraps or is cut", text.getLineCount() == 1 && text.getLayout().getEllipsisCount(0) == 0
                        && text.getLayout().getLineWidth(0) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
            }
        }
        screen.screenshot(main, "outstanding");
        // the ratio bar labels the bull share and then the bear share
        Object bar = ((com.fentalor.stock.module.quote.market.view.OutstandingDistributionView) outstanding).getPercentRatioBar();
        assertEquals(main.getString(R.string.warrant_bull) + "/" + main.getString(R.string.warrant_bear),
                com.fentalor.stock.module.quote.view.ChartTestSupport.field(bar, "leftText") + "/" + com.fentalor.stock.module.quote.view.ChartTestSupport.field(bar, "rightText"));
        // a top contract opens its own quote page: its name, price and strike
        overview.requireView().findViewById(R.id.call).performClick();
        Activity page = screen.follow(main, com.fentalor.stock.module.quote.stockquote.StockDetailActivity.class);
        shown = DerivativeScreens.waitForTexts(screen, page, "HSI UB CALL", "0.235", "21000");
        assertTrue(shown, shown.contains("HSI UB CALL") && shown.contains("0.235") && shown.contains("21000"));
    }

    /** The overview's net flow entry ranks the underlyings by the money flowing into their derivatives. */
    @Test
    public void netFlow() throws Exception {
        FragmentActivity main = DerivativeScreens.openMain(screen);
        Fragment overview = DerivativeScreens.warrantOverview(screen, main);
        overview.requireView().findViewById(R.id.net_flow_entry).performClick();
        Activity page = screen.follow(main, WarrantNetFlowActivity.class);
        String shown = DerivativeScreens.waitForTexts(screen, page, "00700", "09988");
        assertTrue(shown, shown.contains("00700") && shown.contains("09988"));
        screen.screenshot(page, "net-flow");
        assertEquals(page.getString(R.string.warrant_net_flow), ((com.fentalor.stock.views.TitleBar) page.findViewById(R.id.title_bar)).getTitle());
        // the day's net inflow has a point for each minute of the HK sessions, across the chart's width
        com.fentalor.stock.views.netflow.NetFlowData flow = (com.fentalor.stock.views.netflow.NetFlowData) com.fentalor.stock.module.quote.view.ChartTestSupport.field(page.findViewById(R.id.net_flow_view), "data");
        assertEquals(flow.getDigits(), flow.getLongDatas().size());
        // the time axis marks the lunch break with the morning close and the afternoon open
        assertEquals("12:00/13:00", ((TextView) page.findViewById(R.id.tv_time_center)).getText().toString());
        // the first value column is titled after the contract it shows, whose name ends in an ellipsis where it doesn't fit
        assertEquals(page.getString(R.string.capflow_title_top), ((TextView) ((ViewGroup) page.findViewById(R.id.title_container)).getChildAt(0)).getText().toString());
        ViewGroup rows = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView picked = rows.getChildAt(i).findViewById(R.id.tv_selected);
            assertTrue(picked.getText() + " is cut", picked.getLayout().getEllipsisCount(0) > 0 || picked.getLayout().getLineEnd(0) == picked.getText().length());
        }
        // ranked by the column under the default arrow (Long), largest first
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) codes.append(((TextView) rows.getChildAt(i).findViewById(R.id.stock_code_tv)).getText()).append(' ');
        assertEquals("HSI 00700 09988 00005 ", codes.toString());
    }

    /** The trend signals list the CBBC signals of the underlyings. */
    @Test
    public void trendSignals() throws Exception {
        Activity page = screen.start(TrendSignalActivity.class,
                DerivativeScreens.intent(TrendSignalActivity.class).putExtra("Type", "cbbc"));
        String shown = DerivativeScreens.waitForTexts(screen, page, "00700");
        assertTrue(shown, shown.contains("00700"));
        screen.screenshot(page, "trend-signals");
    }
}
