package com.fentalor.stock.module.quote.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.utils.CommonUtils;
import com.yx.basic.model.http.api.user.response.UserUIConfigResponse;

/**
 * Steps the market, ranking and IPO tests share: the main screen and its tabs, the pages of the
 * market and quotes tabs, the texts a screen shows.
 */
final class MarketScreens {
    private MarketScreens() {
    }

    static FragmentActivity openMain(ScreenTestRule screen) {
        return screen.start(MainActivity.class);
    }

    /** Opens an in-app link (fentaLor-goto://...) from the main screen as its entrances do; returns the screen it starts. */
    static <T extends android.app.Activity> T openLink(ScreenTestRule screen, String link, Class<T> expected) {
        FragmentActivity main = openMain(screen);
        CommonUtils.handleJump(main, UserUIConfigResponse.JUMP_APP, link, false);
        screen.waitFor(300);
        return screen.follow(main, expected);
    }

    /** Signs the seed's demo user in, as a finished login does. */
    static void signIn(ScreenTestRule screen) {
        screen.signIn(screen.server().getStore().userBy("phoneNumber", "13800000001"));
    }

    /** Taps a bottom tab and returns the tab's fragment (tags: price, market, info, trade, me). */
    static Fragment openTab(ScreenTestRule screen, FragmentActivity main, int tabId, String tag) {
        main.findViewById(tabId).performClick();
        screen.waitFor(1500);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Shows page index of the quotes tab (1 HK, 2 US, 4 A-shares, 5 northbound, 6 southbound, 7 commodities). */
    static Fragment quotesPage(ScreenTestRule screen, FragmentActivity main, int index) {
        Fragment quotes = openTab(screen, main, R.id.radio_optional, "price");
        return page(screen, quotes, R.id.view_pager, index);
    }

    /** Shows page index of the market tab (0 HK, 1 US, then warrants). */
    static Fragment marketPage(ScreenTestRule screen, FragmentActivity main, int index) {
        Fragment market = openTab(screen, main, R.id.radio_market, "market");
        return page(screen, market, R.id.viewpager, index);
    }

    private static Fragment page(ScreenTestRule screen, Fragment host, int pagerId, int index) {
        ViewPager pager = host.requireView().findViewById(pagerId);
        pager.setCurrentItem(index, false);
        screen.waitFor(2500);
        // the pagers resume only the page on screen
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f.isResumed() && f.getView() != null && f.getView().getParent() == pager) return f;
        }
        throw new AssertionError("no page resumed at " + index);
    }

    /** Scrolls the tallest list under view down, a few rows at a time, until it shows text, then half a screen on; returns what it shows. */
    static String scrollTo(ScreenTestRule screen, View view, String text) {
        RecyclerView list = tallestList(view, null);
        int row = 0;
        for (; list != null && row < list.getAdapter().getItemCount() && !ScreenTestRule.texts(view).contains(text); row += 2) {
            list.scrollToPosition(row);
            screen.waitFor(300);
        }
        if (row > 0) {
            list.scrollBy(0, list.getHeight() / 2); // and what follows it
            screen.waitFor(300);
        }
        return waitForTexts(screen, view, text);
    }

    private static RecyclerView tallestList(View view, RecyclerView best) {
        if (view instanceof RecyclerView && view.isShown() && (best == null || view.getHeight() > best.getHeight())) best = (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) best = tallestList(((ViewGroup) view).getChildAt(i), best);
        }
        return best;
    }

    /** Taps view, or the row holding it: its nearest clickable ancestor. */
    static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** The first text view under view whose text starts with prefix, or null. */
    static TextView textStarting(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textStarting(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the view shows every text; returns what it shows. */
    static String waitForTexts(ScreenTestRule screen, View view, String... texts) {
        screen.waitUntil(8000, () -> {
            String shown = ScreenTestRule.texts(view);
            for (String t : texts) {
                if (!shown.contains(t)) return false;
            }
            return true;
        });
        return ScreenTestRule.texts(view);
    }
}
