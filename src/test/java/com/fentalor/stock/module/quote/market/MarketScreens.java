package com.fentalor.stock.module.quote.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Assume;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps the market, ranking and IPO tests share: the classes a test needs must be in the build
 * (otherwise it is skipped), the main screen and its tabs, the pages of the market and quotes
 * tabs, the texts a screen shows.
 */
final class MarketScreens {
    static final String MAIN = "com.fentalor.stock.enter.MainActivity";

    private MarketScreens() {
    }

    /** Skips the test while the app's start chain or one of the classes is not in the build. */
    static void assumeBuilt(String... classes) {
        try {
            Class.forName("com.fentalor.stock.base.ZaldavexHKApplication");
            Class.forName(MAIN);
            for (String name : classes) {
                Class.forName(name.contains(".") ? name : "com.fentalor.stock.module.quote.market." + name);
            }
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("not in the build yet: " + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    static FragmentActivity openMain(ScreenTestRule screen) throws Exception {
        return (FragmentActivity) screen.start((Class<? extends Activity>) Class.forName(MAIN));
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
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().getParent() != null
                    && pager.indexOfChild((View) f.getView()) >= 0 && f.getUserVisibleHint()) {
                return f;
            }
        }
        Object item = pager.getAdapter().instantiateItem(pager, index);
        return (Fragment) item;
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

    /** A screen class of the app by its simple name (in this package) or full name; loaded by name so the tests compile before the screens are in the build. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> cls(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name.contains(".") ? name : "com.fentalor.stock.module.quote.market." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    /** An intent for a screen of the app. */
    static Intent intent(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), cls(name));
    }

    /** Starts the activity an in-app link opens, as the router does (fentaLor-goto://...). */
    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
