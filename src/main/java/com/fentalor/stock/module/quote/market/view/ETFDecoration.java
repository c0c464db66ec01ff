/*
 * Draws 1dp divider lines between cells of a RecyclerView grid by reserving gaps in getItemOffsets
 * and painting those same gaps in onDraw. The item list is kept by reference, so the offsets
 * follow whatever the list holds when layout runs; the parent must use a GridLayoutManager because
 * both methods cast to it.
 */
package com.fentalor.stock.module.quote.market.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.stockinfo.BaseStockInfo;
import com.fentalor.stock.module.quote.market.stockinfo.QuoteStockInfo;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

import java.util.List;

public class ETFDecoration extends RecyclerView.ItemDecoration {
    private List<Object> items;
    private Paint dividerPaint;

    public ETFDecoration(List<Object> items) {
        this.items = items;
        // Filled in the divider colour with SRC_OVER, so the strips are painted over whatever lies
        // beneath the gap.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ResourceUtils.getColor(R.color.dividerColor));
        dividerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Adapter positions that are negative or at or past the end of items get no offset.
        if (position >= 0 && position < items.size()) {
            Object item = items.get(position);
            // QuoteStockInfo is tested first so those items take the grid rule with right gaps;
            // other BaseStockInfo items get only a bottom line, and anything else gets no gap.
            if (item instanceof QuoteStockInfo) {
                // A cell whose spans end at the last span is in the last column, so it gets no
                // right gap.
                GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
                int spanCount = manager.getSpanCount();
                GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
                // E.g. with 2 spans of size 1, a cell at span 0 gives 0+1=1, not 2, so it gets a
                // right gap; span 1 gives 1+1=2 and none.
                if (lookup.getSpanIndex(position, spanCount) + lookup.getSpanSize(position) == spanCount) {
                    outRect.set(0, 0, 0, UIUtil.dpToPx(1));
                } else {
                    outRect.set(0, 0, UIUtil.dpToPx(1), UIUtil.dpToPx(1));
                }
            } else if (item instanceof BaseStockInfo) {
                outRect.set(0, 0, 0, UIUtil.dpToPx(1));
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();

        // Gap sizes are read back from the layout manager, so each visible child's strips match
        // exactly the offsets set in getItemOffsets.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int bottom = manager.getBottomDecorationHeight(child);
            int right = manager.getRightDecorationWidth(child);

            if (right > 0) {
                Rect rect = new Rect(child.getRight(), child.getTop(), child.getRight() + right, child.getBottom());
                canvas.drawRect(rect, dividerPaint);
            }

            if (bottom > 0) {
                // The bottom strip extends past the child's right edge by the right gap so the
                // corner where the two lines meet is filled.
                Rect rect = new Rect(child.getLeft(), child.getBottom(), child.getRight() + right, child.getBottom() + bottom);
                canvas.drawRect(rect, dividerPaint);
            }
        }
    }
}
