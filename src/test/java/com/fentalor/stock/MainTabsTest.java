package com.fentalor.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main screen opens (behind the signature check) and each of its five bottom tabs
 * shows its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class MainTabsTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void eachTabShowsItsScreen() throws Exception {
        FragmentActivity main = screen.start(MainActivity.class);
        int[] tabs = {R.id.radio_optional, R.id.radio_market, R.id.radio_info, R.id.radio_trade, R.id.radio_mine};
        String[] tags = {"price", "market", "info", "trade", "me"};
        String[] screens = {"QuotesFragment", "MarketContainerFragment", "CommunityFragment", "FundOpenAccountFragment", "MineFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            screen.waitFor(1000);
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertEquals(screens[i], fragment.getClass().getSimpleName());
            assertTrue(fragment.isVisible());
            screen.screenshot(main, "shell-tab-" + tags[i]);
        }
    }
}
