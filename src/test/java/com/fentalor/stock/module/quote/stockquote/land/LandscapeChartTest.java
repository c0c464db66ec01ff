package com.fentalor.stock.module.quote.stockquote.land;

import static com.fentalor.stock.module.quote.view.ChartTestSupport.call;
import static com.fentalor.stock.module.quote.view.ChartTestSupport.field;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.TipToolsImpl;
import com.fentalor.stock.module.quote.ScreenTestRule;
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

/**
 * Job N1: the landscape chart of a stock, opened as the portrait chart opens it, shows the
 * stock's intraday minutes from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class, qualifiers = "w760dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandscapeChartTest {
    private static final String ACTIVITY = "com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity";

    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Before
    public void screenInBuild() {
        ChartTestSupport.assumeInBuild(ACTIVITY);
        // The tips the application registers at start (the signature check's dialog among them).
        SingleManager.putTipTools(new TipToolsImpl());
    }

    @Test
    public void landscapeChartShowsTheStocksMinutes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChartTestSupport.initDrawing(host.getApplication());
        Class<? extends Activity> type = Class.forName(ACTIVITY).asSubclass(Activity.class);
        type.getMethod("startWithStock", android.content.Context.class, Stock.class).invoke(null, host, Stock.newStock("hk", "00700"));
        Activity land = screen.follow(host, type);

        View minutes = land.findViewById(R.id.time_sharing_view);
        assertTrue(screen.waitUntil(8000, () -> {
            try {
                Object model = field(minutes, "chartModel");
                return model != null && (Boolean) field(call(model, "getData"), "dataReady");
            } catch (Exception e) {
                return false;
            }
        }));
        screen.screenshot(land, "land_chart_hk00700");
    }
}
