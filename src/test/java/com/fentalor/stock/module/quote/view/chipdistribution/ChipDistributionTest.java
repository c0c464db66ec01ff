package com.fentalor.stock.module.quote.view.chipdistribution;

import static com.fentalor.stock.module.quote.view.ChartTestSupport.call;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.view.ChartTestSupport;
import com.yx.basic.BasicTestApplication;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData;
import com.yx.quote.domainmodel.stream.ChipDistributionStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

/** Job M8: the chip (cost) distribution of a stock read from the stand-in server and drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class, qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChipDistributionTest {
    private static final String CHIP_VIEW = "com.fentalor.stock.module.quote.view.chipdistribution.ChipDistributionView";

    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Before
    public void chartInBuild() {
        ChartTestSupport.assumeInBuild(CHIP_VIEW);
    }

    @Test
    public void chipsOfTheDayAreDrawn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Stock stock = Stock.newStock("hk", "00700");
        AtomicReference<ChipDistributionStream> read = new AtomicReference<>();
        QuoteModelHelper.getQuoteManager().requestStream(QuoteManager.buildChipDistributionStream(stock.getId(), 0L, 1, 1))
                .subscribe(read::set, Throwable::printStackTrace);
        assertTrue(ChartTestSupport.await(() -> read.get() != null));
        assertTrue(read.get().isSuccessed());
        ChipDistributionData.ListData day = read.get().getData().getList().get(0);
        assertFalse(day.getColumn().isEmpty());
        assertTrue(day.getMinPrice() < day.getAvgCost() && day.getAvgCost() < day.getMaxPrice());

        View view = (View) ChartTestSupport.create(CHIP_VIEW, activity, Robolectric.buildAttributeSet().build());
        call(view, "setData", day);
        ChartTestSupport.layout(view, 300, 600);
        Bitmap png = ChartTestSupport.screenshot(view, "chips_hk00700");
        assertTrue(ChartTestSupport.inkedPixels(png) > 500);
    }
}
