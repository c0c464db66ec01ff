/*
 * Robolectric tests of the deep-link router. The routes table gives, for each in-app goto path,
 * the activity class and the extras it must produce. The first test builds each intent from the
 * main screen, compares class and extras, opens the activity, and collects every mismatch or crash
 * before a single final assertion. The second checks that a guest who opens a gated screen is sent
 * to login with that screen queued. The third starts the main screen with external links and
 * checks the started activity, the visible tab fragment, or the page of the quotes pager. Sign-in
 * adds quote rights, and each test signs out afterwards.
 */
package com.fentalor.stock.navigation.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.trade.order.AllOrderActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.deeplink.DeepLinkRouter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Every in-app route (fentaLor-goto://) builds the intent of its screen with its
 * parameters and the screen opens; every external path of zaldavex-hk://stock.app reaches its
 * screen or tab from the main screen. The app runs signed in (with quote rights and a trade
 * account), so routes that need them open their screens; a guest is sent to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class GotoRoutesTest {
    /**
     * A prefix that lets the table hold class names as strings, including classes this file does
     * not import.
     */
    private static final String P = "com.fentalor.stock.";
    /**
     * Rows expecting this class are tab routes. Only these rows may finish on opening without
     * counting as a failure.
     */
    private static final String MAIN = P + "enter.MainActivity";
    private static final String WEB = P + "module.web.CommonWebViewActivity";

    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The sign-in is kept in the app's store, which outlives the test: sign out again. */
    @After
    public void signOut() {
        // The user info singleton keeps the session beyond the test, so it is cleared after each
        // one.
        SingleManager.getUserInfo().logout();
    }

    /** url, screen, expected extras as key=value pairs ("data" is the intent's uri). */
    private String[][] routes() {
        // The API base from UrlConfig with an empty path. Expected web URLs are built from it, so
        // they follow the active environment.
        String api = UrlConfig.getFullUrl("");
        // A help page on the rule's local HTTP port. It is passed encoded in the webview and pdf
        // routes and expected back decoded in key_url.
        String page = "http://127.0.0.1:" + screen.server().getHttpPort() + "/webapp/help.html";
        // Each row holds the path after the scheme, the expected class name, and then key=value
        // pairs. Values are compared as String.valueOf, so numbers and booleans are written as
        // text, and the key data is compared with the intent's URI. Some rows expect normalised
        // input. For example, market=US must yield KEY_MARKET=us, ipo_purchase_order with
        // exchangeType 5 goes to a native screen while 0 goes to a web page, and the login_out
        // message arrives URL-decoded.
        return new String[][]{
                {"info_detail?title=Rates&newsid=n1&type=1", P + "module.web.InfoDetailActivity", "key_title=Rates", "key_info_type=1", "key_news_id=n1"},
                {"stock_quote?market=hk&code=00700", P + "module.quote.stockquote.StockDetailActivity", "KEY_MARKET=hk", "KEY_CODE=00700"},
                {"stock_quote_option_chain?market=US&code=AAPL&isPeriod=true&optionType=1", P + "module.quote.stockquote.StockDetailActivity", "KEY_MARKET=us", "KEY_CODE=AAPL", "KEY_TARGET_TAB_INDEX=1"},
                {"stock_trade?market=hk&code=00700", P + "module.trade.TradeOrderActivity"},
                {"search", P + "module.quote.search.SearchActivity"},
                {"deposit?market=hk", WEB, "key_url=" + api + "/transaction/open-account-sg/deposit.html#/?market=hk"},
                {"withdrawal?market=us", WEB, "key_url=" + api + "/transaction/open-account-sg/withdraw.html#/?market=us"},
                {"all_smart_orders?market=us", P + "module.trade.order.AllOrderActivity", "key_order_type=1", "key_account_type=10"},
                {"order_record?market=hk&type=1", P + "module.trade.order.AllOrderActivity", "key_order_type=0", "key_account_type=30"},
                {"stock_screener?market=us", P + "module.quote.stockpicker.StockPickerActivity", "key_market=us"},
                {"smart_monitor", P + "module.quote.monitor.MonitorElfActivity"},
                {"option_chain?market=us&code=AAPL", P + "module.option.OptionChainActivity"},
                {"option_search", P + "module.option.OptionSearchActivity", "key_search_type=3"},
                {"pre_after_rank", P + "module.quote.market.PreAfterStockActivity"},
                {"market_warrants", MAIN, "data=zaldavex-hk://stock.app/main?tag=market_warrants"},
                {"flash_news", MAIN, "data=zaldavex-hk://stock.app/main?tag=seven_days_info"},
                {"hold_position?market=us", MAIN, "data=zaldavex-hk://stock.app/main?tag=trade"},
                {"today_order?market=hk", MAIN, "data=zaldavex-hk://stock.app/main?tag=trade"},
                {"main_hkmarket", MAIN, "data=zaldavex-hk://stock.app/main?tag=hkmarket"},
                {"main_usmarket", MAIN, "data=zaldavex-hk://stock.app/main?tag=usmarket"},
                {"main_hsmarket", MAIN, "data=zaldavex-hk://stock.app/main?tag=hsmarket"},
                {"main_optstocks", MAIN, "data=zaldavex-hk://stock.app/main?tag=optstocks"},
                {"main_stockking", MAIN, "data=zaldavex-hk://stock.app/main?tag=stockking"},
                {"main_info", MAIN, "data=zaldavex-hk://stock.app/main?tag=info"},
                {"main_trade?market=us", MAIN, "data=zaldavex-hk://stock.app/main?tag=trade"},
                {"main_fund", MAIN, "data=zaldavex-hk://stock.app/main?tag=fund"},
                {"square", MAIN, "data=zaldavex-hk://stock.app/main?tag=squaremarket"},
                {"home", MAIN, "data=zaldavex-hk://stock.app/main?tag=squaremarket"},
                {"info_video", MAIN, "data=zaldavex-hk://stock.app/main?tag=info_video"},
                {"login_out?message=Signed%20out", MAIN, "push_login_out=Signed out"},
                {"main_personal", P + "module.user.MineCenterActivity"},
                {"warrant_all?market=hk&code=00700&tabIndex=2", P + "module.quote.warrant.WarrantActivity", "key_market=hk", "key_symbol=00700", "tab_index=2"},
                {"hk_etf", P + "module.quote.market.EtfMainActivity", "key_intent_market=hk"},
                {"etf_category?market=us&title=Bonds", P + "module.quote.market.EtfMainActivity", "key_intent_market=us", "key_title=Bonds"},
                {"broker_stock_detail?param=" + Uri.encode("{\"market\":\"hk\",\"symbol\":\"00700\",\"index\":1,\"brokerInfo\":[{\"code\":\"B01\"},{\"code\":\"B02\"}]}"),
                        P + "module.quote.stockquote.EconomicDetailActivity", "KEY_BROKER_INDEX=1"},
                {"open_account", P + "module.web.OpenAccountActivity"},
                {"ipo_waiting", P + "module.quote.market.NewStockCenterActivity", "defaultIndex=2"},
                {"ipo_center", P + "module.quote.market.NewStockCenterActivity"},
                {"app_settings", P + "module.user.SettingsActivity"},
                {"webview?title=Help&url=" + Uri.encode(page), WEB, "key_url=" + page, "key_title=Help"},
                {"conversion_record", P + "module.web.ConversionStockLogActivity"},
                {"range_rank?market=hk", P + "module.quote.market.RangeRankActivity", "key_market=hk"},
                {"mine_collect", WEB, "key_url=" + api + "/hqzx/market/my-collection.html"},
                {"pdf?title=Report&url=" + Uri.encode(page), P + "base.PdfActivity", "key_url=" + page, "key_title=Report"},
                {"message_center", P + "module.user.MessageCenterActivity", "key_url=" + api + "/webapp/market/msg-center.html"},
                {"message_notice_settings", P + "module.user.MessageSettingActivity"},
                {"feedback", P + "module.user.FeedbackActivity"},
                {"about", P + "module.user.AboutActivity"},
                {"customer_service", P + "module.user.OnlineServiceActivity"},
                {"user_login", LoginActivity.class.getName()},
                {"funds_account_login", P + "module.user.fund.FundPwdLoginActivity"},
                {"purchase_record_detail?applyId=9", P + "module.quote.market.NewStockSubscribeRecordDetailActivity", "applyId=9", "applyMode=3"},
                {"ipo_purchase_order?exchangeType=5&stockCode=ABCD&ipoId=7", P + "module.quote.market.UsSubscribeConfirmActivity", "ipoID=7", "stockCode=ABCD"},
                {"ipo_purchase_order?exchangeType=0&stockCode=02000&ipoId=8", WEB,
                        "key_url=" + api + "/webapp/ecm/index.html#/subscription-public?ipoId=8&stockCode=02000&exchangeType=0"},
                {"ipo_detail?market=hk&code=02000", WEB, "key_url=" + api + "/webapp/ecm/index.html#/subscription-information?exchangeType=0&ipoId=&stockCode=02000"},
                {"ah_rank", P + "module.quote.market.AHRankActivity"},
                {"adr?market=hk", P + "module.quote.market.AdrRankActivity", "platecode=ADR_ALL", "market=hk"},
                {"etf_rank?market=hk&firstCategoryName=Equity&firstCategoryCode=EQ&secondCategoryCode=EQ1", P + "module.quote.market.ETFRankActivity",
                        "key_intent_market=hk", "key_intent_first_name=Equity", "key_intent_first_code=EQ", "key_intent_second=EQ1"},
                {"market_rank?rankType=hotIndustry&market=hk", P + "module.quote.market.HotPlateRankActivity", "market=hk", "platecode=INDUSTRY_ALL"},
                {"market_rank?rankType=concept&market=us", P + "module.quote.market.HotPlateRankActivity", "market=us", "platecode=CONCEPT_ALL"},
                {"market_rank?rankType=commonRank&market=hk&rankCode=MAIN_ALL", P + "module.quote.market.StockRankListActivity", "market=hk", "platecode=MAIN_ALL", "SORT_TYPE=1"},
                {"market_rank?rankType=marginableList&market=hk", P + "module.quote.market.margin.MarginStockActivity", "key_market=hk"},
                {"market_rank?rankType=dayMarginList&market=us", P + "module.quote.market.DailyMarginStockActivity", "key_market=us"},
                {"stock_price_remind?market=hk&code=00700", P + "module.quote.stockquote.StockWarningActivity", "market=hk", "code=00700"},
        };
    }

    @Test
    public void everyRouteOpensItsScreenWithItsParameters() throws Exception {
        // The main screen is started first so the router has an activity to build intents from.
        // Sign-in follows, so gated routes resolve to their own screens.
        FragmentActivity main = screen.start(MainActivity.class);
        signIn();
        DeepLinkRouter router = SingleManager.getGotoNativeTools();
        List<String> failures = new ArrayList<>();
        String[][] routes = routes();
        for (int n = 0; n < routes.length; n++) {
            String[] route = routes[n];
            String url = "fentaLor-goto://" + route[0];
            Intent intent = router.buildIntent(main, url);
            // A null intent, one without a component, or one for the wrong class is recorded. The
            // row's extras and opening are then skipped.
            if (intent == null || intent.getComponent() == null || !route[1].equals(intent.getComponent().getClassName())) {
                failures.add(url + " -> " + intent);
                continue;
            }
            for (int i = 2; i < route.length; i++) {
                // Splits at the first '=' only, so values that contain '=' stay whole. For
                // example, key_url=…/deposit.html#/?market=hk gives the key key_url and a value
                // that keeps market=hk.
                String key = route[i].substring(0, route[i].indexOf('='));
                String expected = route[i].substring(key.length() + 1);
                Bundle extras = intent.getExtras();
                // For the key data the value is read from intent.getData() instead of the extras.
                // Missing extras give null, which String.valueOf turns into the text null, so the
                // comparison fails.
                Object actual = "data".equals(key) ? intent.getData() : extras == null ? null : extras.get(key);
                if (!expected.equals(String.valueOf(actual))) {
                    failures.add(url + ": " + key + " = " + actual + ", expected " + expected);
                }
            }
            try {
                // Opening runs the activity's lifecycle. A screen that finishes itself is a
                // failure unless the row expects the main screen.
                Activity opened = open(intent);
                if (opened.isFinishing() && !MAIN.equals(route[1])) {
                    failures.add(url + ": " + route[1] + " closed itself");
                }
                // Screenshots are named by two-digit row index and path without its query. For
                // example, row 1 gives routes/01-stock_quote.
                screen.screenshot(opened, String.format("routes/%02d-%s", n, route[0].split("\\?")[0]));
            } catch (RuntimeException e) {
                failures.add(url + ": " + route[1] + " failed: " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // a call opens the dialer with the number
        Intent dial = router.buildIntent(main, "fentaLor-goto://tel?phoneNumber=85212345678");
        // The tel route gives a dial intent whose data is the number as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:85212345678", dial.getDataString());
        // a route without its required parameters opens nothing
        assertNull(router.buildIntent(main, "fentaLor-goto://stock_quote?market=hk"));
        assertNull(router.buildIntent(main, "fentaLor-goto://no_such_page"));
    }

    @Test
    public void aGuestIsSentToLoginWithTheScreenToOpenAfter() throws Exception {
        // This test does not sign in, so it runs as a guest.
        Activity main = screen.start(MainActivity.class);
        Intent orders = SingleManager.getGotoNativeTools().buildIntent(main, "fentaLor-goto://all_smart_orders?market=us");
        Activity gated = open(orders);
        // The gated orders screen finishes itself and starts login. The original intent is placed
        // first in key_pending_intents.
        assertTrue(gated.isFinishing());
        Intent login = shadowOf(gated).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        ArrayList<Intent> pending = login.getParcelableArrayListExtra("key_pending_intents");
        assertEquals(AllOrderActivity.class.getName(), pending.get(0).getComponent().getClassName());
    }

    @Test
    public void externalPathsReachTheirScreens() throws Exception {
        signIn();
        String page = "http://127.0.0.1:" + screen.server().getHttpPort() + "/webapp/help.html";
        String[][] paths = {
                {"/stock_detail?market=hk&code=00700", P + "module.quote.stockquote.StockDetailActivity"},
                {"/stock_trade?market=us&code=AAPL", P + "module.trade.TradeOrderActivity"},
                {"/ipo_center", P + "module.quote.market.NewStockCenterActivity"},
                {"/h5_page?title=Help&url=" + Uri.encode(page), WEB},
                {"/order_record?market=us", P + "module.trade.order.AllOrderActivity"},
                {"/main?tag=me", P + "module.user.MineCenterActivity"},
        };
        for (String[] path : paths) {
            Uri link = Uri.parse("zaldavex-hk://stock.app" + path[0]);
            // Each link goes to a new MainActivity as an ACTION_VIEW intent. The main screen must
            // start the expected activity, which is then opened and must not finish.
            Activity main = screen.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, link, RuntimeEnvironment.getApplication(), MainActivity.class));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(path[0], next);
            assertEquals(path[0], path[1], next.getComponent().getClassName());
            Activity opened = open(next);
            assertFalse(path[0], opened.isFinishing());
            // A name such as routes/link-ipo_center comes from the path with its query dropped and
            // slashes turned into dashes.
            screen.screenshot(opened, "routes/link" + path[0].split("\\?")[0].replace('/', '-'));
        }
        // Tab links start no new activity. Instead, the fragment whose tag is in the second column
        // must be visible. For example, holding_record lands on the trade tab and seven_days_info
        // on the info tab.
        String[][] tabs = {{"/main?tag=optstocks", "price"}, {"/main?tag=market", "market"}, {"/main?tag=info", "info"},
                {"/main?tag=trade", "trade"}, {"/holding_record?market=hk", "trade"}, {"/main?tag=seven_days_info", "info"}};
        for (String[] tab : tabs) {
            Uri link = Uri.parse("zaldavex-hk://stock.app" + tab[0]);
            FragmentActivity main = screen.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, link, RuntimeEnvironment.getApplication(), MainActivity.class));
            assertTrue(tab[0], main.getSupportFragmentManager().findFragmentByTag(tab[1]).isVisible());
        }
        // the market pages of the quotes tab, as the in-app routes main_hkmarket etc. name them
        String[] pages = {"optstocks", "hkmarket", "usmarket", "market_warrants", "hsmarket"};
        // pages[i] must select pager page i, and index 0 is never linked. For example, hkmarket
        // must select page 1 and hsmarket page 4.
        for (int i = 1; i < pages.length; i++) {
            Uri link = Uri.parse("zaldavex-hk://stock.app/main?tag=" + pages[i]);
            FragmentActivity main = screen.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, link, RuntimeEnvironment.getApplication(), MainActivity.class));
            ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("price").requireView().findViewById(R.id.view_pager);
            assertEquals(pages[i], i, pager.getCurrentItem());
        }
    }

    /** Signs the seed's demo user in as a finished login does, with real-time quote rights. */
    private void signIn() {
        JsonObject user = screen.server().getStore().userBy("phoneNumber", "13800000001");
        // Adds quotation rights to the user JSON before signing in, so routes that need quotes
        // open their screens.
        user.add("quotationInfos", JsonParser.parseString(
                "{\"hk\":{\"productCode\":16},\"usa\":{\"productCode\":1},\"uso\":{\"productCode\":11}}"));
        screen.signIn(user);
    }

    /** Opens the intent's screen as the system would: one that closes itself in onCreate is not started. */
    private Activity open(Intent intent) throws ClassNotFoundException {
        // Creates the activity from the intent's class name. Only if it did not finish in onCreate
        // is it taken on through start, postCreate, resume and visible. Callers read isFinishing
        // on the returned activity.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // Gives posted work 300 ms to run before the caller asserts or takes a screenshot.
        screen.waitFor(300);
        return controller.get();
    }
}
