/*
 * Checks when the watchlist shows its Strategy group. It logs in as a guest, starts MainActivity,
 * puts one stock in group 0 and refreshes the watchlist from the server, expecting no Strategy
 * label. It then subscribes two strategies in turn through StrategyManager, waiting and refreshing
 * after each. The label appears only after the second subscription, and clicking it shows the
 * strategy's card, return and end date.
 */
package com.fentalor.stock.module.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.optional.util.StrategyManager;
import com.fentalor.stock.module.quote.stockquote.DetailScreens;
import com.fentalor.stock.utils.UserUtil;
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

/**
 * The watchlist's strategy group (group 9) is in the server's group list once a strategy
 * the Strategy page shows is subscribed, and shows its card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StrategyFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    private static View strategyPage(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            View page = f instanceof StrategyFragment ? f.getView() : strategyPage(f.getChildFragmentManager());
            if (page != null) return page;
        }
        return null;
    }

    @Test
    public void subscribedStrategyShowsInTheWatchlistsStrategyGroup() throws Exception {
        // The guest login comes before the main screen starts.
        UserUtil.guestLoginIfNeeded();
        FragmentActivity main = screen.start(MainActivity.class);
        // Group 0 is set to a single stock before the first refresh.
        SingleManager.getOptStockManager().replaceGroupStocks(0, Collections.singletonList(Stock.newStock("us", "QQQ")));
        screen.waitFor(3000);
        View root = main.getWindow().getDecorView();
        SingleManager.getOptStockManager().refreshStocksFromNet();
        screen.waitFor(2000);
        // findText returning null means no view carries the Strategy label.
        assertNull(ScreenTestRule.findText(root, main.getString(R.string.strategy)));

        // the hot-stock page subscribes through the watchlist's strategy manager; a long strategy
        // is not one the Strategy page shows, so it brings no Strategy group
        StrategyManager manager = StrategyManager.Companion.getInstance();
        // Each subscription is given 1500 ms to reach the server before the watchlist is refreshed
        // and given 2000 ms to redraw.
        manager.addStrategy("10058", 1);
        manager.subscribe();
        screen.waitFor(1500);
        SingleManager.getOptStockManager().refreshStocksFromNet();
        screen.waitFor(2000);
        assertNull(ScreenTestRule.findText(root, main.getString(R.string.strategy)));
        // The second strategy, added with 4, is the one that must bring the group.
        manager.addStrategy("10062", 4);
        manager.subscribe();
        screen.waitFor(1500);
        SingleManager.getOptStockManager().refreshStocksFromNet();
        screen.waitFor(2000);
        ((View) ScreenTestRule.findText(root, main.getString(R.string.strategy)).getParent()).performClick();
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(root).contains("Analyst picks: US tech")));
        assertTrue(ScreenTestRule.texts(root).contains("12.75%"));
        screen.screenshot(main, "discovery-subscribed");
        // DetailScreens.beside reads the text shown next to the end-date label.
        assertEquals("2024-03-01", DetailScreens.beside(root, main.getString(R.string.strategy_end_date)));
    }
}
