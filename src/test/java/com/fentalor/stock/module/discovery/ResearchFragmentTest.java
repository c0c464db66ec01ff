/*
 * Mounts each tab fragment with Host.show in a plain BaseActivity and reads the URL its WebView
 * last loaded through Robolectric's WebView shadow. Research is checked on the full prefix with
 * the server's port and a hidden title bar. The other tabs are checked by URL suffix only, with
 * the fund tab given a market argument first.
 */
package com.fentalor.stock.module.discovery;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.web.DynamicFragment;
import com.fentalor.stock.module.web.FundFragment;
import com.yx.basic.base.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The research, smart-adviser, fund and dynamic tabs (no host in the app, each shown in a
 * plain activity) open their H5 pages of the web host; research has no native title bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class ResearchFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    /**
     * Each call builds a new host activity, so every fragment gets its own WebView.
     */
    private String loadedUrl(Fragment page) {
        BaseActivity host = Host.show(screen, page);
        return shadowOf((WebView) host.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void h5TabsOpenTheirPages() throws Exception {
        BaseActivity research = Host.show(screen, new ResearchFragment());
        String url = shadowOf((WebView) research.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The prefix includes the port of the rule's running server; the "#/" opens the page's
        // hash route.
        assertTrue(url, url.startsWith("http://localhost:" + screen.server().getHttpPort() + "/smart/smart/smart-study.html#/"));
        // assertNotEquals against VISIBLE accepts both GONE and INVISIBLE.
        assertNotEquals(View.VISIBLE, research.findViewById(R.id.title_bar).getVisibility());
        screen.screenshot(research, "discovery-research");

        url = loadedUrl(new SmartAdviserFragment());
        assertTrue(url, url.endsWith("/hqzx/smart-home/index.html"));
        Fragment fund = new FundFragment();
        Bundle args = new Bundle();
        // The "us" market argument must come out as market=us in the fund page's hash query.
        args.putString("market", "us");
        fund.setArguments(args);
        url = loadedUrl(fund);
        assertTrue(url, url.endsWith("/wealth/fund/index.html#/home?market=us"));
        url = loadedUrl(new DynamicFragment());
        assertTrue(url, url.endsWith("/webapp/marketing/dynamic-sundrying-hk.html"));
    }
}
