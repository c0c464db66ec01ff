/*
 * Shows SpecialColumnFragment in a plain BaseActivity through Host.show. It waits for the
 * recommended articles, then taps the English chip in the news type selection view. After the list
 * is narrowed, it checks which articles remain.
 */
package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.discovery.Host;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.yx.basic.base.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The special column (no host in the app, shown in a plain activity) lists the
 * recommended news; its English tag narrows it to the English articles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class SpecialColumnFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void specialColumnListsNewsAndFiltersEnglish() throws Exception {
        BaseActivity host = Host.show(screen, new SpecialColumnFragment());
        View root = host.getWindow().getDecorView();
        // "Company results" is an article the English filter removes, so it marks the unfiltered
        // list.
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(root).contains("Company results")));
        ScreenTestRule.findText(root.findViewById(R.id.news_type_selection_view), host.getString(R.string.en3)).performClick();
        // The test waits for the non-English article to disappear, so the checks below run on the
        // filtered list rather than the one loaded first.
        assertTrue(screen.waitUntil(5000, () -> !ScreenTestRule.texts(root).contains("Company results")));
        String texts = ScreenTestRule.texts(root);
        assertTrue(texts, texts.contains("Hong Kong stocks close higher"));
        assertFalse(texts, texts.contains("HSBC raises dividend"));
        screen.screenshot(host, "info-special-column");
    }
}
