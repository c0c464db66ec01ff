package com.fentalor.stock.module.quote;

import static com.fentalor.stock.module.quote.view.ChartTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.TipToolsImpl;
import com.fentalor.stock.module.quote.view.ChartTestSupport;
import com.yx.basic.BasicTestApplication;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Job N3: the K-lines of the stocks chosen for comparison are read from the stand-in server, one
 * request per stock, and drawn together as day-by-day change curves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class, qualifiers = "w360dp-h760dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiKlineCompareTest {
    private static final String ACTIVITY = "com.fentalor.stock.module.quote.MultiKlineActivity";

    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Before
    public void screenInBuild() {
        ChartTestSupport.assumeInBuild(ACTIVITY);
        // The tips the application registers at start (the signature check's dialog among them).
        SingleManager.putTipTools(new TipToolsImpl());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chosenStocksAreComparedOnOneChart() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Stock> stocks = new ArrayList<>();
        // The compare screen gets the stocks as chosen in the search, with their names.
        for (String[] id : new String[][]{{"hk", "00700"}, {"us", "AAPL"}}) {
            stocks.add(Stock.newStock(id[0], id[1], screen.server().getStore().instrument(id[0], id[1]).get("name").getAsString()));
        }
        Object launcher = Class.forName(ACTIVITY).getField("Launcher").get(null);
        launcher.getClass().getMethod("launch", android.content.Context.class, ArrayList.class).invoke(launcher, host, stocks);
        Activity compare = screen.follow(host, Class.forName(ACTIVITY).asSubclass(Activity.class));

        View chart = compare.findViewById(R.id.kline_view);
        assertTrue(screen.waitUntil(8000, () -> {
            try {
                List<List<?>> series = (List<List<?>>) field(chart, "series");
                return series.size() == 2 && !series.get(0).isEmpty() && !series.get(1).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }));
        List<Stock> shown = (List<Stock>) field(chart, "stocks");
        assertEquals(2, shown.size());
        assertFalse(((List<?>) field(chart, "series")).isEmpty());
        screen.waitFor(300);
        screen.screenshot(compare, "kline_compare");
    }
}
