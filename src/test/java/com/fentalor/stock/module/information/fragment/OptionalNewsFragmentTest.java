/*
 * Changes the watchlist, either through the opt stock manager in SingleManager or directly in the
 * server store. It then pulls to refresh the Watchlist news tab and checks which headlines the
 * page lists. The language chips are also tapped to filter the list and restore it.
 */
package com.fentalor.stock.module.information.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.Map;

/**
 * The watchlist tab lists the news about the stocks of the watchlist, and follows it when
 * a stock is added; with no stock left it asks to add stocks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class OptionalNewsFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void watchlistNewsFollowsTheWatchlist() throws Exception {
        FragmentActivity main = InfoTab.open(screen);
        // Group 0 now holds only QQQ, so only news linked to QQQ should appear.
        SingleManager.getOptStockManager().replaceGroupStocks(0, Collections.singletonList(Stock.newStock("us", "QQQ")));
        // Waits before refreshing so the watchlist change is in place when the page asks for news.
        screen.waitFor(3000);
        View page = InfoTab.select(screen, main, "Watchlist").getView();
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoRefresh();
        // The wait for a QQQ headline comes first, so the absence check below runs on a loaded
        // list rather than an empty one.
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains("Chip stocks slide")));
        assertFalse(ScreenTestRule.texts(page).contains("Tencent buys back shares"));

        // addStock keeps QQQ and adds the Hong Kong stock 00700, so the refreshed list should
        // cover both stocks.
        SingleManager.getOptStockManager().addStock(0, Stock.newStock("hk", "00700"));
        screen.waitFor(3000);
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoRefresh();
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains("Tencent buys back shares")));
        String texts = ScreenTestRule.texts(page);
        assertTrue(texts, texts.contains("Hong Kong stocks close higher"));
        // Tesla news stays out because no Tesla stock is in group 0.
        assertFalse(texts, texts.contains("Tesla deliveries"));
        screen.screenshot(main, "info-watchlist-news");

        // The EN chip keeps the English news only; the first chip brings all back (chip taps 500 ms apart).
        screen.waitFor(600);
        // The chip is found by its string resource, so the test follows the label whatever the
        // language.
        ScreenTestRule.findText(page, main.getString(R.string.en3)).performClick();
        // Both conditions are needed: the English headline must be there and the Tencent headline
        // gone, which proves the filtered list replaced the old one.
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains("Hong Kong stocks close higher")
                && !ScreenTestRule.texts(page).contains("Tencent buys back shares")));
        screen.screenshot(main, "info-watchlist-news-en");
        screen.waitFor(600);
        // The first chip is labelled with the recommend_title string, and tapping it lifts the
        // language filter.
        ScreenTestRule.findText(page, main.getString(R.string.recommend_title)).performClick();
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains("Tencent buys back shares")));
    }

    @Test
    public void emptyWatchlistAsksToAddStocks() {
        FragmentActivity main = InfoTab.open(screen);
        // the watchlist emptied elsewhere: the server answers "no stock in the watchlist"
        for (Map.Entry<String, JsonElement> saved : screen.server().getStore().object("watchlistGroups").entrySet()) {
            for (JsonElement group : saved.getValue().getAsJsonObject().getAsJsonArray("group")) {
                group.getAsJsonObject().add("list", new JsonArray());
            }
        }
        View page = InfoTab.select(screen, main, "Watchlist").getView();
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoRefresh();
        String prompt = main.getString(R.string.no_optinal_goto);
        // The prompt is compared through its string resource, and the add button must be visible
        // alongside it.
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(page).contains(prompt)));
        assertTrue(page.findViewById(R.id.add_btn).isShown());
    }
}
