package com.fentalor.stock.module.quote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.google.gson.JsonObject;
import com.yx.basic.common.SingleManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps the warrant, option, alert and monitor tests share: a screen opened by its in-app link,
 * the demo user signed in, and waiting for texts on a screen.
 */
public final class DerivativeScreens {
    private DerivativeScreens() {
    }

    /** Opens the screen of an in-app link (fentaLor-goto://route) as the app's router builds it. */
    @SuppressWarnings("unchecked")
    public static Activity link(ScreenTestRule screen, String route) throws ClassNotFoundException {
        Intent intent = SingleManager.getGotoNativeTools().buildIntent(RuntimeEnvironment.getApplication(), "fentaLor-goto://" + route);
        return screen.start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public static FragmentActivity openMain(ScreenTestRule screen) {
        return screen.start(MainActivity.class);
    }

    /** The warrants page of the market tab (after Hong Kong and US), as a user opens it. */
    public static Fragment warrantOverview(ScreenTestRule screen, FragmentActivity main) {
        main.findViewById(R.id.radio_market).performClick();
        screen.waitFor(1500);
        Fragment market = main.getSupportFragmentManager().findFragmentByTag("market");
        ViewPager pager = market.requireView().findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        screen.waitFor(2500);
        return (Fragment) pager.getAdapter().instantiateItem(pager, 2);
    }

    /** Signs the seed's demo user in as a finished login does. */
    public static void signIn(ScreenTestRule screen) {
        JsonObject user = screen.server().getStore().userBy("phoneNumber", "13800000001");
        screen.signIn(user);
    }

    /** Waits up to 8 s until the activity shows every text; returns what it shows. */
    public static String waitForTexts(ScreenTestRule screen, Activity activity, String... texts) {
        return waitForTexts(screen, activity.getWindow().getDecorView(), texts);
    }

    public static String waitForTexts(ScreenTestRule screen, View view, String... texts) {
        screen.waitUntil(15000, () -> {
            String shown = ScreenTestRule.texts(view);
            for (String text : texts) {
                if (!shown.contains(text)) return false;
            }
            return true;
        });
        return ScreenTestRule.texts(view);
    }

    /** The first view under root whose tag equals tag, or null. */
    public static View withTag(View root, Object tag) {
        if (tag.equals(root.getTag())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTag(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }
}
