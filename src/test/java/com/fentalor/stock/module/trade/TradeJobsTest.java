package com.fentalor.stock.module.trade;

import static com.fentalor.stock.module.trade.TradeScreens.TRADE_PASSWORD;
import static com.fentalor.stock.module.trade.TradeScreens.last;
import static com.fentalor.stock.module.trade.TradeScreens.order;
import static com.fentalor.stock.module.trade.TradeScreens.shown;
import static com.fentalor.stock.module.trade.TradeScreens.string;
import static com.fentalor.stock.module.trade.TradeScreens.tapInDialog;
import static com.fentalor.stock.module.trade.TradeScreens.tapRow;
import static com.fentalor.stock.module.trade.TradeScreens.tapText;
import static com.fentalor.stock.module.trade.TradeScreens.tradeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.base.PdfActivity;
import com.fentalor.stock.constants.SchemeRouter;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.api.bean.BannerData;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.module.trade.hold.AccountActivity;
import com.fentalor.stock.module.trade.hold.EndOrderActivity;
import com.fentalor.stock.module.trade.hold.MoreActivity;
import com.fentalor.stock.module.trade.hold.view.ActivityBannerLayout;
import com.fentalor.stock.module.trade.order.AllOrderActivity;
import com.fentalor.stock.module.trade.order.OrderDetailActivity;
import com.fentalor.stock.module.trade.order.TodayOrderFragment;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.TradeInputView;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

