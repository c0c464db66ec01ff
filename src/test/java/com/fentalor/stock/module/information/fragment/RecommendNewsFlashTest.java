package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A news tab (here 1004, IPO) lists the server's news of that tab and keeps them on a pull
 * past the end, whose footer then says there is no more; the IPO tab leads to the IPO centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class RecommendNewsFlashTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void ipoTabListsItsNewsAndOpensTheIpoCentre() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        Fragment tab = InfoTab.select(screen, main, "IPO");
        View page = tab.getView();
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains("three IPOs open")));
        String texts = ScreenTestRule.texts(page);
        assertTrue(texts, texts.contains("Grey market debut"));
        assertFalse(texts, texts.contains("Tesla deliveries"));

        // a pull past the end keeps the articles and the footer says there is no more
        ((OnLoadMoreListener) tab).onLoadMore((SmartRefreshLayout) page.findViewById(R.id.refreshLayout));
        screen.waitFor(2000);
        texts = ScreenTestRule.texts(page);
        assertTrue(texts, texts.contains("three IPOs open") && texts.contains("Grey market debut"));
        assertTrue(texts, texts.contains(main.getString(R.string.srl_footer_nothing)));
        screen.screenshot(main, "info-news-tab-ipo");

        ((View) ScreenTestRule.findText(page, main.getString(R.string.news_ipo_guide)).getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.fentalor.stock.module.quote.market.NewStockCenterActivity", next.getComponent().getClassName());
    }
}
