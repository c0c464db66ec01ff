/*
 * Tests price alerts end to end under Robolectric: each test signs in, opens a stock's alert list
 * by in-app link, and steps through the alert type and value screens. The first test checks what
 * the server then lists; the second checks the note shown when the value is missing. The delete
 * test seeds two alerts straight through the app's HTTP loader, using rule to build each request
 * body and await to read the first answer. It then deletes one stock's alerts from the my-alerts
 * screen and checks both the server's count and the list shown.
 */
package com.fentalor.stock.module.quote.stockquote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.DerivativeScreens;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.model.http.api.stock.remind.request.AddStockRemindRequestBody;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Price alerts set for a stock and the list of all my alerts, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StockAlertsTest {
    /**
     * Each test gets its own rule, used to sign in, open links, follow launched activities and
     * wait.
     */
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /** Add a "price rises to" alert (link stock_price_remind); the stock's alerts then list it. */
    @Test
    public void addPriceAlert() throws Exception {
        // Alerts belong to the signed-in user, so sign-in must come before the list is opened.
        DerivativeScreens.signIn(screen);
        Activity list = DerivativeScreens.link(screen, "stock_price_remind?market=hk&code=00700");
        list.findViewById(R.id.btn_add_container).performClick();
        Activity types = screen.follow(list, WaringTypeActivity.class);
        RecyclerView typeList = types.findViewById(R.id.recycler_view);
        // The second row of the type list is chosen. Tapping it launches the value screen.
        typeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity set = screen.follow(types, WarningSetActivity.class);
        ((EditText) set.findViewById(R.id.edit_input)).setText("420");
        // title_right_tv saves the alert. Success is judged only by the value screen finishing
        // within 5 s.
        set.findViewById(R.id.title_right_tv).performClick();
        assertTrue("the alert was not saved", screen.waitUntil(5000, set::isFinishing));

        // Opening the link again reloads the stock's alerts from the server, so the 420 shown
        // comes from what was saved.
        Activity again = DerivativeScreens.link(screen, "stock_price_remind?market=hk&code=00700");
        String shown = DerivativeScreens.waitForTexts(screen, again, "420");
        assertTrue(shown, shown.contains("420"));
        screen.screenshot(again, "stock-alerts");
    }

    /** An alert without its value is refused with a note and the screen stays open. */
    @Test
    public void alertNeedsValue() throws Exception {
        DerivativeScreens.signIn(screen);
        Activity list = DerivativeScreens.link(screen, "stock_price_remind?market=hk&code=00700");
        list.findViewById(R.id.btn_add_container).performClick();
        Activity types = screen.follow(list, WaringTypeActivity.class);
        ((RecyclerView) types.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity set = screen.follow(types, WarningSetActivity.class);
        // Saving with the value field left empty.
        set.findViewById(R.id.title_right_tv).performClick();
        screen.waitFor(300);
        // The toast uses its own layout, so its text is found by id. It is compared with the app's
        // string resource so the check holds in any language.
        TextView note = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_tv);
        assertEquals(set.getString(R.string.please_input_warning_value), note.getText().toString());
        // A refused save must leave the value screen open.
        assertFalse(set.isFinishing());
    }

    /** My alerts (from a stock's alerts) lists every stock with alerts; deleting one stock's alerts removes it. */
    @Test
    public void myAlertsDelete() throws Exception {
        DerivativeScreens.signIn(screen);
        NewsHttpLoader loader = new NewsHttpLoader();
        // Seeds two alerts on different markets with condition types 1 and 2. Both must succeed
        // before the screens open.
        assertTrue(await(loader.stockPriceWarning(rule("hk", "00700", 1, 420))).isSuccess());
        assertTrue(await(loader.stockPriceWarning(rule("us", "AAPL", 2, 150))).isSuccess());

        Activity stockAlerts = DerivativeScreens.link(screen, "stock_price_remind?market=hk&code=00700");
        ((TitleBar) stockAlerts.findViewById(R.id.title_bar)).getRightView().performClick();
        Activity list = screen.follow(stockAlerts, MyWarningActivity.class);
        String shown = DerivativeScreens.waitForTexts(screen, list, "騰訊控股", "蘋果");
        assertTrue(shown, shown.contains("騰訊控股") && shown.contains("蘋果"));
        screen.screenshot(list, "my-alerts");

        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Deletes the first row's alerts, then confirms in the dialog by the localized confirm
        // text.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.warning_del_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ScreenTestRule.findText(confirm.getWindow().getDecorView(), list.getString(R.string.confirm)).performClick();
        // Gives the delete 1.5 s to reach the server before its count is read.
        screen.waitFor(1500);
        assertEquals(1, await(loader.getAllWarnings()).getData().getStockList().size());
        shown = ScreenTestRule.texts(list.getWindow().getDecorView());
        // Whichever stock row 0 held, the two names must no longer both be shown.
        assertFalse(shown, shown.contains("騰訊控股") && shown.contains("蘋果"));
    }

    /** The first answer of a call whose result the app hands to the main thread. */
    private <T> T await(Observable<T> call) {
        // test() subscribes at once. The wait polls until a value arrives, since the app delivers
        // the result on the main thread. If nothing comes within 5 s, get(0) throws.
        TestObserver<T> result = call.test();
        screen.waitUntil(5000, () -> !result.values().isEmpty());
        return result.values().get(0);
    }

    /**
     * Builds an alert request with status and notify type both fixed at 1. Only the market, code,
     * condition type and value vary per call.
     */
    private static AddStockRemindRequestBody rule(String market, String code, int type, double value) {
        AddStockRemindRequestBody body = new AddStockRemindRequestBody();
        body.setStockMarket(market);
        body.setStockCode(code);
        body.setStatus(1);
        body.setNotifyType(1);
        body.setConditionShowType(type);
        body.setConditionValue(value);
        return body;
    }
}
