/*
 * Backs a screen for managing stock groups, where rows can be reordered by dragging and groups at
 * level 10 and above can be edited or deleted. The adapter works directly on the list it was
 * given: onMoveItem takes an entry out and puts it back into that list, so after a drag the
 * caller's list holds the new order. Stable ids come from the group levels. Edit and delete taps
 * pass only the row position to GroupActionListener, which makes the actual change. A drag starts
 * only when the touch lands on the drag handle.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.cache.StockGroup;
import com.yx.basic.common.SingleManager;

import java.util.List;

public class OptStockGroupManageAdapter extends RecyclerView.Adapter<OptStockGroupManageAdapter.ManageViewHolder> implements DraggableItemAdapter<OptStockGroupManageAdapter.ManageViewHolder> {
    private List<StockGroup> groups;
    private GroupActionListener listener;
    private Context context;

    public OptStockGroupManageAdapter(Context context, List<StockGroup> groups, GroupActionListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
        // Stable ids are the group levels (see getItemId), so no two groups in the list may share
        // a level.
        setHasStableIds(true);
    }

    @Override
    @NonNull
    public ManageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.optional_stock_group_manage_item, parent, false);
        return new ManageViewHolder(itemView);
    }

    /**
     * Levels 0 to 6, 8 and 9 map to fixed localized names. Any other level, including 7 and every
     * level of 10 or more, shows the group's key.
     */
    private String getGroupName(StockGroup group) {
        switch (group.getLevel()) {
            case 0:
                return ResourceUtils.getString(R.string.all);
            case 1:
                return ResourceUtils.getString(R.string.hk_stock);
            case 2:
                return ResourceUtils.getString(R.string.us_stock);
            case 3:
                return ResourceUtils.getString(R.string.hs_stock);
            case 4:
                return ResourceUtils.getString(R.string.hold);
            case 5:
                return ResourceUtils.getString(R.string.recent_trade);
            case 6:
                return ResourceUtils.getString(R.string.us_option);
            case 8:
                return ResourceUtils.getString(R.string.product_fund);
            case 9:
                return ResourceUtils.getString(R.string.strategy);
            default:
                return group.getKey();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ManageViewHolder holder, int position) {
        StockGroup group = groups.get(position);
        // At level 10 and above, delete and edit are shown; below 10 the placeholder takes their
        // place, so exactly one of the two is visible.
        holder.deleteIcon.setVisibility(groups.get(position).getLevel() >= 10 ? View.VISIBLE : View.GONE);
        holder.placeholder.setVisibility(groups.get(position).getLevel() < 10 ? View.VISIBLE : View.GONE);
        // Copies the delete icon's visibility that was just set, so this line must stay after that
        // assignment.
        holder.editIcon.setVisibility(holder.deleteIcon.getVisibility());
        // A level-9 group shows only its name. Other groups also show their stock count from the
        // opt stock manager, through the item string format.
        if (group.getLevel() == 9) {
            holder.nameText.setText(getGroupName(group));
        } else {
            holder.nameText.setText(context.getString(R.string.optionalStock_group_itemInfo, getGroupName(group), SingleManager.getOptStockManager().getGroupStocks(group.getLevel()).size()));
        }
        // The click handlers capture the position at bind time. The drag start and finish
        // callbacks redraw all rows, so the positions are refreshed after a reorder.
        holder.editIcon.setOnClickListener(view -> onEditClicked(position, view));
        holder.deleteIcon.setOnClickListener(view -> onDeleteClicked(position, view));
    }

    private void onEditClicked(int position, View v) {
        if (listener != null) {
            listener.onEdit(position);
        }
    }

    private void onDeleteClicked(int position, View v) {
        if (listener != null) {
            listener.onDelete(position);
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getItemId(int position) {
        return groups.get(position).getLevel();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Moving an item onto its own position leaves the list unchanged.
        if (fromPosition == toPosition) {
            return;
        }
        // Example: moving from 0 to 2 in [A,B,C,D] first removes A, giving [B,C,D], then inserts A
        // at index 2, giving [B,C,A,D].
        StockGroup movedGroup = groups.remove(fromPosition);
        groups.add(toPosition, movedGroup);
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        // Any drop target is accepted.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ManageViewHolder holder, int position) {
        return null;
    }

    @Override
    public boolean onCheckCanStartDrag(ManageViewHolder holder, int position, int x, int y) {
        // 限制只能放在拖动手柄位置触发拖拽
        int top = holder.dragHandle.getTop();
        // The touch point must fall inside the handle's left, top, right and bottom edges, edges
        // included. With a handle spanning x 600 to 680, a touch at x 640 starts a drag and one at
        // x 500 does not.
        int bottom = holder.dragHandle.getBottom();
        int left = holder.dragHandle.getLeft();
        int right = holder.dragHandle.getRight();
        if (y <= bottom && y >= top && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    public interface GroupActionListener {
        /**
         * The position refers to the current list order, including any reordering done by drags.
         */
        void onEdit(int position);

        void onDelete(int position);
    }

    static class ManageViewHolder extends AbstractDraggableItemViewHolder {
        public TextView nameText;
        public ImageView deleteIcon;
        public ImageView editIcon;
        public ImageView dragHandle;
        public View container;
        public View placeholder;

        public ManageViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            nameText = itemView.findViewById(R.id.stock_group_name);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            editIcon = itemView.findViewById(R.id.iv_edit_name);
            dragHandle = itemView.findViewById(R.id.action);
            container = itemView.findViewById(R.id.container);
            placeholder = itemView.findViewById(R.id.place_view);
        }
    }
}
