package com.fentalor.stock.module.quote.view.draw;

import static com.fentalor.stock.module.quote.view.ChartTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fentalor.stock.module.quote.ScreenTestRule;
import com.fentalor.stock.module.quote.view.ChartTestSupport;
import com.fentalor.stock.module.quote.view.drawLine.db.DrawDataManager;
import com.fentalor.stock.module.quote.view.kline.KLineChartTest;
import com.yx.basic.BasicTestApplication;
import com.yx.quote.domainmodel.model.Stock;
import com.zaldavex.draw.DrawConfig;
import com.zaldavex.draw.shape.Shape;
import com.zaldavex.draw.shape.line.LineSegment;
import com.zaldavex.draw.views.DrawingView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Job N2: a line drawn on the K-line chart with the drawing tools is kept in the local database
 * with the time and price of its points and comes back on the chart of the same stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BasicTestApplication.class, qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingToolsTest {
    @Rule
    public ScreenTestRule screen = new ScreenTestRule();

    @Before
    public void chartInBuild() {
        ChartTestSupport.assumeInBuild("com.fentalor.stock.module.quote.view.kline.KLineView");
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    @Test
    public void drawnLineIsKeptAndComesBackOnTheChart() throws Exception {
        Stock stock = Stock.newStock("hk", "00700");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = KLineChartTest.dayKLine(activity, stock);
        // The chart is on screen (drawn once) before the user draws on it.
        ChartTestSupport.screenshot(view, "kline_before_drawing");
        call(view, "setDrawEnable", true);
        // Shape 1 of the shape picker is the line segment, drawn by two taps.
        call(view, "setDrawConfigAt", 1, new DrawConfig(Color.MAGENTA, 6f, null, false, false, false));
        tap(view, 200, 150);
        tap(view, 600, 380);
        call(view, "refreshDrawing");

        List<Shape> saved = DrawDataManager.Companion.getInstance().loadShapes("00700", "hk", 7);
        assertEquals(1, saved.size());
        Shape line = saved.get(0);
        assertTrue(line instanceof LineSegment);
        assertEquals(2, line.getPoints().size());
        // The first point is higher on the chart and earlier, so it has the higher price and time.
        assertTrue(line.getPoints().get(0).getPrice() > line.getPoints().get(1).getPrice());
        assertTrue(line.getPoints().get(0).getTime() < line.getPoints().get(1).getTime());

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        View chart = KLineChartTest.dayKLine(again, stock);
        call(chart, "setDrawEnable", true);
        DrawingView drawing = (DrawingView) call(chart, "getDrawingView");
        assertTrue(ChartTestSupport.await(drawing::hasShapes));
        ChartTestSupport.layout(chart, 1280, 720);
        ChartTestSupport.screenshot(chart, "kline_drawing_hk00700");
    }
}
