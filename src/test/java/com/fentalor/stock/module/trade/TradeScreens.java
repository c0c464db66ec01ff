package com.fentalor.stock.module.trade;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.user.CaptchaActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.views.AuthInputView;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.PhoneInputView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.UserEndpoints;

/**
 * Steps the trade tests share: the trade tab with the seed's demo user signed in through the Me
 * tab's login, the trade password dialog, list rows, dialog buttons and the server's orders.
 */
public final class TradeScreens {
    static final String PHONE = "13800000001";
    public static final String TRADE_PASSWORD = "246810";

    private TradeScreens() {
    }

    /** Opens the main screen, signs the demo user in from the Me tab (phone, SMS captcha) and shows the trade tab. */
    static FragmentActivity tradeTab(ScreenTestRule screen) {
        FragmentActivity main = screen.start(MainActivity.class);
        main.findViewById(R.id.radio_mine).performClick();
        screen.waitFor(800);
        main.findViewById(R.id.click_login_layout).performClick();
        LoginActivity login = screen.follow(main, LoginActivity.class);
        PhoneInputView phone = login.findViewById(R.id.phone_number_et);
        phone.setAreaCode("86");
        phone.getEditText().setText(PHONE);
        ((CheckBox) login.findViewById(R.id.cb_policy)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        screen.waitFor(800);
        CaptchaActivity captcha = screen.follow(login, CaptchaActivity.class);
        ((GridPasswordView) captcha.findViewById(R.id.grid_password_view))
                .setPassword(UserEndpoints.lastCaptcha(screen.server().getStore(), "86", PHONE));
        screen.waitFor(1000);
        // the device's settings differ from the account's: keep the account's
        if (!captcha.isFinishing()) tapInDialog(screen, string(R.string.settings_unmatch_account));
        if (!screen.waitUntil(3000, captcha::isFinishing)) throw new AssertionError("login did not finish");
        main.findViewById(R.id.radio_trade).performClick();
        screen.waitFor(2500);
        return main;
    }

    /** Types the trade password into the trade login dialog shown last and confirms it. */
    public static void tradeLogin(ScreenTestRule screen, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no trade password dialog");
        ((AuthInputView) dialog.findViewById(R.id.password_et)).getEditText().setText(password);
        dialog.findViewById(R.id.tv_confirm).performClick();
        screen.waitFor(1500);
    }

    /** Taps the view showing text in the dialog shown last. */
    public static void tapInDialog(ScreenTestRule screen, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog is showing");
        TextView button = ScreenTestRule.findText(dialog.getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError(text + " not in dialog:\n" + ScreenTestRule.texts(dialog.getWindow().getDecorView()));
        button.performClick();
        screen.waitFor(1000);
    }

    /** Taps the list row (a direct child of a RecyclerView) that shows text. */
    static View tapRow(ScreenTestRule screen, Activity activity, String text) {
        return tapRow(screen, activity.getWindow().getDecorView(), text);
    }

    static View tapRow(ScreenTestRule screen, View root, String text) {
        View row = row(root, text);
        if (row == null) throw new AssertionError("no row shows " + text + ":\n" + ScreenTestRule.texts(root));
        row.performClick();
        screen.waitFor(800);
        return row(root, text);
    }

    /** The view of the activity's fragment of the given type. */
    static View fragmentView(FragmentActivity activity, Class<?> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the first clickable view at or above the text view showing text (e.g. a tab title). */
    static void tapText(ScreenTestRule screen, Activity activity, String text) {
        View view = ScreenTestRule.findText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError(text + " not shown:\n" + shown(activity));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        screen.waitFor(1500);
    }

    static View row(View root, String text) {
        View view = ScreenTestRule.findText(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    static String shown(Activity activity) {
        return ScreenTestRule.texts(activity.getWindow().getDecorView());
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The demo user's order with this id on the server, or null. */
    static JsonObject order(ScreenTestRule screen, String orderId) {
        for (JsonElement e : account(screen).getAsJsonArray("orders")) {
            if (orderId.equals(e.getAsJsonObject().get("orderId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The demo user's newest order on the server. */
    static JsonObject newestOrder(ScreenTestRule screen) {
        com.google.gson.JsonArray orders = account(screen).getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    static JsonObject account(ScreenTestRule screen) {
        return screen.server().getStore().object("trade").getAsJsonObject("accounts").getAsJsonObject("10000001");
    }

    /** The instrument's last price on the server. */
    static double last(ScreenTestRule screen, String market, String code) {
        return screen.server().getStore().instrument(market, code).get("last").getAsDouble();
    }
}
