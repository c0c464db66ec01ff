package com.fentalor.stock.module.trade;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.user.CaptchaActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.views.GridPasswordView;
import com.fentalor.stock.views.PhoneInputView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class TradeExploreTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void explore() throws Exception {
        FragmentActivity main = TradeScreens.signedInMain(screen);
        System.out.println("login finishing " + true);
        main.findViewById(R.id.radio_trade).performClick();
        screen.waitFor(3000);
        System.out.println("FRAG " + main.getSupportFragmentManager().findFragmentByTag("trade"));
        System.out.println("TEXTS\n" + ScreenTestRule.texts(main.getWindow().getDecorView()));
        screen.screenshot(main, "explore-trade-tab");
        android.view.View decor = main.getWindow().getDecorView();
        android.view.View hkCard = TradeScreens.row(decor, "HK stock account");
        hkCard.findViewById(R.id.v_assets_info).performClick();
        android.app.Activity account = screen.follow(main, com.fentalor.stock.module.trade.hold.AccountActivity.class);
        screen.waitFor(2000);
        System.out.println("ACCOUNT\n" + ScreenTestRule.texts(account.getWindow().getDecorView()));
        screen.screenshot(account, "explore-account");
        ScreenTestRule.findText(decor, "More").performClick();
        screen.waitFor(500);
        android.app.Activity more = screen.follow(main, com.fentalor.stock.module.trade.hold.MoreActivity.class);
        System.out.println("MORE\n" + ScreenTestRule.texts(more.getWindow().getDecorView()));
        screen.screenshot(more, "explore-more");
        ScreenTestRule.findText(decor, "Orders").performClick();
        screen.waitFor(500);
        android.app.Activity orders = screen.follow(main, com.fentalor.stock.module.trade.order.AllOrderActivity.class);
        screen.waitFor(2000);
        System.out.println("ORDERS\n" + ScreenTestRule.texts(orders.getWindow().getDecorView()));
        screen.screenshot(orders, "explore-orders");
    }
}
