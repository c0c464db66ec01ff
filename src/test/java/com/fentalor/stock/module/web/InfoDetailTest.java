package com.fentalor.stock.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.information.fragment.InfoTab;
import com.fentalor.stock.module.quote.ScreenTestRule;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job T8: tapping a news row opens the article page of that news id, and its title then shows
 * greyed as read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class InfoDetailTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @BeforeClass
    public static void appInBuild() {
        InfoTab.inBuild("com.fentalor.stock.base.ZaldavexHKApplication");
    }

    @Test
    public void newsRowOpensItsArticle() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        View page = InfoTab.select(screen, main, "Recommended").getView();
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.findText(page, "Tesla deliveries beat estimates") != null));
        View row = ScreenTestRule.findText(page, "Tesla deliveries beat estimates");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        Activity detail = screen.follow(main, InfoTab.activity("com.fentalor.stock.module.web.InfoDetailActivity"));
        assertEquals("N20240902005", detail.getIntent().getStringExtra("key_news_id"));
        WebView web = detail.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/webapp/market/news.html?newsid=N20240902005&fontSize=normal"));
        screen.screenshot(detail, "info-article");
    }
}