/**
 * The trade tab with the assets per market, an account's holdings and today's
 * orders, placing, changing and cancelling an order, order records and detail, statements, the
 * more-functions menu and the trade password login, each reached from the trade tab of the main
 * screen (the demo user signed in through the Me tab) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class TradeJobsTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The HK account screen, opened from the HK card of the trade tab. */
    private AccountActivity hkAccount(FragmentActivity main) {
        View card = TradeScreens.row(main.getWindow().getDecorView(), string(R.string.hk_stock_account));
        card.findViewById(R.id.v_assets_info).performClick();
        return screen.follow(main, AccountActivity.class);
    }

    /** The trade tab shows the total assets in HKD (cash and holdings of both markets) and hides them on request. */
    @Test
    public void tradeTabShowsAssets() throws Exception {
        FragmentActivity main = TradeScreens.tradeTab(screen);
        double total = 500000 + 400 * last(screen, "hk", "00700") + 1000 * last(screen, "hk", "09988")
                + 7.8 * (60000 + 50 * last(screen, "us", "AAPL") + 20 * last(screen, "us", "TSLA"));
        String texts = shown(main);
        assertTrue(texts, texts.contains(String.format(Locale.US, "%.2f", total)));
        assertTrue(texts, texts.contains("00700.HK") && texts.contains("AAPL.US"));
        screen.screenshot(main, "trade-tab");
        main.findViewById(R.id.iv_show_state).performClick();
        screen.waitFor(500);
        assertEquals("***", ((android.widget.TextView) main.findViewById(R.id.asset_tv)).getText().toString());
        main.findViewById(R.id.iv_show_state).performClick();
        screen.waitFor(500);
        assertFalse(shown(main).contains("***"));
    }

    /** The HK card opens the account: cash less the queued buy, holdings, and today's queued order. */
    @Test
    public void accountHoldingsAndTodayOrders() throws Exception {
        AccountActivity account = hkAccount(TradeScreens.tradeTab(screen));
        assertEquals("HK stocks Cash account", ((com.fentalor.stock.views.TitleBar) account.findViewById(R.id.title_bar)).getTitle());
        String texts = shown(account);
        // 500,000 cash less 500 x 80.00 frozen for the queued buy of 09988
        assertTrue(texts, texts.contains("460,000.00"));
        assertTrue(texts, texts.contains("00700.HK") && texts.contains("09988.HK"));
        tapText(screen, account, string(R.string.today_order_amount, 1, 1));
        texts = ScreenTestRule.texts(TradeScreens.fragmentView(account, TodayOrderFragment.class));
        assertTrue(texts, texts.contains("09988.HK\n80\n"));
        screen.screenshot(account, "account");
    }

    /** The order screen for a buy of the holding showing code, reached from its row on the trade tab. */
    private TradeOrderActivity buyScreen(FragmentActivity main, String code) {
        tapRow(screen, main, code).findViewById(R.id.layout_trade_buy).performClick();
        return screen.follow(main, TradeOrderActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((TradeInputView) activity.findViewById(id)).setText(text);
    }

    /** Taps the price's + (its button acts on touch) and returns the price it then shows. */
    private static String stepUp(ScreenTestRule screen, Activity activity) {
        DetailScreens.tapAt(activity.findViewById(R.id.price_et).findViewById(R.id.add_layout), 1, 1);
        screen.waitFor(300);
        return ((TradeInputView) activity.findViewById(R.id.price_et)).getText();
    }

    /** A holding's Buy, trade login, a limit buy below the last price: it is queued on the server and listed in today's orders. */
    @Test
    public void placeOrder() throws Exception {
        FragmentActivity main = TradeScreens.tradeTab(screen);
        TradeOrderActivity order = buyScreen(main, "00700.HK");
        order.findViewById(R.id.unlock_trade_btn).performClick();
        screen.waitFor(500);
        tradeLogin(screen, TRADE_PASSWORD);
        // the price steps by the stock's spread table (0.2 from 200 to 500)
        type(order, R.id.price_et, "379.8");
        assertEquals("380", stepUp(screen, order));
        type(order, R.id.count_et, "200");
        order.findViewById(R.id.buy_btn).performClick();
        screen.waitFor(1500);
        screen.screenshot(order, "order-confirm");
        tapInDialog(screen, string(R.string.confirm_buy));
        JsonObject placed = TradeScreens.newestOrder(screen);
        assertEquals("00700", placed.get("symbol").getAsString());
        assertEquals(200, placed.get("entrustQty").getAsLong());
        assertEquals(380.0, placed.get("entrustPrice").getAsDouble(), 1e-9);
        assertEquals(2, placed.get("status").getAsInt());
        screen.waitFor(1500);
        // today's orders list it: code, price, filled price, quantity
        assertTrue(shown(order), shown(order).contains("00700.HK\n380\n0\n200\n"));
        screen.screenshot(order, "order-placed");
        // opened by its link (code only, no price), it steps by the table of the quote it receives
        SchemeRouter.handleSchemeUri((MainActivity) main, Uri.parse("zaldavex-hk://stock.app/stock_trade?market=hk&code=00700"));
        TradeOrderActivity linked = screen.follow(main, TradeOrderActivity.class);
        assertEquals("0.2", ((TextView) linked.findViewById(R.id.price_et).findViewById(R.id.add_unit_tv)).getText().toString());
    }

    /** The order screen's order book rows draw their change flash, though they have no background. */
    @Test
    public void orderBookRowsDrawTheirFlash() throws Exception {
        TradeOrderActivity order = buyScreen(TradeScreens.tradeTab(screen), "00700.HK");
        assertTrue(screen.waitUntil(5000, () -> order.findViewById(R.id.layout_buy) != null));
        screen.screenshot(order, "order-book");
        assertFalse("the buy row skips onDraw", order.findViewById(R.id.layout_buy).willNotDraw());
    }

    /** Clearing the typed price and quantity (select all, delete) leaves both fields empty. */
    @Test
    public void clearInputs() throws Exception {
        TradeOrderActivity order = buyScreen(TradeScreens.tradeTab(screen), "00700.HK");
        type(order, R.id.price_et, "379.8");
        type(order, R.id.count_et, "200");
        ((TradeInputView) order.findViewById(R.id.price_et)).getEditText().getText().clear();
        ((TradeInputView) order.findViewById(R.id.count_et)).getEditText().getText().clear();
        assertEquals("", ((TradeInputView) order.findViewById(R.id.price_et)).getText());
        assertEquals("", ((TradeInputView) order.findViewById(R.id.count_et)).getText());
    }

    /** Today's queued order, Modify, trade login, a new price and quantity: the server's order changes and the screen closes. */
    @Test
    public void modifyOrder() throws Exception {
        AccountActivity account = hkAccount(TradeScreens.tradeTab(screen));
        tapText(screen, account, string(R.string.today_order_amount, 1, 1));
        tapRow(screen, TradeScreens.fragmentView(account, TodayOrderFragment.class), "09988.HK").findViewById(R.id.modify_tv).performClick();
        ModifyOrderActivity modify = screen.follow(account, ModifyOrderActivity.class);
        modify.findViewById(R.id.unlock_trade_btn).performClick();
        screen.waitFor(500);
        tradeLogin(screen, TRADE_PASSWORD);
        assertEquals(View.VISIBLE, modify.findViewById(R.id.buy_btn).getVisibility());
        // the price steps by the stock's spread table (0.05 from 20 to 100)
        type(modify, R.id.price_et, "80.95");
        assertEquals("81", stepUp(screen, modify));
        type(modify, R.id.count_et, "1000");
        screen.waitFor(1000);
        screen.screenshot(modify, "modify");
        assertEquals(modify.getString(R.string.order_edit), ((com.fentalor.stock.views.TitleBar) modify.findViewById(R.id.title_bar)).getTitle());
        // the book's depth bar fills its row behind the price
        android.widget.ProgressBar depth = modify.findViewById(R.id.buy_progress);
        android.graphics.drawable.Drawable fill = ((android.graphics.drawable.LayerDrawable) depth.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
        assertEquals(depth.getHeight(), fill.getBounds().height());
        modify.findViewById(R.id.buy_btn).performClick();
        screen.waitFor(1000);
        tapInDialog(screen, string(R.string.confirm_buy));
        JsonObject changed = order(screen, "19000004");
        assertEquals(81.0, changed.get("entrustPrice").getAsDouble(), 1e-9);
        assertEquals(1000, changed.get("entrustQty").getAsLong());
        assertTrue(modify.isFinishing());
    }

    /** Today's queued order, Cancel, confirm, trade password asked by the server's reply: the order is cancelled. */
    @Test
    public void cancelOrder() throws Exception {
        AccountActivity account = hkAccount(TradeScreens.tradeTab(screen));
        tapText(screen, account, string(R.string.today_order_amount, 1, 1));
        tapRow(screen, TradeScreens.fragmentView(account, TodayOrderFragment.class), "09988.HK").findViewById(R.id.cancel_tv).performClick();
        tapInDialog(screen, string(R.string.confirm_revoke));
        tradeLogin(screen, TRADE_PASSWORD);
        assertEquals(6, order(screen, "19000004").get("status").getAsInt());
        // the list moves it to the finished orders: no open order of one today
        boolean counted = screen.waitUntil(5000, () -> shown(account).contains(string(R.string.today_order_amount, 0, 1)));
        assertTrue(shown(account), counted);
        screen.screenshot(account, "cancelled");
    }

    /** The trade login asks again after a wrong trade password; the right one unlocks trading on the order screen. */
    @Test
    public void tradeLoginAfterWrongPassword() throws Exception {
        TradeOrderActivity order = buyScreen(TradeScreens.tradeTab(screen), "00700.HK");
        assertFalse(SingleManager.getUserInfo().isTradeUnlocked());
        order.findViewById(R.id.unlock_trade_btn).performClick();
        screen.waitFor(500);
        // the login dialog shows the password line it reads, not the six boxes, and its buttons side by side
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View input = dialog.findViewById(R.id.password_et), cancel = dialog.findViewById(R.id.tv_cancel), confirm = dialog.findViewById(R.id.tv_confirm);
        assertTrue(input.isShown() && input.getWidth() > 0 && !dialog.findViewById(R.id.grid_password_view).isShown());
        assertTrue(cancel.isShown() && cancel.getWidth() > 0 && cancel.getTop() == confirm.getTop() && cancel.getRight() <= confirm.getLeft());
        tradeLogin(screen, "111111");
        assertTrue(order.findViewById(R.id.unlock_trade_btn).isShown());
        tradeLogin(screen, TRADE_PASSWORD);
        assertTrue(SingleManager.getUserInfo().isTradeUnlocked());
        assertTrue(order.findViewById(R.id.buy_btn).isShown());
        assertFalse(order.findViewById(R.id.unlock_trade_btn).isShown());
        screen.screenshot(order, "unlocked");
    }

    /** The more-functions screen, opened from the trade tab. */
    private MoreActivity more(FragmentActivity main) {
        tapRow(screen, main, string(R.string.more));
        return screen.follow(main, MoreActivity.class);
    }

    /** The trade tab's Orders lists the week's HK orders; a row opens its detail with the order's records. */
    @Test
    public void orderRecordsAndDetail() throws Exception {
        // an order of HSBC too, listed in English: its name ends in an ellipsis where it doesn't fit
        JsonObject hsbc = order(screen, "19000001").deepCopy();
        hsbc.addProperty("orderId", "19000009");
        hsbc.addProperty("symbol", "00005");
        TradeScreens.account(screen).getAsJsonArray("orders").add(hsbc);
        int language = com.yx.basic.common.AppConfig.getLanguageType();
        com.yx.basic.common.AppConfig.setLanguageType(3);
        FragmentActivity main = TradeScreens.tradeTab(screen);
        tapRow(screen, main, string(R.string.all_order));
        AllOrderActivity records = screen.follow(main, AllOrderActivity.class);
        String texts = shown(records);
        assertTrue(texts, texts.contains("00700.HK") && texts.contains("09988.HK"));
        assertFalse(texts, texts.contains("AAPL"));
        screen.screenshot(records, "order-records");
        TextView name = TradeScreens.row(records.getWindow().getDecorView(), "00005.HK").findViewById(R.id.stock_name_tv);
        assertTrue(name.getText() + " is cut", "HSBC HOLDINGS".contentEquals(name.getText()) && name.getLayout().getEllipsisCount(0) > 0);
        com.yx.basic.common.AppConfig.setLanguageType(language);
        // its date filter opens on its presets
        records.findViewById(R.id.tv_date).performClick();
        View filter = org.robolectric.Shadows.shadowOf(records.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(ScreenTestRule.texts(filter), ScreenTestRule.texts(filter).contains(records.getResources().getStringArray(R.array.order_date_filter)[1]));
        filter.findViewById(R.id.btn_cancel).performClick();
        tapRow(screen, records, "00700.HK");
        OrderDetailActivity detail = screen.follow(records, OrderDetailActivity.class);
        texts = shown(detail);
        assertTrue(texts, texts.contains("372.4") && texts.contains("200"));
        // named, and its records' steps too, in the app's language (traditional by default)
        assertTrue(texts, texts.contains("騰訊控股") && texts.contains("委託下單"));
        screen.screenshot(detail, "order-detail");
    }

    /** Coming back to a finished order's detail shows it as it was, its final state and fees once. */
    @Test
    public void orderDetailShownAgain() throws Exception {
        TradeScreens.tradeTab(screen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("entrustId", "19000003");
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        screen.waitFor(1500);
        String first = shown(detail.get());
        detail.pause().stop().restart().start().resume();
        screen.waitFor(1500);
        assertEquals(first, shown(detail.get()));
    }

    /** More, Statements: the account's statements of the last months are listed, a range picked in the date filter narrows them; a tap downloads one and opens the viewer. */
    @Test
    public void statements() throws Exception {
        MoreActivity more = more(TradeScreens.tradeTab(screen));
        tapRow(screen, more, string(R.string.end_order_text));
        EndOrderActivity statements = screen.follow(more, EndOrderActivity.class);
        String texts = shown(statements);
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 3 * 86400000L));
        assertTrue(texts, texts.contains(day));
        android.view.ViewGroup list = statements.findViewById(R.id.mRecyclerView);
        int heads = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View head = list.getChildAt(i).findViewById(R.id.item_top_title);
            if (head.getVisibility() != View.VISIBLE) continue;
            heads++;
            assertEquals(7, ((TextView) head.findViewById(R.id.title_date)).getText().length()); // one head a month, "yyyy-MM"
        }
        assertTrue(heads < list.getChildCount());
        assertEquals(string(R.string.end_order_text), ((TitleBar) statements.findViewById(R.id.tb_title)).getTitle());
        screen.screenshot(statements, "statements");
        // the account filter opens the list of accounts under it
        statements.findViewById(R.id.tv_settle_account).performClick();
        screen.waitFor(300);
        android.widget.PopupWindow accounts = org.robolectric.Shadows.shadowOf(statements.getApplication()).getLatestPopupWindow();
        assertTrue(accounts != null && accounts.isShowing());
        String names = ScreenTestRule.texts(accounts.getContentView());
        assertTrue(names, names.contains(string(R.string.option_account_text)));
        accounts.dismiss();
        // the date filter: a range picked on its wheels, 12 to 5 days ago, lists the statement of 10 days ago alone
        statements.findViewById(R.id.tv_settle_date).performClick();
        View filter = org.robolectric.Shadows.shadowOf(statements.getApplication()).getLatestPopupWindow().getContentView();
        pickDay(filter, R.id.range_from, 12);
        pickDay(filter, R.id.range_to, 5);
        filter.findViewById(R.id.btn_confirm).performClick();
        String tenDays = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 10 * 86400000L));
        assertTrue(shown(statements), screen.waitUntil(5000, () -> shown(statements).contains(tenDays) && !shown(statements).contains(day)));
        screen.screenshot(statements, "statements-range");
        TradeScreens.row(statements.getWindow().getDecorView(), tenDays).findViewById(R.id.layout_content).performClick();
        assertTrue(screen.waitUntil(5000, () -> org.robolectric.Shadows.shadowOf(statements).peekNextStartedActivity() != null));
        Activity viewer = screen.follow(statements, PdfActivity.class);
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) viewer.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/pdfjs/web/viewer.html?file="));
        assertEquals(string(R.string.daily_settlement_text), ((TitleBar) viewer.findViewById(R.id.title_bar)).getTitle());
        screen.screenshot(viewer, "statement-viewer");
    }

    /** Taps a side of the date filter's range and turns its wheels, as a user does, to the day daysAgo days before today. */
    private static void pickDay(View filter, int side, int daysAgo) {
        filter.findViewById(side).performClick();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -daysAgo);
        int[] values = {day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH)};
        android.view.ViewGroup wheels = filter.findViewById(R.id.wheelview);
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            ReflectionHelpers.<NumberPicker.OnValueChangeListener>getField(wheel, "mOnValueChangeListener").onValueChange(wheel, old, values[i]);
        }
    }

    /** An activity banner given two banners pages through both of them. */
    @Test
    public void activityBannerShowsItsBanners() throws Exception {
        FragmentActivity main = TradeScreens.tradeTab(screen);
        ActivityBannerLayout layout = new ActivityBannerLayout(main, null);
        ((android.view.ViewGroup) main.findViewById(android.R.id.content)).addView(layout);
        layout.setData(java.util.Arrays.asList(new BannerData(), new BannerData()));
        screen.waitFor(300);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) ((android.view.ViewGroup) layout.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
        screen.screenshot(main, "activity-banner");
    }

    /** The trade tab's More lists the trade, fund and account functions; Orders opens the HK order records. */
    @Test
    public void moreFunctions() throws Exception {
        MoreActivity more = more(TradeScreens.tradeTab(screen));
        String texts = shown(more);
        for (int id : new int[]{R.string.all_order, R.string.op_deposit, R.string.op_withdraw, R.string.end_order_text}) {
            assertTrue(texts, texts.contains(string(id)));
        }
        screen.screenshot(more, "more");
        tapRow(screen, more, string(R.string.all_order));
        AllOrderActivity records = screen.follow(more, AllOrderActivity.class);
        assertTrue(shown(records), shown(records).contains("00700.HK"));
    }
}
