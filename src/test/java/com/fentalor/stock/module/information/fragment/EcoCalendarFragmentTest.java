/*
 * Reaches the Calendar news tab through InfoTab and checks that its WebView was pointed at the
 * economic calendar page on the rule's local HTTP server. It then fetches that page itself and
 * looks for a known event before taking a screenshot.
 */
package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The calendar tab opens the economic calendar page of the web host, with today's events.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class EcoCalendarFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void calendarTabLoadsTheCalendarPage() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        WebView web = InfoTab.select(screen, main, "Calendar").getView().findViewById(R.id.web_view);
        // Robolectric's shadow only records the URL the WebView was asked to load and does not
        // fetch it, so the page body is read separately below.
        String url = shadowOf(web).getLastLoadedUrl();
        // startsWith lets anything follow the page path, such as query parameters. The failure
        // message is the URL that was actually loaded.
        assertTrue(url, url.startsWith("http://localhost:" + screen.server().getHttpPort() + "/webapp/news/economic-calendar.html"));
        try (InputStream in = new URL(url).openStream()) {
            // The whole response body is decoded as UTF-8, and try-with-resources closes the
            // stream even if the assertion fails.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Initial jobless claims"));
        }
        screen.screenshot(main, "info-calendar");
    }
}
