package com.fentalor.stock.module.quote.view.ts_chart;

import static com.fentalor.stock.module.quote.view.ChartTestSupport.call;
import static com.fentalor.stock.module.quote.view.ChartTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.view.ChartTestSupport;
import com.yx.basic.BasicTestApplication;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.TimeSharingProStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

/** Job M3: today's minutes of a stock read from the stand-in server and drawn as the intraday chart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class, qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeSharingChartTest {
    private static final String TS_VIEW = "com.fentalor.stock.module.quote.view.ts_chart.TimeSharingView";

    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Before
    public void chartInBuild() {
        ChartTestSupport.assumeInBuild(TS_VIEW);
    }

    @Test
    public void todaysMinutesFromTheServerAreDrawn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartTestSupport.initDrawing(activity.getApplication());
        View view = (View) ChartTestSupport.create(TS_VIEW, activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ChartTestSupport.layout(view, 1280, 720);
        Stock stock = Stock.newStock("hk", "00700");
        call(view, "setStock", stock);

        AtomicReference<TimeSharingProStream> read = new AtomicReference<>();
        QuoteModelHelper.getQuoteManager().requestStream(QuoteManager.buildTimeSharingProStream(stock, 1, 2))
                .subscribe(read::set, Throwable::printStackTrace);
        assertTrue(ChartTestSupport.await(() -> read.get() != null));
        call(view, "updateProStream", read.get());
        assertTrue(ChartTestSupport.await(() -> field(view, "chartModel") != null
                && (Boolean) field(call(field(view, "chartModel"), "getData"), "dataReady")));
        ChartTestSupport.layout(view, 1280, 720);

        Object data = call(field(view, "chartModel"), "getData");
        TimeSharingPoint last = (TimeSharingPoint) call(data, "getLastNode");
        assertEquals(screen.server().getStore().instrument("hk", "00700").get("last").getAsDouble(), last.price, 1e-9);
        // Hong Kong trading ends at 16:00, the last minute of the day.
        assertEquals(1600, last.time % 10000);
        Bitmap png = ChartTestSupport.screenshot(view, "timesharing_hk00700");
        assertTrue(ChartTestSupport.inkedPixels(png) > 2000);
    }
}
