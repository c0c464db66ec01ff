/*
 * Starts the main screen, then delivers an external view link carrying a title and a page address
 * to the scheme entry activity. It follows the chain of started activities, from the entry to the
 * running main screen to the web container. Finally it checks that the container shows the title
 * and loads exactly that page.
 */
package com.fentalor.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.enter.SchemeActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.web.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.Shadows;

/**
 * An external link zaldavex-hk://stock.app/h5_page enters through the scheme entry,
 * reaches the running main screen and opens the page in the web container.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class SchemeLinkTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void h5PageLinkOpensTheWebContainer() throws Exception {
        // The main screen is started first, so the link arrives while it is already running, and
        // the entry hands off to it.
        screen.start(MainActivity.class);
        // Points at the local test server's HTTP port, so the expected page is known exactly.
        String page = "http://127.0.0.1:" + screen.server().getHttpPort() + "/webapp/help/faq.html";
        // appendQueryParameter encodes the values, so the page address survives as a single query
        // value.
        Uri link = Uri.parse("zaldavex-hk://stock.app/h5_page").buildUpon()
                .appendQueryParameter("title", "Help").appendQueryParameter("url", page).build();
        Activity entry = screen.start(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, link, RuntimeEnvironment.getApplication(), SchemeActivity.class));
        Activity running = screen.follow(entry, MainActivity.class);
        Activity webPage = screen.follow(running, CommonWebViewActivity.class);
        assertNotNull(ScreenTestRule.findText(webPage.getWindow().getDecorView(), "Help"));
        ShadowWebView webView = Shadows.shadowOf((android.webkit.WebView) webPage.findViewById(R.id.web_view));
        // The web view must have loaded the page given in the url parameter, unchanged.
        assertEquals(page, webView.getLastLoadedUrl());
        screen.screenshot(webPage, "shell-scheme");
    }
}
