/*
 * Builds a 1080×1000 DragViewGroup holding one 200×100 view attached as its drag handle. It feeds
 * the view synthetic touch events and reads the drag position after a fresh measure and layout. A
 * third test drives DrawingView with a proxy DrawController that only counts findMagnetPoint
 * calls, to show how often a shape's points are mapped.
 */
package com.zaldavex.draw.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavex.draw.DrawConfig;
import com.zaldavex.draw.DrawController;
import com.zaldavex.draw.DrawPoint;
import com.zaldavex.draw.shape.Shape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

/** The drawing tools' floating panel: placed bottom-centre, dragged by its handle, kept inside the chart area. */
@RunWith(RobolectricTestRunner.class)
public class DragViewGroupTest {

    @Test
    public void dragMovesThePanelAndKeepsItInside() {
        View panel = new View(RuntimeEnvironment.getApplication());
        DragViewGroup group = groupWith(panel);
        // The numbers fit getDragLeft being the panel's horizontal centre and getDragTop its top
        // edge. The centre starts at 540, half of 1080. The top starts at 1000 − 100 − 200 = 700,
        // leaving 200 px below the 100 px-high panel.
        assertEquals(540, group.getDragLeft());
        assertEquals(1000 - 100 - 200, group.getDragTop());

        touch(panel, MotionEvent.ACTION_DOWN, 50, 50);
        // Moving from (50,50) to (80,20) drags by +30 and −30, which gives centre 570 and top 670
        // once the group is laid out again.
        touch(panel, MotionEvent.ACTION_MOVE, 80, 20);
        layout(group);
        assertEquals(570, group.getDragLeft());
        assertEquals(670, panel.getTop());

        // A huge move is clamped. The centre stops at 1080 − 100 = 980, putting the 200 px panel's
        // right edge at 1080, and the top stops at 0.
        touch(panel, MotionEvent.ACTION_MOVE, 5000, -5000);
        layout(group);
        assertEquals(1080 - 100, group.getDragLeft());
        assertEquals(0, group.getDragTop());
        assertEquals(1080, panel.getRight());
    }

    @Test
    public void dragAlongOneAxisMovesThePanel() {
        View panel = new View(RuntimeEnvironment.getApplication());
        DragViewGroup group = groupWith(panel);
        touch(panel, MotionEvent.ACTION_DOWN, 50, 50);
        // Moving 40 px in x only gives centre 580 while the top stays at 700. No layout runs
        // before these reads, so the drag values change on the move event itself.
        touch(panel, MotionEvent.ACTION_MOVE, 90, 50);
        assertEquals(580, group.getDragLeft());
        assertEquals(700, group.getDragTop());
    }

    /** A chart drawn again with only its top value changed has its drawn shapes' points mapped anew. */
    @Test
    public void cachedDrawRemapsShapesWhenOnlyTheTopValueChanges() throws Exception {
        int[] mapped = {0};
        // The proxy returns null for every method except findMagnetPoint. That call is counted and
        // answered with its first argument, so a mapped point keeps its position.
        DrawController chart = (DrawController) Proxy.newProxyInstance(DrawController.class.getClassLoader(), new Class<?>[]{DrawController.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("findMagnetPoint")) return null;
                    mapped[0]++;
                    return args[0];
                });
        DrawingView drawing = new DrawingView(RuntimeEnvironment.getApplication(), chart);
        drawing.setShapeType(1, new DrawConfig(Color.RED, 2f, null, false, false, false));
        // setShapeType leaves a shape at index 0 of the private shapes list, which is reached by
        // reflection to give the shape one point.
        Field shapes = DrawingView.class.getDeclaredField("shapes");
        shapes.setAccessible(true);
        ((List<Shape>) shapes.get(drawing)).get(0).addPoint(new DrawPoint(10f, 20f));
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        drawing.drawShapesCached(canvas, 0, 0, 10, 5f, 100f);
        // The two draws differ only in their last argument, 100 and then 120. With one point, a
        // count of two means the point was mapped again on the second draw instead of being
        // reused.
        drawing.drawShapesCached(canvas, 0, 0, 10, 5f, 120f);
        assertEquals(2, mapped[0]);
    }

    /**
     * Adds the panel at 200×100, makes it the drag handle and lays the group out once, so the
     * starting position exists before any touch.
     */
    private static DragViewGroup groupWith(View panel) {
        DragViewGroup group = new DragViewGroup(panel.getContext(), null);
        group.addView(panel, new ViewGroup.LayoutParams(200, 100));
        group.attachDragListener(panel);
        layout(group);
        return group;
    }

    /**
     * Measures exactly 1080×1000 and lays out at the origin. The tests call this after moves so
     * the dragged position is applied to the panel.
     */
    private static void layout(DragViewGroup group) {
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 1080, 1000);
    }

    /**
     * Dispatches the event to the panel itself rather than the group, with down time and event
     * time both set to now, and recycles it afterwards.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
