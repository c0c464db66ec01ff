package com.fentalor.stock.module.quote.optional;

import static com.fentalor.stock.module.quote.ScreenTestRule.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.SchemeRouter;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.optional.util.LikeStateManager;
import com.fentalor.stock.module.quote.optional.views.OptHotPanelView;
import com.fentalor.stock.module.quote.search.PhotoReviewActivity;
import com.fentalor.stock.module.quote.search.Photos;
import com.fentalor.stock.module.quote.search.PictureToLoadStockActivity;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.module.quote.view.ChartTestSupport;
import com.fentalor.stock.module.trade.TradeOrderActivity;
import com.fentalor.stock.module.trade.TradeScreens;
import com.fentalor.stock.views.TradeInputView;
import com.fentalor.stock.views.slidinguppanel.SlidingUpPanelLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.model.optstock.api.response.OptHotStockResponse;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.MarketStatusInfo;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Router;

/** The watchlist on the quotes tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class WatchlistTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The watchlist's sort choice is kept app-wide; each test starts unsorted. */
    @Before
    public void unsorted() {
        LikeStateManager.getInstance().reset();
    }

    /** The quotes tab of the main screen, on its first page (the watchlist). */
    private Fragment quotesTab(FragmentActivity main) {
        main.findViewById(R.id.radio_optional).performClick();
        screen.waitFor(1500);
        return main.getSupportFragmentManager().findFragmentByTag("price");
    }

    /** The quotes tab pages the watchlist and the markets, with the server's notice in its marquee. */
    @Test
    public void i1QuotesTabPager() throws Exception {
        FragmentActivity main = screen.start(MainActivity.class);
        Fragment quotes = quotesTab(main);
        ViewPager pager = quotes.requireView().findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof OptStockContainerFragment);
        String shown = DerivativeScreens.waitForTexts(screen, quotes.requireView(), "港股市场今日正常开市");
        screen.screenshot(main, "quotes-tab");
        assertTrue(shown, shown.contains("港股市场今日正常开市"));
        // the route main_usmarket lands on the US page
        ((QuotesFragment) quotes).onMessage("usmarket");
        assertEquals(2, pager.getCurrentItem());
    }

    /** The watchlist group page showing in the quotes tab. */
    private BaseOptStockFragment groupPage(Fragment quotes) {
        Fragment container = quotes.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OptStockContainerFragment).findFirst().get();
        return (BaseOptStockFragment) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseOptStockFragment && f.isVisible() && f.getUserVisibleHint()).findFirst().get();
    }

    /** The codes of the watchlist rows in the order shown. */
    private static List<String> codes(BaseOptStockFragment page) {
        List<String> codes = new ArrayList<>();
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.stock_code);
            if (code != null) codes.add(code.getText().toString());
        }
        return codes;
    }

    /**
     * A signed-in user's groups come from the server with live quotes, the holdings asked for
     * once; sorting by change rate (descending) reorders the rows; the Holdings and Recent trades
     * groups follow the account's trades.
     */
    @Test
    public void i2GroupsWithQuotesAndSorting() throws Exception {
        FragmentActivity main = screen.start(MainActivity.class);
        DerivativeScreens.signIn(screen);
        Fragment quotes = quotesTab(main);
        String shown = DerivativeScreens.waitForTexts(screen, quotes.requireView(), "Tech", "09988.HK", "83.1");
        assertTrue(shown, shown.contains("Tech"));
        // the holdings come once, on their own tab; the open watchlist asks for them no more
        View tabs = groupPage(quotes).requireParentFragment().requireView().findViewById(R.id.tab_layout);
        assertTrue(ScreenTestRule.texts(tabs), screen.waitUntil(5000, () -> ScreenTestRule.texts(tabs).contains("Holdings")));
        screen.waitFor(1000);
        int[] holdings = counted("POST /stock-order-server/api/stock-holding/v1");
        screen.waitFor(5000);
        assertEquals("holdings requests in 5 idle seconds", 0, holdings[0]);
        BaseOptStockFragment page = groupPage(quotes);
        assertEquals(List.of("09988.HK", "AAPL.US", "HSI.HK", "TSLA.US"), codes(page));
        page.requireView().findViewById(R.id.tv_sort_type).performClick();
        page.sortPopup.getContentView().findViewById(R.id.tv_tab_second).performClick();
        page.sortPopup.getContentView().findViewById(R.id.sort_third_container).performClick();
        screen.waitFor(500);
        screen.screenshot(main, "watchlist-sorted");
        assertEquals(List.of("TSLA.US", "09988.HK", "AAPL.US", "HSI.HK"), codes(page));
        // 01810 bought from its order screen: the Holdings group is the account's positions, Recent trades its filled orders newest first
        SchemeRouter.handleSchemeUri((MainActivity) main, Uri.parse("zaldavex-hk://stock.app/stock_trade?market=hk&code=01810"));
        Activity order = screen.follow(main, TradeOrderActivity.class);
        order.findViewById(R.id.unlock_trade_btn).performClick();
        screen.waitFor(500);
        TradeScreens.tradeLogin(screen, TradeScreens.TRADE_PASSWORD);
        ((TradeInputView) order.findViewById(R.id.price_et)).setText("24.5");
        ((TradeInputView) order.findViewById(R.id.count_et)).setText("200");
        order.findViewById(R.id.buy_btn).performClick();
        screen.waitFor(1500);
        TradeScreens.tapInDialog(screen, order.getString(R.string.confirm_buy));
        order.finish();
        clickable(tabs, "Holdings").performClick();
        screen.waitFor(2000);
        assertEquals("[hk00700, hk09988, usAAPL, usTSLA, hk01810] [hk01810, hk00700, usAAPL]", groupIds(4) + " " + groupIds(5));
    }

    private static List<String> groupIds(int gid) {
        List<String> ids = new ArrayList<>();
        for (Stock s : SingleManager.getOptStockManager().getGroupStocks(gid)) ids.add(s.getId());
        return ids;
    }

    /** Counts the stand-in's answers on one route ("METHOD /path") from now on. */
    @SuppressWarnings("unchecked")
    private int[] counted(String route) throws Exception {
        Map<String, Router.Handler> routes = (Map<String, Router.Handler>) ChartTestSupport.field(ChartTestSupport.field(screen.server(), "router"), "exact");
        Router.Handler served = routes.get(route);
        int[] count = {0};
        routes.put(route, r -> {
            count[0]++;
            return served.handle(r);
        });
        return count;
    }

    /** The codes of a group of the signed-in user's watchlist as the stand-in server keeps it. */
    private List<String> serverGroup(int gid) {
        List<String> codes = new ArrayList<>();
        JsonObject saved = screen.server().getStore().object("watchlistGroups").getAsJsonObject("10000001");
        for (JsonElement g : saved.getAsJsonArray("group")) {
            if (g.getAsJsonObject().get("gid").getAsInt() != gid) continue;
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("list")) codes.add(e.getAsJsonObject().get("symbol").getAsString());
        }
        return codes;
    }

    /** Saves a PNG of a window other than an activity's (a dialog) under build.dir/screens/. */
    static void shot(View decor, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("build.dir", "target") + "/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the middle of view as a finger would (the watchlist rows take taps from their list's touch listener). */
    private void tap(RecyclerView list, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        screen.waitFor(500);
    }

    /**
     * "Add" under the watchlist opens the stock search; adding 00700 there and choosing the
     * "Tech" group reaches the server's copy; tapping again removes it.
     */
    @Test
    public void i3AddAndRemoveStock() throws Exception {
        FragmentActivity main = screen.start(MainActivity.class);
        DerivativeScreens.signIn(screen);
        Fragment quotes = quotesTab(main);
        DerivativeScreens.waitForTexts(screen, quotes.requireView(), "09988.HK");
        BaseOptStockFragment page = groupPage(quotes);
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        tap(list, list.findViewById(R.id.layout_add_stock));
        SearchActivity search = screen.follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_key_et)).setText("00700");
        DerivativeScreens.waitForTexts(screen, search, "騰訊控股");
        View row = ScreenTestRule.findText(search.getWindow().getDecorView(), "騰訊控股");
        while (row.findViewById(R.id.iv_add) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_add).performClick();
        screen.waitFor(300);
        View tip = search.getWindow().getDecorView().findViewById(R.id.edit);
        ((View) tip.getParent()).performClick();
        Dialog groups = ShadowDialog.getLatestDialog();
        screen.waitFor(300);
        clickable(groups.getWindow().getDecorView(), "Tech").performClick();
        screen.waitFor(200);
        shot(groups.getWindow().getDecorView(), "choose-group");
        groups.findViewById(R.id.tv_confirm).performClick();
        assertTrue(screen.waitUntil(6000, () -> serverGroup(11).contains("00700")));
        assertTrue(serverGroup(0).contains("00700"));
        // The app skips an upload while its last one awaits the answer, as a user's next tap comes after it.
        assertTrue(screen.waitUntil(3000, () -> !uploading()));
        row.findViewById(R.id.iv_add).performClick();
        assertTrue(screen.waitUntil(6000, () -> !serverGroup(0).contains("00700")));
        assertEquals(List.of("AAPL", "09988"), serverGroup(11));
    }

    /** Whether the app's watchlist has an upload awaiting the server's answer. */
    private static boolean uploading() {
        try {
            return (boolean) ChartTestSupport.field(SingleManager.getOptStockManager(), "syncing");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The names of the signed-in user's groups as the stand-in server keeps them. */
    private List<String> serverGroupNames() {
        List<String> names = new ArrayList<>();
        JsonObject saved = screen.server().getStore().object("watchlistGroups").getAsJsonObject("10000001");
        for (JsonElement g : saved.getAsJsonArray("group")) names.add(g.getAsJsonObject().get("gname").getAsString());
        return names;
    }

    /**
     * The edit icon opens the watchlist editor; deleting TSLA and adding the group "Banks"
     * there reach the server's copy. A blank group name is refused.
     */
    @Test
    public void i4EditWatchlistAndGroups() throws Exception {
        FragmentActivity main = screen.start(MainActivity.class);
        DerivativeScreens.signIn(screen);
        Fragment quotes = quotesTab(main);
        DerivativeScreens.waitForTexts(screen, quotes.requireView(), "09988.HK");
        quotes.requireView().findViewById(R.id.opt_manager_iv).performClick();
        OptStockEditActivity edit = screen.follow(main, OptStockEditActivity.class);
        View decor = edit.getWindow().getDecorView();
        DerivativeScreens.waitForTexts(screen, edit, "TSLA.US");
        clickable(decor, "TSLA.US").performClick();
        decor.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        screen.screenshot(edit, "edit-watchlist");
        assertTrue(screen.waitUntil(6000, () -> !serverGroup(0).contains("TSLA")));
        ((ViewPager) decor.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        screen.waitFor(500);
        edit.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OptStockGroupEditFragment)
                .findFirst().get().requireView().findViewById(R.id.tv_update_group).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input)).setText("   ");
        name.findViewById(R.id.tv_confirm).performClick();
        screen.waitFor(300);
        assertTrue("a blank name keeps the dialog open", name.isShowing());
        ((EditText) name.findViewById(R.id.et_input)).setText("Banks");
        name.findViewById(R.id.tv_confirm).performClick();
        screen.waitFor(300);
        screen.screenshot(edit, "edit-groups");
        assertTrue(screen.waitUntil(6000, () -> serverGroupNames().contains("Banks")));
    }

    /** "Edit" on a watchlist stock opens the editor with that stock chosen. */
    @Test
    public void i4EditorOpensOnChosenStock() throws Exception {
        DerivativeScreens.signIn(screen);
        assertTrue(screen.waitUntil(6000, () -> SingleManager.getOptStockManager().isOptStock("usTSLA")));
        Intent intent = DerivativeScreens.intent(OptStockEditActivity.class).putExtra("stock_id", "usTSLA").putExtra("group_id", 0);
        OptStockEditActivity edit = screen.start(OptStockEditActivity.class, intent);
        View decor = edit.getWindow().getDecorView();
        DerivativeScreens.waitForTexts(screen, edit, "TSLA.US");
        assertTrue(decor.findViewById(R.id.delete).isEnabled());
    }

    /** Deleting every stock in the editor shows its empty list. */
    @Test
    public void i4DeletingEveryStockShowsEmptyList() throws Exception {
        DerivativeScreens.signIn(screen);
        assertTrue(screen.waitUntil(6000, () -> SingleManager.getOptStockManager().isOptStock("usTSLA")));
        OptStockEditActivity edit = screen.start(OptStockEditActivity.class);
        View decor = edit.getWindow().getDecorView();
        DerivativeScreens.waitForTexts(screen, edit, "TSLA.US");
        decor.findViewById(R.id.tv_all).performClick();
        decor.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        screen.waitFor(1500);
        assertEquals(View.VISIBLE, decor.findViewById(R.id.empty_layout).getVisibility());
        // the deletion reaches the server's copy, so no change is left to upload at a later sign-in
        assertTrue(screen.waitUntil(6000, () -> serverGroup(0).isEmpty()));
    }

    /** A reorder from an editor opened before a US stock was added, with market sort on, keeps that stock in "All". */
    @Test
    public void i4StaleReorderKeepsAddedStock() throws Exception {
        DerivativeScreens.signIn(screen);
        assertTrue(screen.waitUntil(6000, () -> SingleManager.getOptStockManager().isOptStock("usTSLA")));
        SingleManager.getOptStockManager().setSortFlag(true);
        List<Stock> shown = SingleManager.getOptStockManager().getGroupStocks(0);
        SingleManager.getOptStockManager().addStock(0, Stock.newStock("us", "MSFT", "Microsoft"));
        SingleManager.getOptStockManager().updateStocks(0, shown);
        assertEquals(5, groupIds(0).size());
        assertTrue(groupIds(0).toString(), groupIds(0).contains("usMSFT"));
    }

    /** Quotes: a push brings quote data and market status to a watchlist quote whose first answer had neither. */
    @Test
    public void pushFillsQuoteWithoutSections() {
        Stock stock = Stock.newStock("hk", "00005", "HSBC");
        QuoteInfo first = new QuoteInfo();
        first.setStock(stock);
        SingleManager.getOptStockManager().loadQuotes(List.of(first), false, 0, false);
        QuoteInfo pushed = new QuoteInfo();
        pushed.setStock(stock);
        pushed.setQuote_data(new QuoteData());
        pushed.getQuote_data().setTime(20261218093000000L);
        pushed.setMarket_status_info(new MarketStatusInfo());
        SingleManager.getOptStockManager().loadQuotes(List.of(pushed), true, 0, false);
        QuoteInfo cached = SingleManager.getOptStockManager().getQuoteInfo(stock, false, 0);
        assertEquals(pushed.getQuote_data(), cached.getQuote_data());
        assertEquals(pushed.getMarket_status_info(), cached.getMarket_status_info());
    }

    /**
     * The panel under the watchlist shows the server's hot stocks in its bar; dragged open, it
     * shows the index pages and the hot stocks with their quotes, and its refresh asks for the next
     * page.
     */
    @Test
    public void i5IndexAndHotStockPanel() throws Exception {
        // a guest's panel: the app keeps its session in static preferences, so one an earlier test signed in would carry over
        SingleManager.getUserInfo().logout();
        FragmentActivity main = screen.start(MainActivity.class);
        Fragment quotes = quotesTab(main);
        OptHotPanelView panel = quotes.requireView().findViewById(R.id.optional_hot_dragView);
        String shown = DerivativeScreens.waitForTexts(screen, panel, "游戏版号恢复发放");
        assertTrue(shown, shown.contains("游戏版号恢复发放"));
        ((SlidingUpPanelLayout) quotes.requireView().findViewById(R.id.sliding_layout)).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // index and stock names come in the app's language (traditional by default)
        shown = DerivativeScreens.waitForTexts(screen, panel, "恆生指數", "騰訊控股", "蘋果", "貴州茅台", "+0.95 %");
        screen.screenshot(main, "hot-panel");
        assertTrue(shown, shown.contains("恆生指數") && shown.contains("+0.95 %"));
        panel.findViewById(R.id.opt_hot_refresh).performClick();
        shown = DerivativeScreens.waitForTexts(screen, panel, "滙豐控股", "微軟");
        assertTrue(shown, shown.contains("滙豐控股") && shown.contains("微軟"));
        // a sign-in while the watchlist is open ends every quote watch: the shown index page watches again and moves with the pushes
        screen.signIn(screen.server().getStore().userBy("phoneNumber", "13800000002"));
        TextView hsi = ((View) ScreenTestRule.findText(panel, "恆生指數").getParent()).findViewById(R.id.plate_price_tv);
        String before = hsi.getText().toString();
        boolean moved = DetailScreens.tickUntil(screen, () -> !hsi.getText().toString().equals(before));
        screen.screenshot(main, "index-after-sign-in");
        // the declared user's US page shows the three US indices
        ((ViewPager) panel.findViewById(R.id.opt_index_vp)).setCurrentItem(1);
        shown = DerivativeScreens.waitForTexts(screen, panel, "道瓊斯指數", "納斯達克綜合指數", "標普500指數");
        screen.screenshot(main, "us-indices");
        SingleManager.getUserInfo().logout();
        assertTrue(before, moved);
        assertTrue(shown, shown.contains("道瓊斯指數") && shown.contains("納斯達克綜合指數") && shown.contains("標普500指數"));
    }

    /** A sign-in and a sign-out with the watchlist open end every quote watch; the collapsed bar watches its index again. */
    @Test
    public void i5CollapsedBarAfterUserChange() throws Exception {
        SingleManager.getUserInfo().logout();
        Fragment quotes = quotesTab(screen.start(MainActivity.class));
        TextView bar = quotes.requireView().findViewById(R.id.opt_hot_market_tv);
        assertTrue(screen.waitUntil(8000, () -> bar.getText().length() > 0));
        // collapsed, the panel shows its bar alone
        View panel = quotes.requireView().findViewById(R.id.optional_hot_dragView);
        assertEquals(panel.findViewById(R.id.opt_hot_collapse).getHeight(), ((View) panel.getParent()).getHeight() - panel.getTop());
        DerivativeScreens.signIn(screen);
        String signedIn = bar.getText().toString();
        assertTrue(signedIn, DetailScreens.tickUntil(screen, () -> !bar.getText().toString().equals(signedIn)));
        SingleManager.getUserInfo().logout();
        String signedOut = bar.getText().toString();
        assertTrue(signedOut, DetailScreens.tickUntil(screen, () -> !bar.getText().toString().equals(signedOut)));
    }

    /** Once "Change" brings a US hot stock first and the panel collapses, the bar shows the Dow alone, never again the HSI it showed before, and its hot-stock line keeps cycling. */
    @Test
    public void i5CollapsedBarWatchesOneIndex() throws Exception {
        SingleManager.getUserInfo().logout();
        FragmentActivity main = screen.start(MainActivity.class);
        OptHotPanelView panel = quotesTab(main).requireView().findViewById(R.id.optional_hot_dragView);
        SlidingUpPanelLayout sliding = (SlidingUpPanelLayout) panel.getParent();
        TextView bar = panel.findViewById(R.id.opt_hot_market_tv);
        assertTrue(screen.waitUntil(8000, () -> bar.getText().length() > 0));
        String hsi = bar.getText().toString();
        sliding.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        for (int i = 0; i < 5 && !"us".equals(panel.getHotAdapter().getHotStocks().get(0).getMarket()); i++) {
            Object first = panel.getHotAdapter().getHotStocks();
            panel.findViewById(R.id.opt_hot_refresh).performClick();
            screen.waitUntil(5000, () -> panel.getHotAdapter().getHotStocks() != first);
        }
        sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        assertTrue(hsi, screen.waitUntil(3000, () -> !bar.getText().toString().equals(hsi)));
        String dow = bar.getText().toString();
        boolean hsiAgain = screen.waitUntil(16000, () -> bar.getText().toString().equals(hsi));
        screen.screenshot(main, "collapsed-bar-us");
        assertTrue(dow + " then " + hsi, !hsiAgain);
        // the hot-stock line comes round from the last hot stock to the first again
        View line = panel.findViewById(R.id.marquee_opt_hot);
        List<OptHotStockResponse.HotStocksBean> hot = panel.getHotAdapter().getHotStocks();
        String last = hot.get(hot.size() - 1).getName();
        assertTrue(last, screen.waitUntil((hot.size() + 1) * 5000, () -> ScreenTestRule.texts(line).contains(last)));
        boolean first = screen.waitUntil(6000, () -> ScreenTestRule.texts(line).contains(hot.get(0).getName()));
        assertTrue(last + " then [" + ScreenTestRule.texts(line) + "]", first);
    }

    /** The landscape button of the watchlist menu opens the wide list of the group's stocks. */
    @Test
    @Config(qualifiers = "w760dp-h360dp-xxhdpi")
    public void i6LandscapeList() throws Exception {
        FragmentActivity main = screen.start(MainActivity.class);
        DerivativeScreens.signIn(screen);
        Fragment quotes = quotesTab(main);
        DerivativeScreens.waitForTexts(screen, quotes.requireView(), "09988.HK");
        groupPage(quotes).requireView().findViewById(R.id.iv_to_land).performClick();
        OptStockListLandActivity land = screen.follow(main, OptStockListLandActivity.class);
        String shown = DerivativeScreens.waitForTexts(screen, land, "阿里巴巴-W", "特斯拉", "242.35");
        assertTrue(shown, shown.contains("特斯拉") && shown.contains("242.35"));
        // each row's change over five days and since the year's start, from the server's day bars
        List<String> changes = new ArrayList<>();
        boolean moved = screen.waitUntil(5000, () -> {
            changes.clear();
            for (TextView v : DetailScreens.all(land.getWindow().getDecorView(), TextView.class)) {
                if (v.getId() == R.id.day5_tv || v.getId() == R.id.this_year_tv) changes.add(v.getText().toString());
            }
            return changes.size() == 8 && changes.stream().noneMatch(c -> c.matches("[+-]?0\\.00%|--"));
        });
        screen.screenshot(land, "landscape");
        assertTrue(changes.toString(), moved);
    }

    /**
     * "Import from photo" under the watchlist takes a photo from the album (picked, previewed,
     * confirmed); the server reads 00700 and AAPL in it, and importing them puts both on top of
     * the watchlist.
     */
    @Test
    public void i7ImportFromPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Photos.publish(Photos.of("00700 AAPL"));
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentActivity main = mainScreen.get();
        Fragment quotes = quotesTab(main);
        BaseOptStockFragment page = groupPage(quotes);
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        tap(list, list.findViewById(R.id.layout_add_pic));
        PictureToLoadStockActivity picture = screen.follow(main, PictureToLoadStockActivity.class);
        picture.findViewById(R.id.btn_upload).performClick();
        screen.waitFor(300);
        clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picture.getString(R.string.addstock_photo_album)).performClick();
        screen.pickFirstPicture(picture);
        PhotoReviewActivity review = screen.follow(picture, PhotoReviewActivity.class);
        String shown = DerivativeScreens.waitForTexts(screen, review, "騰訊控股", "蘋果");
        screen.screenshot(review, "photo-review");
        assertTrue(shown, shown.contains("騰訊控股") && shown.contains("蘋果"));
        review.findViewById(R.id.layout_load).performClick();
        screen.waitFor(500);
        Intent back = shadowOf(review).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        mainScreen.pause().newIntent(back).resume();
        screen.waitFor(1500);
        Fragment again = main.getSupportFragmentManager().findFragmentByTag("price");
        screen.waitUntil(3000, () -> codes(groupPage(again)).contains("00700.HK"));
        screen.screenshot(main, "imported");
        assertEquals(List.of("00700.HK", "AAPL.US"), codes(groupPage(again)).subList(0, 2));
    }

    /** A photo in which the server finds no stock (its code 910001) shows the empty result, not the error. */
    @Test
    public void photoWithoutStocksShowsEmptyResult() throws Exception {
        AlbumFile photo = new AlbumFile();
        photo.setPath(Photos.of("HELLO").getPath());
        PhotoReviewActivity review = screen.start(PhotoReviewActivity.class,
                PhotoReviewActivity.newIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(photo))));
        String empty = review.getString(R.string.recognise_empty);
        String shown = DerivativeScreens.waitForTexts(screen, review, empty);
        assertTrue(shown, shown.contains(empty));
        assertEquals(null, review.findViewById(R.id.layout_load));
    }

    /**
     * When the server's watchlist changed elsewhere, the app's upload is refused (806901) and the
     * app takes the server's copy instead.
     */
    @Test
    public void watchlistChangedElsewhereIsReloaded() throws Exception {
        screen.start(MainActivity.class);
        DerivativeScreens.signIn(screen);
        assertTrue(screen.waitUntil(6000, () -> SingleManager.getOptStockManager().isOptStock("usTSLA")));
        JsonObject saved = screen.server().getStore().object("watchlistGroups").getAsJsonObject("10000001");
        saved.addProperty("version", saved.get("version").getAsInt() + 1);
        JsonObject msft = new JsonObject();
        msft.addProperty("market", "us");
        msft.addProperty("symbol", "MSFT");
        saved.getAsJsonArray("group").get(0).getAsJsonObject().getAsJsonArray("list").add(msft);
        SingleManager.getOptStockManager().addStock(0, Stock.newStock("hk", "00700", "腾讯控股"));
        assertTrue(screen.waitUntil(8000, () -> SingleManager.getOptStockManager().isOptStock("usMSFT")));
        assertEquals(false, SingleManager.getOptStockManager().isOptStock("hk00700"));
    }

    /** The add-to-group dialog, shown again for another stock, reports that stock when it closes. */
    @Test
    public void groupDialogReportsTheStockItShows() throws Exception {
        FragmentActivity main = screen.start(MainActivity.class);
        List<String> reported = new ArrayList<>();
        com.fentalor.stock.module.quote.optional.util.StockAddDialogHelper helper = new com.fentalor.stock.module.quote.optional.util.StockAddDialogHelper(
                (com.trello.rxlifecycle4.components.support.RxAppCompatActivity) main, stock -> reported.add(stock.getCode()));
        for (String code : new String[]{"00700", "09988"}) {
            helper.showStockDialog(Stock.newStock("hk", code, code));
            screen.waitFor(300);
            shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "group-dialog-" + code);
            ShadowDialog.getLatestDialog().dismiss();
            screen.waitFor(300);
        }
        assertEquals(List.of("00700", "09988"), reported);
    }

    /** The index choices list each index by name, the chosen one marked; a tap reports the index's type. */
    @Test
    public void indexChoicesListTheirNames() {
        List<Integer> picked = new ArrayList<>();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new com.fentalor.stock.module.quote.optional.adapter.OptIndexAdapter(new int[]{R.string.index_change, R.string.index_vol}, 4, picked::add));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        assertEquals(2, list.getChildCount());
        TextView volume = list.getChildAt(1).findViewById(R.id.tv_index_name);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.index_vol), volume.getText().toString());
        assertTrue(volume.getCurrentTextColor() != ((TextView) list.getChildAt(0).findViewById(R.id.tv_index_name)).getCurrentTextColor());
        list.getChildAt(1).performClick();
        assertEquals(List.of(4), picked);
    }
}
