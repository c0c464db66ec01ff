/*
 * Sets the spacing around market list rows by choosing item offsets from the type of model object
 * at each adapter position. Header, overview, module entrance page and entrance rows get a 10dp
 * gap above them. Hot panel cells get a 1dp gap above, plus a 1dp gap on the right unless the cell
 * ends in the grid's last column, so thin separators appear between neighbouring cells but not at
 * the right edge.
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
import com.fentalor.stock.bean.market.ModuleEntrancePage;
import com.fentalor.stock.bean.market.HotPanelItem;
import com.fentalor.stock.bean.market.MarketItem;
import com.fentalor.stock.bean.market.MarketEntranceItem;
import com.fentalor.stock.bean.market.OverviewMarket;
import com.fentalor.stock.bean.market.MarketHeaderItem;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

import java.util.List;

public class MarketDecoration extends RecyclerView.ItemDecoration {
    /**
     * The decoration keeps a reference to this list and looks up models by adapter position, so it
     * must stay in step with what the adapter shows; otherwise get() can return the wrong type or
     * throw.
     */
    private List<MarketItem> items;

    private Paint paint;

    public MarketDecoration(List<MarketItem> items) {
        this.items = items;
        // The constructor sets up an anti-aliased fill paint in the market background colour.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ResourceUtils.getColor(R.color.market_background));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // NO_POSITION comes back for a view whose adapter position is not known, such as one being
        // removed. The offsets then stay at the zeros set by the superclass, and model types not
        // matched below also keep zero offsets.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        if (items.get(pos) instanceof MarketHeaderItem
                || items.get(pos) instanceof OverviewMarket
                || items.get(pos) instanceof ModuleEntrancePage
                || items.get(pos) instanceof MarketEntranceItem) {
            outRect.set(0, UIUtil.dpToPx(10), 0, 0);
        } else if (items.get(pos) instanceof HotPanelItem) {
            // Items in the last column get no right gap
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            // The cast requires the RecyclerView to use a GridLayoutManager. Hot panel rows in any
            // other layout would throw ClassCastException.
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            // A cell ends in the last column when its span index plus its span size equals the
            // span count. For example, with 3 spans, a cell at index 2 with size 1 reaches 3 and
            // gets no right gap, while a cell at index 0 reaches only 1 and keeps the gap.
            if (lookup.getSpanIndex(pos, manager.getSpanCount()) + lookup.getSpanSize(pos) == manager.getSpanCount()) {
                outRect.set(0, UIUtil.dpToPx(1), 0, 0);
            } else {
                outRect.set(0, UIUtil.dpToPx(1), UIUtil.dpToPx(1), 0);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
