package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The market tab and the market overviews of the quotes tab (Hong Kong, US,
 * A-shares, Stock Connect, commodities) and the capital-flow list, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class MarketOverviewTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The market tab pages the Hong Kong overview first. */
    @Test
    public void marketTab() throws Exception {
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment market = MarketScreens.openTab(screen, main, R.id.radio_market, "market");
        assertEquals("MarketContainerFragment", market.getClass().getSimpleName());
        Fragment hk = MarketScreens.marketPage(screen, main, 0);
        assertEquals("HKMarketFragment", hk.getClass().getSimpleName());
        screen.screenshot(main, "market-tab");
    }

    /** The Hong Kong overview lists the main-board stocks the server ranks, the top riser (06181) first. */
    @Test
    public void hongKongOverview() throws Exception {
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment hk = MarketScreens.quotesPage(screen, main, 1);
        // the index cards name the index in the app's language (traditional Chinese by default)
        String top = MarketScreens.waitForTexts(screen, hk.requireView(), "恆生指數", "%");
        assertTrue(top, top.contains("恆生指數"));
        // a swipe shows the second page of index cards, each quoted, a name too long for its card ending in an ellipsis
        RecyclerView cards = (RecyclerView) ScreenTestRule.findText(hk.requireView(), "恆生指數").getParent().getParent();
        screen.screenshot(main, "hk-index-cards");
        // the page's rank poll rebuilds its list, which detaches the cards; one landing while they settle leaves them between pages, and the user swipes again
        LinearLayoutManager pages = (LinearLayoutManager) cards.getLayoutManager();
        for (int swipes = 0; swipes < 3 && pages.findFirstVisibleItemPosition() != 3; swipes++) {
            DetailScreens.swipe(cards, cards.getWidth() * 0.9f, cards.getWidth() * 0.1f);
            screen.waitUntil(3000, () -> pages.findFirstVisibleItemPosition() == 3);
        }
        assertEquals(3, pages.findFirstVisibleItemPosition());
        for (int i = 3; i < 6; i++) {
            TextView name = cards.getLayoutManager().findViewByPosition(i).findViewById(R.id.plate_item_name_tv1);
            TextView price = cards.getLayoutManager().findViewByPosition(i).findViewById(R.id.plate_item_price_tv1);
            assertTrue(name.getText() + " " + price.getText(), screen.waitUntil(5000, () -> !"--".contentEquals(price.getText())));
            assertTrue(name.getText().toString(), name.getLayout().getEllipsisCount(0) > 0 || name.getLayout().getLineEnd(0) == name.length());
        }
        screen.screenshot(main, "hk-index-cards-2");
        // each entrance's label stands centred under its icon
        android.view.ViewGroup entrances = hk.requireView().findViewById(R.id.market_entrance_rv);
        for (int i = 0; i < entrances.getChildCount(); i++) {
            TextView label = entrances.getChildAt(i).findViewById(R.id.tv_entrance);
            View icon = entrances.getChildAt(i).findViewById(R.id.iv_entrance);
            float mid = label.getLeft() + label.getTotalPaddingLeft() + label.getLayout().getLineLeft(0) + label.getLayout().getLineWidth(0) / 2;
            assertEquals(label.getText().toString(), icon.getLeft() + icon.getWidth() / 2f, mid, 3f);
        }
        // each hot industry's leading stock reads its percent on one line
        android.view.ViewGroup rows = (android.view.ViewGroup) hk.requireView().findViewById(R.id.ll_hot_panel_item).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView percent = rows.getChildAt(i).findViewById(R.id.tv_stock_percent);
            if (percent != null) assertEquals(percent.getText().toString(), 1, percent.getLineCount());
        }
        String title = main.getString(R.string.market_group_main);
        String shown = MarketScreens.scrollTo(screen, hk.requireView(), title);
        String group = shown.substring(shown.indexOf(title));
        assertTrue(shown, group.indexOf("06181.HK") > 0 && group.indexOf("06181.HK") < group.indexOf("02525.HK"));
        screen.screenshot(main, "hk-overview");
        risesAndFalls(main, hk, "hk-rise-fall");
    }

    /** The US overview lists US stocks. */
    @Test
    public void usOverview() throws Exception {
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment us = MarketScreens.quotesPage(screen, main, 2);
        String shown = MarketScreens.waitForTexts(screen, us.requireView(), ".US");
        assertTrue(shown, shown.contains("AAPL.US") || shown.contains("NVDA.US") || shown.contains("TSLA.US"));
        screen.screenshot(main, "us-overview");
        risesAndFalls(main, us, "us-rise-fall");
    }

    /** The A-share overview shows the Stock Connect quota card and A-share stocks. */
    @Test
    public void aShareOverview() throws Exception {
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment hs = MarketScreens.quotesPage(screen, main, 4);
        String quota = main.getString(R.string.scm_balance);
        String shown = MarketScreens.waitForTexts(screen, hs.requireView(), quota, ".SH");
        assertTrue(shown, shown.contains(quota) && shown.contains(".SH"));
        assertTrue(hs.requireView().findViewById(R.id.tv_balance).getWidth() > 0);
        // the index cards' strip is three cards wide, so a page of three fits the screen
        MarketScreens.waitForTexts(screen, hs.requireView(), "上證指數");
        View cards = (View) ScreenTestRule.findText(hs.requireView(), "上證指數").getParent().getParent();
        assertEquals(3 * ((RecyclerView) cards).getChildAt(0).getWidth(), cards.getWidth());
        screen.screenshot(main, "hs-overview");
        risesAndFalls(main, hs, "hs-rise-fall");
    }

    /** The rise/fall overview of a quotes page: both counts laid out and shown, and its bars drawn. */
    private void risesAndFalls(FragmentActivity main, Fragment page, String name) throws Exception {
        String updated = main.getString(R.string.update_date, "");
        MarketScreens.scrollTo(screen, page.requireView(), updated);
        View overview = (View) MarketScreens.textStarting(page.requireView(), updated).getParent().getParent();
        for (int id : new int[]{R.id.fall_count_tv, R.id.rise_count_tv}) {
            TextView count = overview.findViewById(id);
            assertTrue(count.getText() + " " + count.getWidth(), count.getText().toString().matches("[1-9][\\d,]*") && count.getWidth() > 0);
        }
        View bars = overview.findViewById(R.id.market_overview);
        Bitmap drawn = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        bars.draw(new Canvas(drawn));
        assertTrue("no bars drawn", !drawn.sameAs(Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888)));
        screen.screenshot(main, name);
    }

    /** The northbound page shows the channels' net buy and the connect rankings. */
    @Test
    public void stockConnect() throws Exception {
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment cn = MarketScreens.quotesPage(screen, main, 5);
        String sh = main.getString(R.string.sh_shares_all);
        String shown = MarketScreens.waitForTexts(screen, cn.requireView(), sh, ".SH");
        assertTrue(shown, shown.contains(sh) && shown.contains(".SH"));
        screen.screenshot(main, "stock-connect");
    }

    /** The commodities page shows the categories and their contracts. */
    @Test
    public void commodities() throws Exception {
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment commodities = MarketScreens.quotesPage(screen, main, 7);
        String shown = MarketScreens.waitForTexts(screen, commodities.requireView(), "COMEX");
        assertTrue(shown, shown.contains("COMEX"));
        screen.screenshot(main, "commodities");
    }

    /** The capital-flow list (opened by the fund-flow panels) lists derivatives by net inflow. */
    @Test
    public void capitalFlowList() throws Exception {
        // the extras FundFlowView puts when its "more" is tapped (warrant inflow panel)
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CapFlowListActivity.class)
                .putExtra("DerivativeType", "warrant").putExtra("CapFlowType", "inflow");
        android.app.Activity list = screen.start(CapFlowListActivity.class, intent);
        // each underlying with its most traded contract of the kind (Tencent: TENCENT UB CALL)
        String shown = MarketScreens.waitForTexts(screen, list.getWindow().getDecorView(), "TENCENT UB CALL");
        assertTrue(shown, shown.contains("TENCENT UB CALL"));
        screen.screenshot(list, "capflow-list");
        // each name reads whole on its line, or ends in an ellipsis
        android.view.ViewGroup rows = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_stock_name, R.id.tv_sub_stock_name}) {
                TextView name = rows.getChildAt(i).findViewById(id);
                android.text.Layout line = name.getLayout();
                assertTrue(name.getText() + " is cut", line.getEllipsisCount(0) > 0 || line.getLineEnd(0) == name.getText().length()
                        && line.getLineWidth(0) <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
            }
            // built from the underlying's contracts (as the warrants page's top flows), so each row names its top contract
            TextView top = rows.getChildAt(i).findViewById(R.id.tv_sub_stock_name);
            assertTrue(top.getText().toString(), !top.getText().toString().equals(list.getString(R.string.havent)));
        }

        // the same list for bull and bear contracts (CBBC) names no warrants in its title
        android.app.Activity cbbc = screen.start(CapFlowListActivity.class, new android.content.Intent(intent).putExtra("DerivativeType", "cbbc").putExtra("CapFlowType", "outflow"));
        String title = ((com.fentalor.stock.views.TitleBar) cbbc.findViewById(R.id.title_bar)).getTitle();
        assertTrue(title, title.equals(cbbc.getString(R.string.finance_outflow)) && !title.toLowerCase().contains("warrant"));
        // an underlying whose contracts net an outflow (HSBC) is listed with its top outflow contract
        shown = MarketScreens.waitForTexts(screen, cbbc.getWindow().getDecorView(), "HSBC SG BEAR");
        assertTrue(shown, shown.contains("HSBC SG BEAR"));
    }

    /** With no northbound stocks the Stock Connect rank of the A-share overview comes back empty; the A-share list still redraws when sorted. */
    @Test
    public void aShareOverviewWithoutConnectStocks() throws Exception {
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : screen.server().getStore().object("market").getAsJsonObject("attributes").entrySet()) {
            e.getValue().getAsJsonObject().remove("northbound");
        }
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment hs = MarketScreens.quotesPage(screen, main, 4);
        MarketScreens.scrollTo(screen, hs.requireView(), ".SH");
        // sorting the list by volume (the filter's third entry) redraws its rows with the volume beside the change
        android.widget.GridView filters = hs.requireView().findViewById(R.id.grid);
        filters.performItemClick(filters.getChildAt(2), 2, 2);
        assertTrue(screen.waitUntil(3000, () -> {
            for (TextView second : DetailScreens.all(hs.requireView(), TextView.class)) {
                if (second.getId() == R.id.tv_second && second.isShown()) return true;
            }
            return false;
        }));
        screen.screenshot(main, "hs-overview-no-connect");
    }

    /** The Stock Connect rank comes back shorter while the A-share list is dragged at its end: each stock row shown is the list's row at its place, during the drag and after it. */
    @Test
    public void aShareOverviewRankShrinksWhileDragged() throws Exception {
        FragmentActivity main = MarketScreens.openMain(screen);
        Fragment hs = MarketScreens.quotesPage(screen, main, 4);
        MarketScreens.waitForTexts(screen, hs.requireView(), ".SH");
        RecyclerView list = hs.requireView().findViewById(R.id.recycler_view);
        int rows = list.getAdapter().getItemCount();
        list.scrollToPosition(rows - 1);
        screen.waitFor(300);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.3f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 100, 0));
        // all but one of the northbound stocks leave the connect, whose rank keeps one at the next poll (every 5 s)
        com.google.gson.JsonObject attributes = screen.server().getStore().object("market").getAsJsonObject("attributes");
        for (String id : new String[]{"sz.000001", "sh.601318", "sh.600036", "sz.000858", "sz.300750", "sh.688981", "sh.601939"}) attributes.getAsJsonObject(id).remove("northbound");
        screen.waitFor(6000);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        shownRowsAreTheList(list);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 200, 0));
        assertTrue(screen.waitUntil(8000, () -> list.getAdapter().getItemCount() == rows - 4));
        shownRowsAreTheList(list);
        screen.screenshot(main, "hs-overview-connect-shrunk");
    }

    private static void shownRowsAreTheList(RecyclerView list) {
        for (int c = 0; c < list.getChildCount(); c++) {
            TextView code = list.getChildAt(c).findViewById(R.id.tv_code);
            int at = list.getChildAdapterPosition(list.getChildAt(c));
            Object row = at < 0 ? null : ((com.fentalor.stock.views.recycler.SlimAdapter) list.getAdapter()).getItem(at);
            if (code != null) assertTrue(code.getText() + " shown at " + at + " of " + row, row instanceof StockRankItem && code.getText().toString().startsWith(((StockRankItem) row).code + "."));
        }
    }
}
