/*
 * Drives drag-to-reorder of stock rows through ItemTouchHelper, with swiping turned off.
 * getMovementFlags decides whether a row may be picked up and in which directions, and
 * onSelectedChanged highlights and enlarges the picked row. onMove checks each hop (same view
 * type, and optionally the same market group) before passing it to the adapter's moveItem.
 * clearView restores the row and reports whether anything moved. The moved flag links onMove to
 * clearView, and skipNextDraw links clearView to the next onChildDrawOver call.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fentalor.stock.R;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.AppLog;

/**
 * 重载ItemTouchHelper，实现自选拖动事件；
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    /**
     * Receives the accepted moves; onMove reads stock markets through recyclerView.getAdapter()
     * but always applies the move to this field.
     */
    private OptStockAdapter adapter;
    /**
     * Set on the first accepted hop of a drag; clearView reports it and then resets it, so each
     * drag starts at false.
     */
    private boolean moved;
    /**
     * Set by clearView so that the first onChildDrawOver after a drop does not report
     * ACTION_STATE_IDLE; that call clears it again.
     */
    private boolean skipNextDraw;
    /**
     * May be null; every use below is guarded.
     */
    private DragListener dragListener;

    public ItemDragCallback(OptStockAdapter adapter, DragListener dragListener) {
        this.adapter = adapter;
        this.dragListener = dragListener;

    }

    /**
     * "sz" and "sh" count as one market in either order; otherwise the values must match exactly,
     * and two nulls match. For example ("sz","sh") gives true and ("sh", null) gives false.
     */
    private boolean isSameMarket(@Nullable String market1, @Nullable String market2) {
        if (("sz".equals(market1) && "sh".equals(market2)) || ("sh".equals(market1) && "sz".equals(market2))) {
            return true;
        }
        return TextUtils.equals(market1, market2);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        AppLog.debug("dragCallBack", "clearView");
        skipNextDraw = true;
        if (dragListener != null) {
            // Reports 2 when at least one hop was accepted during this drag and 1 when the row was
            // dropped without moving.
            dragListener.onDragStateChanged(moved ? 2 : 1);
        }
        moved = false;
        // Undoes the pressed background and 1.02 scale applied in onSelectedChanged.
        if (viewHolder instanceof OptStockAdapter.StockViewHolder) {
            ((OptStockAdapter.StockViewHolder) viewHolder).cardView.setBackgroundResource(R.drawable.bg_opt_stock);
            viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Rows of view type 1 get no flags, so they can never be picked up.
        if (viewHolder.getItemViewType() == 1) {
            return 0;
        }
        // The listener can veto every drag, for example while the list is not in an editable
        // state.
        if (dragListener != null && !dragListener.canDrag()) {
            return 0;
        }
        int dragFlags;
        // Swipe flags stay 0, which is why onSwiped has nothing to do.
        int swipeFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 网格样式可四向拖动，列表样式只可上下拖动
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        AppLog.debug("dragCallBack", "onChildDrawOver " + actionState);
        // After a drop, the first draw call is swallowed and only clears the flag; later calls
        // report idle again.
        if (dragListener != null && !skipNextDraw) {
            dragListener.onDragStateChanged(ItemTouchHelper.ACTION_STATE_IDLE);
        } else {
            skipNextDraw = false;
        }

    }


    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        //返回true表示执行拖动
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof OptStockAdapter) {
            OptStockAdapter stockAdapter = (OptStockAdapter) adapter;
            boolean sameMarketOnly = SingleManager.getOptStockManager().isSameMarketOnly(); // 为true时只允许在同一市场内拖动；
            if (sameMarketOnly) {
                // Stocks are looked up by adapter position; a cross-market hop is refused and the
                // listener is told so it can react.
                if (!isSameMarket(stockAdapter.getStock(fromPosition).getMarket(), stockAdapter.getStock(toPosition).getMarket())) {
                    if (dragListener !=null) {
                        dragListener.onMoveRejected();
                    }
                    return false;
                }
            }
            if (dragListener !=null){
                // Fires for every hop that passed the checks, including one where source and
                // target are the same position.
                dragListener.onDragChanged();
            }
        }
        // Returning true only for real moves tells ItemTouchHelper the swap happened; equal
        // positions leave the data untouched.
        if (fromPosition != toPosition) {
            if (!moved) {
                moved = true;
            }
            this.adapter.moveItem(fromPosition, toPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        //侧滑
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Any non-idle state means a row has just been picked up.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OptStockAdapter.StockViewHolder) {
                ((OptStockAdapter.StockViewHolder) viewHolder).cardView.setBackgroundResource(R.drawable.bg_opt_stock_pressed);
                viewHolder.itemView.animate().scaleX(1.02f).scaleY(1.02f).setDuration(100).start();
            }
        } else if (dragListener != null) {
            dragListener.onDragChanged();

        }
    }

    /**
     * Callbacks for the host: canDrag gates picking up, onDragStateChanged gets 1 or 2 from
     * clearView and ACTION_STATE_IDLE from drawing, onDragChanged marks hops and drops, and
     * onMoveRejected marks a refused cross-market hop.
     */
    public interface DragListener {

        boolean canDrag();

        void onDragStateChanged(int state);

        void onDragChanged();

        void onMoveRejected();
    }

}
