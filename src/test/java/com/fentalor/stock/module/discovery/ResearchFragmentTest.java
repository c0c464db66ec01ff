package com.fentalor.stock.module.discovery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.information.fragment.InfoTab;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.yx.basic.base.BaseActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job V3: the research and smart-adviser tabs (no host in the app, shown in a plain activity)
 * open their H5 pages without the native title bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class ResearchFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @BeforeClass
    public static void appInBuild() {
        InfoTab.inBuild("com.fentalor.stock.base.ZaldavexHKApplication");
    }

    @Test
    public void researchAndAdviserTabsOpenTheirPages() throws Exception {
        BaseActivity research = Host.show(screen, InfoTab.fragment("com.fentalor.stock.module.discovery.ResearchFragment"));
        WebView web = research.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/smart/smart/smart-study.html#/"));
        assertTrue(research.findViewById(R.id.title_bar).getVisibility() != android.view.View.VISIBLE);
        screen.screenshot(research, "discovery-research");

        BaseActivity adviser = Host.show(screen, InfoTab.fragment("com.fentalor.stock.module.discovery.SmartAdviserFragment"));
        url = shadowOf((WebView) adviser.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/hqzx/smart-home/index.html"));
    }
}
