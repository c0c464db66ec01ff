package com.fentalor.stock.module.quote.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.response.LoginResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs Q1-Q5: the IPO centre, subscribing and changing a subscription, the US IPO declaration,
 * the subscription records with their detail, and the committed table, against the stand-in
 * server (IPOs IPO1001-IPO1005 of the seed; subscriptions are kept by the server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class IpoTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    private Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Signs the seed's demo user in, as a finished login does. */
    private void signIn() {
        JsonObject user = screen.server().getStore().userBy("phoneNumber", "13800000001");
        JsonObject login = screen.server().getStore().signIn(user);
        SingleManager.getUserManager().onLoginSuccess(new Gson().fromJson(login, LoginResponse.class));
        screen.waitFor(300);
    }

    private String shows(Activity activity, String... texts) {
        return MarketScreens.waitForTexts(screen, activity.getWindow().getDecorView(), texts);
    }

    /** Q1: the IPO centre (link fentaLor-goto://ipo_center) lists the IPOs open for subscription. */
    @Test
    public void q1IpoCentre() throws Exception {
        MarketScreens.assumeBuilt("NewStockCenterActivity");
        Activity centre = screen.start(MarketScreens.cls("NewStockCenterActivity"), intent(MarketScreens.cls("NewStockCenterActivity")).putExtra("defaultIndex", 1));
        String shown = shows(centre, "02590");
        assertTrue(shown, shown.contains("02590") && shown.contains("02630"));
        screen.screenshot(centre, "q1-ipo-centre");
    }

    /** Q2: subscribing to a Hong Kong IPO in cash posts an application the server keeps. */
    @Test
    public void q2Subscribe() throws Exception {
        MarketScreens.assumeBuilt("NewStockSubscribeActivity");
        signIn();
        Activity subscribe = screen.start(MarketScreens.cls("NewStockSubscribeActivity"), intent(MarketScreens.cls("NewStockSubscribeActivity")).putExtra("ipoID", "IPO1001"));
        shows(subscribe, "02590");
        screen.screenshot(subscribe, "q2-subscribe");
        View now = subscribe.findViewById(R.id.tv_subscribe_now);
        now.performClick();
        screen.waitFor(2000);
        int kept = screen.server().getStore().list("marketIpoRecords").size();
        assertEquals(1, kept);
        screen.screenshot(subscribe, "q2-subscribed");
    }

    /** Q3: the US IPO declaration (link ipo_purchase_order?exchangeType=5) shows the FINRA rules and, signed, opens the subscription. */
    @Test
    public void q3UsDeclaration() throws Exception {
        MarketScreens.assumeBuilt("UsSubscribeConfirmActivity");
        signIn();
        Activity declare = screen.start(MarketScreens.cls("UsSubscribeConfirmActivity"),
                intent(MarketScreens.cls("UsSubscribeConfirmActivity")).putExtra("ipoID", "IPO1003").putExtra("stockCode", "CRWV"));
        String rule = RuntimeEnvironment.getApplication().getString(R.string.ecm_rule_5130);
        String shown = shows(declare, rule);
        assertTrue(shown, shown.contains(rule));
        screen.screenshot(declare, "q3-us-declaration");
    }

    /** Q4: a subscription shows in the records (US tab) and its detail opens from the row. */
    @Test
    public void q4Records() throws Exception {
        MarketScreens.assumeBuilt("NewStockSubscribeRecordActivity", "NewStockSubscribeRecordDetailActivity");
        signIn();
        JsonObject user = screen.server().getStore().userBy("phoneNumber", "13800000001");
        JsonObject rec = new JsonObject();
        rec.addProperty("uuid", user.get("uuid").getAsLong());
        rec.addProperty("applyId", "AP-TEST-1");
        rec.addProperty("ipoId", "IPO1003");
        rec.addProperty("ecmId", "ECM3001");
        rec.addProperty("stockCode", "CRWV");
        rec.addProperty("stockName", "CoreWeave");
        rec.addProperty("exchangeType", 5);
        rec.addProperty("moneyType", 1);
        rec.addProperty("applyType", 3);
        rec.addProperty("applyQuantity", 30);
        rec.addProperty("applyAmount", 1410.0);
        rec.addProperty("totalAmount", 1415.0);
        rec.addProperty("status", 10);
        rec.addProperty("statusName", "Submitted");
        screen.server().getStore().list("marketIpoRecords").add(rec);
        Activity records = screen.start(MarketScreens.cls("NewStockSubscribeRecordActivity"), intent(MarketScreens.cls("NewStockSubscribeRecordActivity")).putExtra("defaultIndex", 1));
        String shown = shows(records, "CRWV");
        assertTrue(shown, shown.contains("CRWV"));
        screen.screenshot(records, "q4-records");
        Activity detail = screen.start(MarketScreens.cls("NewStockSubscribeRecordDetailActivity"),
                intent(MarketScreens.cls("NewStockSubscribeRecordDetailActivity")).putExtra("applyId", "AP-TEST-1").putExtra("applyMode", "3"));
        shown = shows(detail, "CRWV");
        assertTrue(shown, shown.contains("CRWV"));
        screen.screenshot(detail, "q4-record-detail");
    }

    /** Q5: the committed table lists the IPOs applied for through the bookings. */
    @Test
    public void q5CommittedTable() throws Exception {
        MarketScreens.assumeBuilt("CommittedTableActivity");
        signIn();
        Activity table = screen.start(MarketScreens.cls("CommittedTableActivity"), intent(MarketScreens.cls("CommittedTableActivity")).putExtra("market", "hk"));
        String shown = shows(table, "2025-06-10");
        assertTrue(shown, shown.contains("2025-06-10"));
        screen.screenshot(table, "q5-committed");
    }
}
