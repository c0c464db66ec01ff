package com.fentalor.stock.module.trade;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.user.CaptchaActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.PhoneInputView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.UserEndpoints;

/** Steps the trade tests share: the main screen with the seed's demo user signed in through the Me tab's login. */
final class TradeScreens {
    static final String PHONE = "13800000001";

    private TradeScreens() {
    }

    /** Opens the main screen and signs the demo user in from the Me tab (phone and SMS captcha), keeping the account's settings. */
    static FragmentActivity signedInMain(ScreenTestRule screen) {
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
        if (!captcha.isFinishing()) tapInDialog(screen, RuntimeEnvironment.getApplication().getString(R.string.settings_unmatch_account));
        if (!screen.waitUntil(3000, captcha::isFinishing)) throw new AssertionError("login did not finish");
        return main;
    }

    /** Taps the view showing text in the dialog shown last. */
    static void tapInDialog(ScreenTestRule screen, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog is showing");
        TextView button = ScreenTestRule.findText(dialog.getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError(text + " not in dialog:\n" + ScreenTestRule.texts(dialog.getWindow().getDecorView()));
        button.performClick();
        screen.waitFor(800);
    }

    /** The list row (a direct child of a RecyclerView) that shows text, or null. */
    static View row(View root, String text) {
        View view = ScreenTestRule.findText(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }
}
