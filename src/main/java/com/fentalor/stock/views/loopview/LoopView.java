/*
 * Draws a scrolling wheel of text rows and keeps one selected index. Touch events move that index,
 * and each change redraws the view. On a drag, the finger's travel is divided by the row height
 * and rounded to whole rows, counted from the index at touch-down. A short touch counts as a tap
 * and selects the row under the finger. All moves are clamped to the item range.
 */
package com.fentalor.stock.views.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected one sits in the middle between two lines, its neighbours
 * above and below in a lighter colour. Dragging moves the selection by whole rows; tapping a row
 * selects it.
 */
public class LoopView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    /**
     * Index into items. After setItems and move it is at least 0, and it is 0 even when the list
     * is empty.
     */
    private int selected;
    private float downY;
    /**
     * Index at touch-down. Drags are measured from it, so rounding does not build up while the
     * finger moves.
     */
    private int downSelected;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        // Keeps the old index where possible. With 3 items and selected 5, min(5, 2) gives 2; with
        // no items, min gives -1 and max raises it to 0.
        selected = Math.max(0, Math.min(selected, this.items.size() - 1));
        invalidate();
    }

    /** Selects position; one outside the items (e.g. -1 for "none found") leaves the selection. */
    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selected = position;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selected;
    }

    private float rowHeight() {
        // 44 dp per row, for example 88 px at density 2. Drawing and touch use this same height.
        return getResources().getDisplayMetrics().density * 44;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(ResourceUtils.getColor(R.color.dividerColor));
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
        for (int i = 0; i < items.size(); i++) {
            // Rows are placed by their distance from the selected index. The row two below the
            // selection sits two row heights under the centre.
            float y = centerY + (i - selected) * row;
            // Rows more than one row height outside the view are skipped. Nearer rows are still
            // drawn, so partly visible neighbours show at the edges.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            paint.setColor(ResourceUtils.getColor(i == selected ? R.color.textColorDefault : R.color.textColorSecond));
            // Subtracting half of descent plus ascent centres the glyphs vertically on y, not
            // their baseline.
            canvas.drawText(items.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down moves the selection toward earlier items. With 88 px rows, a drag
                // 100 px down rounds to 1, so downSelected - 1.
                move(downSelected - Math.round((event.getY() - downY) / rowHeight()));
                return true;
            case MotionEvent.ACTION_UP:
                // Travel under a quarter row (22 px at 88 px rows) counts as a tap, not a drag.
                if (Math.abs(event.getY() - downY) < rowHeight() / 4) {
                    // The tapped row is found by its offset from the centre. A tap 180 px below
                    // the centre rounds 180/88 to 2, so selected + 2.
                    move(selected + Math.round((event.getY() - getHeight() / 2f) / rowHeight()));
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void move(int position) {
        // Clamps to 0..size-1 and only redraws on a real change.
        int clamped = Math.max(0, Math.min(position, items.size() - 1));
        if (clamped != selected) {
            selected = clamped;
            invalidate();
        }
    }
}
