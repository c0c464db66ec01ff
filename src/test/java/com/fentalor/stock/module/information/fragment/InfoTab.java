package com.fentalor.stock.module.information.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.utils.UserUtil;

/**
 * The info tab as a user reaches it: the main screen (behind the signature check), its third
 * bottom tab, and one of the news tabs the server lists.
 */
public final class InfoTab {
    private InfoTab() {
    }

    public static FragmentActivity open(ScreenTestRule screen) {
        // the app's start signs the guest in before the stand-in server of the test is up
        UserUtil.guestLoginIfNeeded();
        FragmentActivity main = screen.start(MainActivity.class);
        main.findViewById(R.id.radio_info).performClick();
        screen.waitUntil(5000, () -> pager(main) != null && pager(main).getAdapter() != null
                && pager(main).getAdapter().getCount() > 0);
        return main;
    }

    /** The pager of the news tabs (inside the info tab's own pager). */
    public static ViewPager pager(Activity main) {
        return main.findViewById(R.id.root_container) == null ? null
                : main.findViewById(R.id.root_container).findViewById(R.id.viewPager);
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
