/*
 * Checks the info tab's news pager against the "news" object in the server's store: the tab titles
 * and their order, the error state and retry when the tab list fails, a deep link that opens on
 * the 7x24 tab, and the pages after the news fragment's view is rebuilt. The tests change the
 * store returned by screen.server() in place, so the app's next request sees the change without
 * restarting anything.
 */
package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.market.CommunityFragment;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.views.state.StateLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The info tab shows the news tabs the server lists; the 7x24 link opens it on that tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class NewsInformationFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /**
     * Reads the titles from the adapter the pager holds at call time, so after a rebuild it
     * reflects the new adapter. A null page title would throw here.
     */
    private List<String> titles(FragmentActivity main) {
        PagerAdapter tabs = InfoTab.pager(main).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.add(tabs.getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void infoTabShowsTheServersNewsTabs() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        // The list must match both the server's tab order and the exact titles. This order also
        // fixes the positions used by the rebuild test below.
        assertEquals(Arrays.asList("Recommended", "Featured", "HK & US", "IPO", "7x24", "Calendar", "Watchlist"), titles(main));
        screen.screenshot(main, "info-tabs");
    }

    @Test
    public void failedTabListShowsErrorAndReloadBringsTheTabs() {
        // The original tabs element is kept so it can be put back before the retry.
        JsonObject news = screen.server().getStore().object("news");
        JsonElement tabs = news.get("tabs");
        news.addProperty("tabs", "unavailable"); // the server fails (500)
        FragmentActivity main = InfoTab.open(screen);
        // The error view is looked up inside root_container, the same container InfoTab.pager
        // searches, so it belongs to the news fragment's state layout.
        StateLayout state = main.findViewById(R.id.root_container).findViewById(R.id.state_layout);
        assertTrue(state.getErrorView().isShown());

        // The tabs are restored before the click, so the reload triggered by the error view gets
        // the seven original tabs.
        news.add("tabs", tabs);
        state.getErrorView().performClick();
        assertTrue(screen.waitUntil(5000, () -> InfoTab.pager(main).getAdapter() != null));
        // Seven tabs again, one for each title expected in infoTabShowsTheServersNewsTabs.
        assertEquals(7, InfoTab.pager(main).getAdapter().getCount());
    }

    @Test
    public void flashNewsLinkOpensThe7x24Tab() {
        // The intent carries both the URI, whose tag query selects the tab, and an explicit
        // MainActivity component, so the activity starts directly with the link as its data.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaldavex-hk://stock.app/main?tag=seven_days_info"),
                RuntimeEnvironment.getApplication(), MainActivity.class);
        FragmentActivity main = screen.start(MainActivity.class, link);
        // Unlike InfoTab.open, nothing clicks the info radio button here, so the link alone has to
        // bring up the info tab and its pager.
        assertTrue(screen.waitUntil(5000, () -> InfoTab.pager(main) != null && InfoTab.pager(main).getAdapter() != null));
        ViewPager pager = InfoTab.pager(main);
        assertEquals("7x24", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    /** The info tab's view built again, after the server dropped a tab, shows each tab's own page. */
    @Test
    public void rebuiltViewShowsThePagesOfTheNewTabs() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        // Removing index 1 drops "Featured" and leaves six tabs. The 7x24 tab moves from position
        // 4 to 3.
        screen.server().getStore().object("news").getAsJsonArray("tabs").remove(1);
        // The main screen's fragment tagged "info" hosts the news fragment as its first child
        // fragment.
        CommunityFragment community = (CommunityFragment) main.getSupportFragmentManager().findFragmentByTag("info");
        FragmentManager fm = community.getChildFragmentManager();
        NewsInformationFragment news = (NewsInformationFragment) fm.getFragments().get(0);
        // Detaching and then attaching with commitNow destroys and recreates the fragment's view
        // synchronously, so it loads the shortened tab list again.
        fm.beginTransaction().detach(news).commitNow();
        fm.beginTransaction().attach(news).commitNow();
        assertTrue(screen.waitUntil(5000, () -> InfoTab.pager(main).getAdapter() != null && titles(main).size() == 6));
        // Position 3 now holds 7x24. If a page were still kept by its old position, the page found
        // there would not be a WeekNewsFragment.
        assertTrue(InfoTab.select(screen, main, "7x24") instanceof WeekNewsFragment);
        screen.screenshot(main, "info-tabs-rebuilt");
    }
}
