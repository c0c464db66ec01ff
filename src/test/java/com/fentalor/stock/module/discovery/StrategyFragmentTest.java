package com.fentalor.stock.module.discovery;

import static org.junit.Assert.assertTrue;

import android.view.View;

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
 * Job V2: the watchlist's strategy page lists nothing until a strategy is subscribed, then shows
 * its card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StrategyFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @BeforeClass
    public static void appInBuild() {
        InfoTab.inBuild("com.fentalor.stock.base.ZaldavexHKApplication");
    }

    @Test
    public void subscribedStrategyShowsInTheList() throws Exception {
        BaseActivity host = Host.show(screen, InfoTab.fragment("com.fentalor.stock.module.discovery.StrategyFragment"));
        View root = host.getWindow().getDecorView();
        assertTrue(ScreenTestRule.texts(root).contains(host.getString(R.string.strategy_subscribe_empty)));

        // the strategy page subscribes through the watchlist's strategy manager
        Class<?> type = InfoTab.inBuild("com.fentalor.stock.module.quote.optional.util.StrategyManager");
        Object companion = type.getField("Companion").get(null);
        Object manager = companion.getClass().getMethod("getInstance").invoke(companion);
        type.getMethod("addStrategy", String.class, int.class).invoke(manager, "10062", 4);
        type.getMethod("subscribe").invoke(manager);
        screen.waitFor(1500);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, InfoTab.fragment("com.fentalor.stock.module.discovery.StrategyFragment")).commitNow();
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(root).contains("Analyst picks: US tech")));
        assertTrue(ScreenTestRule.texts(root).contains("12.75%"));
        screen.screenshot(host, "discovery-subscribed");
    }
}
