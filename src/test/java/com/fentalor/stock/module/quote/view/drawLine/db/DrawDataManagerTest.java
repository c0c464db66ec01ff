/*
 * Saves shapes through the DrawDataManager singleton, then reads them back by stock code, market
 * and K-line type, updates one and deletes one type, all through that same manager. Before each
 * test the store is rebound to the database of the test's own application, and the DrawManager
 * gets its context and colour config. Shapes come from shape(), which fixes stock 00700 on hk and
 * adds points with known times and prices.
 */
package com.fentalor.stock.module.quote.view.drawLine.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.fentalor.stock.module.quote.view.draw.DrawThemeColors;
import com.zaldavex.draw.DrawConfig;
import com.zaldavex.draw.DrawManager;
import com.zaldavex.draw.DrawPoint;
import com.zaldavex.draw.shape.RectangleShape;
import com.zaldavex.draw.shape.Shape;
import com.zaldavex.draw.shape.line.HorizontalLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.fentalor.stock.module.quote.view.ChartTestSupport;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Drawings kept in the local database: by stock and K-line type, the one-day and five-day
 * time-sharing charts (types 100 and 101) sharing theirs; a second save updates the row.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawDataManagerTest {

    @Before
    public void setUp() throws Exception {
        // The manager is a process-wide singleton whose dao would otherwise still point at the
        // database of an earlier test in this JVM.
        ChartTestSupport.freshDrawingStore();
        // Set in @Before, so it is in place ahead of every shape a test builds, saves or loads.
        DrawManager.Companion.getInstance().setContext((Application) RuntimeEnvironment.getApplication());
        DrawManager.Companion.getInstance().setConfig(new DrawThemeColors());
    }

    private static Shape shape(Shape shape, int kLineType, float... xy) {
        shape.setCode("00700");
        shape.setMarket("hk");
        shape.setKLineType(kLineType);
        shape.setDrawConfig(new DrawConfig(Color.RED, 4f, null, false, false, false));
        shape.setAdd(true);
        // xy holds x,y pairs, one point per pair; i steps by 2, so for 10, 10, 50, 60 the points
        // get prices 300 and 302, and an odd count reads past the array's end.
        for (int i = 0; i < xy.length; i += 2) {
            DrawPoint point = new DrawPoint(xy[i], xy[i + 1]);
            point.setTime(202401020930L + i);
            point.setPrice(300 + i);
            shape.addPoint(point);
        }
        return shape;
    }

    @Test
    public void drawingsAreKeptPerStockAndChartType() {
        DrawDataManager manager = DrawDataManager.Companion.getInstance();
        manager.save(shape(new RectangleShape(), 7, 10, 10, 50, 60));
        manager.save(shape(new HorizontalLine(), 100, 20, 30));

        List<Shape> day = manager.loadShapes("00700", "hk", 7);
        assertEquals(1, day.size());
        assertTrue(day.get(0) instanceof RectangleShape);
        // 302 is the second point's price, 300 + i with i = 2.
        assertEquals(302.0, day.get(0).getPoints().get(1).getPrice(), 1e-9);
        assertEquals(Color.RED, day.get(0).getDrawConfig().getLineColor());

        // The five-day chart shows the drawings of the one-day chart.
        List<Shape> fiveDay = manager.loadShapes("00700", "hk", 101);
        // The HorizontalLine was saved under type 100 and is found under 101.
        assertEquals(1, fiveDay.size());
        assertTrue(fiveDay.get(0) instanceof HorizontalLine);

        Shape saved = day.get(0);
        saved.getPoints().get(0).setPrice(299.5);
        // Saving a loaded shape again updates its row; the reload at index 0 shows the changed
        // price.
        manager.save(saved);
        assertEquals(299.5, manager.loadShapes("00700", "hk", 7).get(0).getPoints().get(0).getPrice(), 1e-9);
        assertEquals(0, manager.loadShapes("09988", "hk", 7).size());

        // Deleting type 100 also empties type 101 and leaves type 7 as it was.
        manager.deleteShapes("00700", "hk", 100);
        assertEquals(0, manager.loadShapes("00700", "hk", 101).size());
        assertEquals(1, manager.loadShapes("00700", "hk", 7).size());
    }
}
