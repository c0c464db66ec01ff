package com.fentalor.stock.module.quote.view.kline;

import static com.fentalor.stock.module.quote.view.ChartTestSupport.call;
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
import com.yx.quote.domainmodel.stream.KLineStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

/** Job M4: the day K-line of a stock read from the stand-in server, drawn with MA and MACD. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class, qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLineChartTest {
    public static final String KLINE_VIEW = "com.fentalor.stock.module.quote.view.kline.KLineView";

    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Before
    public void chartInBuild() {
        ChartTestSupport.assumeInBuild(KLINE_VIEW);
    }

    /** A K-line view of the stock's day bars as the chart layouts set it up, laid out and drawn. */
    public static View dayKLine(Activity activity, Stock stock) throws Exception {
        ChartTestSupport.initDrawing(activity.getApplication());
        View view = (View) ChartTestSupport.create(KLINE_VIEW, activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        call(view, "setStock", stock);
        call(view, "setKLineType", 7);
        call(view, "setKLineChartType", "ma");
        call(view, "setTechChartType", "macd");
        AtomicReference<KLineStream> read = new AtomicReference<>();
        QuoteModelHelper.getQuoteManager().requestStream(QuoteManager.buildKLineStream(stock, 7, 0, 0L, 120, 2))
                .subscribe(read::set, Throwable::printStackTrace);
        assertTrue(ChartTestSupport.await(() -> read.get() != null));
        call(view, "updateStream", read.get());
        assertTrue(ChartTestSupport.await(() -> call(view, "getScreenEndNode") != null));
        ChartTestSupport.layout(view, 1280, 720);
        return view;
    }

    @Test
    public void dayKLineFromTheServerIsDrawn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = dayKLine(activity, Stock.newStock("hk", "00700"));

        KLineSnapshot last = (KLineSnapshot) call(view, "getScreenEndNode");
        assertEquals(screen.server().getStore().instrument("hk", "00700").get("last").getAsDouble(), last.close, 1e-9);
        // The earliest bar on the chart is a different day with a different close.
        KLineSnapshot first = (KLineSnapshot) call(view, "getKLineData", 0);
        assertTrue(first.time < last.time);
        Bitmap png = ChartTestSupport.screenshot(view, "kline_hk00700");
        assertTrue(ChartTestSupport.inkedPixels(png) > 2000);
    }
}
