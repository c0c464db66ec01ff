package com.fentalor.stock.module.information.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Assume;

/**
 * The info tab as a user reaches it: the main screen (behind the signature check), its third
 * bottom tab, and one of the news tabs the server lists.
 */
public final class InfoTab {
    private InfoTab() {
    }

    /** Skips the test while one of the classes is not in the build yet. */
    public static Class<?> inBuild(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(name + " is not in the build yet", e);
            return null;
        }
    }

    /** A new instance of the app's fragment of that name (skips while it is not in the build). */
    public static Fragment fragment(String name) throws Exception {
        return (Fragment) inBuild(name).getDeclaredConstructor().newInstance();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activity(String name) {
        return (Class<? extends Activity>) inBuild(name);
    }

    @SuppressWarnings("unchecked")
    public static FragmentActivity open(ScreenTestRule screen) {
        inBuild("com.fentalor.stock.base.ZaldavexHKApplication");
        FragmentActivity main = (FragmentActivity) screen.start(
                (Class<? extends Activity>) inBuild("com.fentalor.stock.enter.MainActivity"));
        main.findViewById(R.id.radio_info).performClick();
        screen.waitUntil(5000, () -> pager(main) != null && pager(main).getAdapter() != null
                && pager(main).getAdapter().getCount() > 0);
        return main;
    }

    public static ViewPager pager(Activity main) {
        return main.findViewById(R.id.viewPager);
    }

    /** Selects the news tab with this title and returns its page. */
    public static Fragment select(ScreenTestRule screen, FragmentActivity main, String title) {
        ViewPager pager = pager(main);
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.contentEquals(adapter.getPageTitle(i))) {
                pager.setCurrentItem(i, false);
                screen.waitFor(2000);
                return (Fragment) adapter.instantiateItem(pager, i);
            }
        }
        throw new AssertionError("no news tab " + title);
    }
}
