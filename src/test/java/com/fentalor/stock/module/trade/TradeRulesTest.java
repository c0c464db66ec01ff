package com.fentalor.stock.module.trade;

import static com.fentalor.stock.module.trade.TradeScreens.TRADE_PASSWORD;
import static com.fentalor.stock.module.trade.TradeScreens.account;
import static com.fentalor.stock.module.trade.TradeScreens.string;
import static com.fentalor.stock.module.trade.TradeScreens.tapInDialog;
import static com.fentalor.stock.module.trade.TradeScreens.tapRow;
import static com.fentalor.stock.module.trade.TradeScreens.tradeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.support.skin.SkinManager;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.SchemeRouter;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.module.trade.order.TodayOrderFragment;
import com.fentalor.stock.views.TradeInputView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import java.util.Arrays;

/**
 * Rules the order entry rests on: the server's warning of a price far from the last one, which
 * the user confirms (and a buy at or above the last price fills into the holdings); an expired
 * trade session, for which the trade password is asked and the order sent again; an order
 * beyond the buying power, which is refused; and a warrant's risk disclosure, read before its order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class TradeRulesTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** The unlocked buy screen of the 00700 holding with a price and quantity typed, its Buy tapped. */
    private TradeOrderActivity buy(String price, String qty) {
        FragmentActivity main = TradeScreens.tradeTab(screen);
        tapRow(screen, main, "00700.HK").findViewById(R.id.layout_trade_buy).performClick();
        TradeOrderActivity order = screen.follow(main, TradeOrderActivity.class);
        order.findViewById(R.id.unlock_trade_btn).performClick();
        screen.waitFor(500);
        tradeLogin(screen, TRADE_PASSWORD);
        ((TradeInputView) order.findViewById(R.id.price_et)).setText(price);
        ((TradeInputView) order.findViewById(R.id.count_et)).setText(qty);
        order.findViewById(R.id.buy_btn).performClick();
        screen.waitFor(1000);
        return order;
    }

    /** A buy 12% above the last price is warned of and submitted anyway; it fills at the last price into the holdings. */
    @Test
    public void farPriceIsConfirmedAndTheFilledBuyAddsToHoldings() throws Exception {
        double cash = account(screen).getAsJsonObject("cash").get("HKD").getAsDouble();
        TradeOrderActivity order = buy("430", "100");
        tapInDialog(screen, string(R.string.confirm_buy));
        // more than 10% above the last price: the server warns, the user submits anyway
        tapInDialog(screen, string(R.string.continue_submit));
        JsonObject placed = TradeScreens.newestOrder(screen);
        assertEquals(0, placed.get("status").getAsInt());
        assertEquals(500, holding(account(screen), "00700").get("currentAmount").getAsLong());
        assertTrue(account(screen).getAsJsonObject("cash").get("HKD").getAsDouble() < cash - 100 * 380);
        screen.waitFor(1500);
        // today's orders: code, price, filled average (the last price), quantity, filled quantity
        String today = ScreenTestRule.texts(TradeScreens.fragmentView(order, TodayOrderFragment.class));
        assertTrue(today, today.contains("00700.HK\n430\n383.8\n100\n100\n"));
    }

    /** A trade session expired on the server: the order's reply asks for the trade password, and the order is sent again. */
    @Test
    public void expiredTradeSessionAsksForThePasswordAndSendsAgain() throws Exception {
        buy("380", "100");
        int before = account(screen).getAsJsonArray("orders").size();
        screen.server().getStore().object("tradeSessions").entrySet().clear();
        tapInDialog(screen, string(R.string.confirm_buy));
        assertEquals(before, account(screen).getAsJsonArray("orders").size());
        tradeLogin(screen, TRADE_PASSWORD);
        assertEquals(before + 1, account(screen).getAsJsonArray("orders").size());
        assertEquals(380.0, TradeScreens.newestOrder(screen).get("entrustPrice").getAsDouble(), 1e-9);
    }

    /** A buy costing more than the buying power is refused with the server's reason, and nothing is placed. */
    @Test
    public void buyBeyondTheBuyingPowerIsRefused() throws Exception {
        TradeOrderActivity order = buy("380", "2000");
        int before = account(screen).getAsJsonArray("orders").size();
        tapInDialog(screen, string(R.string.confirm_buy));
        Dialog failed = ShadowDialog.getLatestDialog();
        String texts = ScreenTestRule.texts(failed.getWindow().getDecorView());
        assertTrue(texts, texts.contains(string(R.string.submit_failed)) && texts.contains("insufficient buying power"));
        assertEquals(before, account(screen).getAsJsonArray("orders").size());
        screen.screenshot(order, "rule-refused");
    }

    /** A warrant's buy asks for the risk disclosure: Confirm goes on to the order only once "I have read" is ticked; in night its dialogs read. */
    @Test
    public void derivativeBuyWaitsForTheRiskDisclosure() throws Exception {
        SkinManager.getInstance().loadSkin("night.skin", null, SkinManager.SKIN_LOADER_STRATEGY_ASSETS); // read in night too
        FragmentActivity main = TradeScreens.tradeTab(screen);
        SchemeRouter.handleSchemeUri((MainActivity) main, Uri.parse("zaldavex-hk://stock.app/stock_trade?market=hk&code=22011"));
        TradeOrderActivity order = screen.follow(main, TradeOrderActivity.class);
        order.findViewById(R.id.unlock_trade_btn).performClick();
        screen.waitFor(500);
        int title = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getCurrentTextColor();
        tradeLogin(screen, TRADE_PASSWORD);
        ((TradeInputView) order.findViewById(R.id.count_et)).setText("10000");
        order.findViewById(R.id.buy_btn).performClick();
        screen.waitFor(1000);
        Dialog risk = ShadowDialog.getLatestDialog();
        TextView confirm = risk.findViewById(R.id.confirm_btn);
        int text = order.getColor(R.color.dialogTextColor_night);
        assertEquals(Arrays.asList(text, order.getColor(R.color.textColorThird_night), text),
                Arrays.asList(title, confirm.getCurrentTextColor(), ((CheckBox) risk.findViewById(R.id.read_tip_cb)).getCurrentTextColor()));
        DetailScreens.tapAt(confirm, 1, 1);
        screen.waitFor(500);
        assertSame(risk, ShadowDialog.getLatestDialog());
        assertTrue(risk.isShowing());
        ((CheckBox) risk.findViewById(R.id.read_tip_cb)).setChecked(true);
        assertEquals(order.getColor(R.color.dialogOkBtnTextColor_night), confirm.getCurrentTextColor());
        DetailScreens.tapAt(confirm, 1, 1);
        screen.waitFor(500);
        tapInDialog(screen, string(R.string.confirm_buy));
        assertEquals("22011", TradeScreens.newestOrder(screen).get("symbol").getAsString());
    }

    private static JsonObject holding(JsonObject account, String symbol) {
        for (com.google.gson.JsonElement e : account.getAsJsonArray("holdings")) {
            if (symbol.equals(e.getAsJsonObject().get("symbol").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no holding " + symbol);
    }
}
