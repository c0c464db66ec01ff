/*
 * Mounts SmartAdviceFragment in a plain activity with Host.show and reads what it shows once the
 * server's data arrives. The first test polls until one strategy name appears, then checks names,
 * a return, a column, a carousel case and one strategy that must not show. The second empties the
 * first strategy's daily curve in the server store before mounting. It then reads the chart's
 * private label and series lists through ChartTestSupport.field.
 */
package com.fentalor.stock.module.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.view.ChartTestSupport;
import com.google.gson.JsonArray;
import com.yx.basic.base.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The strategy home (no host in the app, shown in a plain activity) lists the columns,
 * the strategies a guest may see with their return curves, and the alerts and cases of the
 * carousel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class SmartAdviceFragmentTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Test
    public void strategyHomeShowsTheGuestsStrategies() throws Exception {
        BaseActivity host = Host.show(screen, new SmartAdviceFragment());
        View root = host.getWindow().getDecorView();
        // One known name marks the list as loaded; the other texts are then read once from the
        // same snapshot.
        assertTrue(screen.waitUntil(5000, () -> ScreenTestRule.texts(root).contains("US index ETF rotation")));
        String texts = ScreenTestRule.texts(root);
        assertTrue(texts, texts.contains("HK dividend strategy"));
        assertTrue(texts, texts.contains("18.60%"));
        assertTrue(texts, texts.contains("Dividends"));
        assertTrue(texts, texts.contains("09-02 bought Tencent"));
        // This strategy must not be among those shown to a guest.
        assertFalse(texts, texts.contains("Short-term momentum"));
        // every tile of the column grid reads its label
        ViewGroup columns = root.findViewById(R.id.column_view);
        // An empty grid passes this loop, since it checks only the tiles present.
        for (int i = 0; i < columns.getChildCount(); i++) {
            assertTrue("tile " + i, ((TextView) columns.getChildAt(i).findViewById(R.id.column_name_tv)).length() > 0);
        }
        screen.screenshot(host, "discovery-strategy-home");
    }

    /** A strategy without its own curve still names each index beside that index's curve. */
    @Test
    public void strategyWithoutItsCurveKeepsEachIndexNameOnItsCurve() throws Exception {
        // Changed in the store before the fragment is shown, so its first request already sees the
        // empty curve.
        screen.server().getStore().object("discovery").getAsJsonArray("strategies").get(0).getAsJsonObject().add("daily", new JsonArray());
        BaseActivity host = Host.show(screen, new SmartAdviceFragment());
        View trend = host.findViewById(R.id.trend_view);
        assertTrue(screen.waitUntil(5000, () -> {
            try {
                // Reflection failures are turned into an AssertionError so they fail the test
                // instead of reading as not ready.
                return ChartTestSupport.field(trend, "labelTexts") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        List<?> labels = (List<?>) ChartTestSupport.field(trend, "labelTexts");
        List<?> series = (List<?>) ChartTestSupport.field(trend, "seriesData");
        // One series per label, matched by index.
        assertEquals(labels.size(), series.size());
        // The series for that index is looked up by its label's position, and its first point must
        // be 0.1 within 1e-9.
        assertEquals(0.1, (Double) ((List<?>) series.get(labels.indexOf("Hang Seng Index"))).get(0), 1e-9);
        screen.screenshot(host, "discovery-strategy-without-curve");
    }
}
