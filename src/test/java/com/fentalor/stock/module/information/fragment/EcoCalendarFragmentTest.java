package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job T6: the calendar tab opens the economic calendar page of the web host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class EcoCalendarFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @BeforeClass
    public static void appInBuild() {
        InfoTab.inBuild("com.fentalor.stock.base.ZaldavexHKApplication");
    }

    @Test
    public void calendarTabLoadsTheCalendarPage() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        WebView web = InfoTab.select(screen, main, "Calendar").getView().findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:" + screen.server().getHttpPort() + "/webapp/news/economic-calendar.html"));
        screen.screenshot(main, "info-calendar");
    }
}
