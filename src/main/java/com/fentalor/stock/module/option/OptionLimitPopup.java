/*
 * Shows a small bubble popup listing limit choices, one per row, and tracks which one is picked.
 * The constructor attaches the inner adapter to the inherited recycler view and stores the items
 * and the preselected entry. showAsDropDown then places the bubble, and a tap on a row updates the
 * selection, repaints, closes the popup and reports the choice to the inherited listener.
 * Selection is matched by object identity, so the preselected entry must be one of the passed item
 * objects to be highlighted.
 */
package com.fentalor.stock.module.option;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.bubble.BubbleArrowPosition;
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration;
import com.yx.basic.util.UIUtil;

import java.util.List;

public class OptionLimitPopup extends RecyclerPopupWindow<OptionLimitPopup.OptionLimitItem> {

    private OptionLimitItem selectedItem;
    private OptionLimitAdapter optionAdapter = new OptionLimitAdapter();

    public OptionLimitPopup(Context context, List<OptionLimitItem> items, OptionLimitItem selectedWarrantItem) {
        super(context);
        recyclerView.setAdapter(optionAdapter);
        // The existing first decoration is swapped for a divider with 2dp side margins; when the
        // list has no decoration, none is added.
        if(recyclerView.getItemDecorationCount() > 0){
            recyclerView.removeItemDecorationAt(0);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.dividerColor).sizeResId(R.dimen.divider_height).margin(UIUtil.dpToPx(2.0F), UIUtil.dpToPx(2.0F)).build());
        }
        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP);
        bubbleLayout.setArrowOffset(UIUtil.dpToPx(24.0F));
        this.selectedItem = selectedWarrantItem;
        // The adapter reads the inherited items field on every call rather than keeping its own
        // copy, so it picks up this list even though it is assigned after setAdapter.
        this.items = items;
    }

    /**
     * Shows the bubble below the anchor when there is room for it, otherwise above it,
     * horizontally centered on the anchor.
     */
    @Override
    public void showAsDropDown(View v) {
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        int bottomGap = UIUtil.getScreenWidth(v.getContext())
            - UIUtil.getNavigationBarHeight((Activity) v.getContext()) - v.getHeight() - position[1];
        if (bottomGap > calculateHeight(v.getContext())) {
            //气泡放到下面
            bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
            // The horizontal offset centers the bubble, including its shadow on both sides, under
            // the anchor: for a 100px anchor, 80px content and 5px shadow it is (100 - 90) / 2 =
            // 5px.
            super.showAsDropDown(v, (v.getWidth() - (getContentWidth(v.getContext()) + bubbleLayout.getShadowSize()*2)) /2, UIUtil.dpToPx(2.0F));
        } else {
            //气泡放到上面
            bubbleLayout.setArrowPosition(BubbleArrowPosition.BOTTOM_CENTER);
            // Gravity 0 takes raw screen coordinates, so x adds the same centering offset to the
            // anchor's left, and y puts the bubble's top a 2dp gap plus the full list height above
            // the anchor.
            super.showAtLocation(v, 0, position[0] + (v.getWidth() - (getContentWidth(v.getContext()) + bubbleLayout.getShadowSize()*2)) /2,
                position[1] - UIUtil.dpToPx(2.0F) - calculateHeight(v.getContext()));
        }
    }

    @Override
    protected int getItemHeight(Context context) {
        return UIUtil.dpToPx(25.0F);
    }

    protected int getContentWidth(Context context) {
        return UIUtil.dpToPx(40.0F);
    }

    class OptionLimitAdapter extends RecyclerView.Adapter<OptionLimitAdapter.OptionLimitViewHolder> {

        @NonNull
        @Override
        public OptionLimitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_option_limit, parent, false);
            return new OptionLimitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OptionLimitViewHolder holder, int position) {
            // Identity comparison, not equals, decides which row gets both the selected state and
            // the primary text color.
            holder.labelView.setSelected(selectedItem == items.get(position));
            holder.labelView.setTextColor(ResourceUtils.getColor(selectedItem == items.get(position) ? R.color.colorPrimary : R.color.dark_default_text_color));
            holder.labelView.setText(String.valueOf(items.get(position).label));
            holder.labelView.setOnClickListener(v -> onItemClick(position, v));
        }

        /**
         * Selection and repaint happen before dismissing; the listener is called last, only when
         * one is set, and receives the tapped position with the same item object.
         */
        private void onItemClick(int position, View view) {
            selectedItem = items.get(position);
            optionAdapter.notifyDataSetChanged();
            dismiss();
            if (listener != null) {
                listener.onItemSelected(position, items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class OptionLimitViewHolder extends RecyclerView.ViewHolder {
            TextView labelView;

            public OptionLimitViewHolder(View itemView) {
                super(itemView);
                labelView = itemView.findViewById(R.id.option_limit);
            }
        }
    }

    /**
     * Holds one choice: label is the shown text, and a null label appears as "null" through
     * String.valueOf; value and type are passed to the listener unchanged.
     */
    public static class OptionLimitItem {
        public int value;
        public String label;

        public int type;

        public OptionLimitItem(int value, String label, int type) {
            this.value = value;
            this.label = label;
            this.type = type;
        }
    }
}
