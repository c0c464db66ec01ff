package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job T1: the info tab shows the news tabs the server lists; a guest does not get tab 1002.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class NewsInformationFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @BeforeClass
    public static void appInBuild() {
        InfoTab.inBuild("com.fentalor.stock.base.ZaldavexHKApplication");
    }

    @Test
    public void infoTabShowsTheServersNewsTabs() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        PagerAdapter tabs = InfoTab.pager(main).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.add(tabs.getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Recommended", "HK & US", "IPO", "7x24", "Calendar", "Watchlist"), titles);
        screen.screenshot(main, "info-tabs");
    }
}
