/*
 * Robolectric tests of the news article screen. The first taps a row in the Recommended
 * information tab, checks that its title turns the read colour, and checks that the article
 * activity loads the news page for that row's id. The second starts the article screen directly
 * with info type 2 and checks that it loads the read page. Both fetch the loaded URL over HTTP and
 * require the page to carry the article's title as its h1.
 */
package com.fentalor.stock.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.information.fragment.InfoTab;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Tapping a news row greys its title as read and opens the article page of that news id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class InfoDetailTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    private static final String TITLE = "US market outlook: rate decision in focus";

    /** The page the stand-in web host serves at the url. */
    private static String served(String url) throws Exception {
        // Fetches the page with a plain URL stream and decodes it as UTF-8, so the test checks the
        // content the web view would receive.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void newsRowOpensItsArticle() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        View page = InfoTab.select(screen, main, "Recommended").getView();
        // Waits up to 5 s for the list to load. The result is asserted, so a timeout fails here
        // rather than on a null title.
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.findText(page, TITLE) != null));
        TextView title = ScreenTestRule.findText(page, TITLE);
        View row = title;
        // Walks up from the title to the direct child of the RecyclerView, the row item view,
        // because that view takes the click. This assumes the title sits inside the list.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The title's colour must already have changed on click, before the next screen is
        // followed.
        assertEquals(main.getColor(R.color.informationTextColorLight), title.getCurrentTextColor());

        Activity detail = screen.follow(main, InfoDetailActivity.class);
        assertEquals("N20240830002", detail.getIntent().getStringExtra("key_news_id"));
        WebView web = detail.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The news page URL carries the row's news id and fontSize=normal.
        assertTrue(url, url.contains("/webapp/market/news.html?newsid=N20240830002&fontSize=normal"));
        assertTrue(served(url).contains("<h1>" + TITLE + "</h1>"));
        screen.screenshot(detail, "info-article");
    }

    @Test
    public void readTypeLoadsTheReadPageWithoutFontSize() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class)
                .putExtra("key_news_id", "N20240830002").putExtra("key_info_type", 2);
        Activity detail = screen.start(InfoDetailActivity.class, intent);
        String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
        // With info type 2 the URL ends at the read page with only the news id, so it carries no
        // fontSize parameter.
        assertTrue(url, url.endsWith("/webapp/market/read.html?newsid=N20240830002"));
        assertTrue(served(url).contains("<h1>" + TITLE + "</h1>"));
    }
}
