package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job T5: the watchlist tab asks to add stocks while the watchlist is empty (the server's "no
 * stock" code) and, once a stock is added, lists the news about it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class OptionalNewsFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @BeforeClass
    public static void appInBuild() {
        InfoTab.inBuild("com.fentalor.stock.base.ZaldavexHKApplication");
    }

    @Test
    public void watchlistNewsFollowsTheWatchlist() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        View page = InfoTab.select(screen, main, "Watchlist").getView();
        String prompt = main.getString(R.string.no_optinal_goto);
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains(prompt)));
        screen.screenshot(main, "info-watchlist-empty");

        SingleManager.getOptStockManager().addStock(0, Stock.newStock("hk", "00700"));
        screen.waitFor(1500);
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoRefresh();
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains("Tencent buys back shares")));
        String texts = ScreenTestRule.texts(page);
        assertTrue(texts, texts.contains("Hong Kong stocks close higher"));
        assertFalse(texts, texts.contains("Tesla deliveries"));
        screen.screenshot(main, "info-watchlist-news");
    }
}
