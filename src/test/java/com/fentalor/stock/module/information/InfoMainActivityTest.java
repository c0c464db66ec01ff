/*
 * Starts InfoMainActivity through ScreenTestRule, checks that its ViewPager adapter reports four
 * pages, then polls until a headline from the server's news is on screen and saves a screenshot.
 */
package com.fentalor.stock.module.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The legacy information screen (declared, but started by nothing in the app) shows its
 * four pages, the first with the recommended news.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class InfoMainActivityTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void legacyScreenShowsItsPages() throws Exception {
        Activity activity = screen.start(InfoMainActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The count comes from the adapter, so pages not yet created still count.
        assertEquals(4, pager.getAdapter().getCount());
        View root = activity.getWindow().getDecorView();
        // Polls up to 5000 ms because the news arrives from the server after start.
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(root).contains("Hong Kong stocks close higher")));
        screen.screenshot(activity, "info-legacy");
    }
}
