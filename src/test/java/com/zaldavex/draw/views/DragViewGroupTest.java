package com.zaldavex.draw.views;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawing tools' floating panel: placed bottom-centre, dragged by its handle, kept inside the chart area. */
@RunWith(RobolectricTestRunner.class)
public class DragViewGroupTest {

    @Test
    public void dragMovesThePanelAndKeepsItInside() {
        View panel = new View(RuntimeEnvironment.getApplication());
        DragViewGroup group = groupWith(panel);
        assertEquals(540, group.getDragLeft());
        assertEquals(1000 - 100 - 200, group.getDragTop());

        touch(panel, MotionEvent.ACTION_DOWN, 50, 50);
        touch(panel, MotionEvent.ACTION_MOVE, 80, 20);
        layout(group);
        assertEquals(570, group.getDragLeft());
        assertEquals(670, panel.getTop());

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
        touch(panel, MotionEvent.ACTION_MOVE, 90, 50);
        assertEquals(580, group.getDragLeft());
        assertEquals(700, group.getDragTop());
    }

    private static DragViewGroup groupWith(View panel) {
        DragViewGroup group = new DragViewGroup(panel.getContext(), null);
        group.addView(panel, new ViewGroup.LayoutParams(200, 100));
        group.attachDragListener(panel);
        layout(group);
        return group;
    }

    private static void layout(DragViewGroup group) {
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 1080, 1000);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
