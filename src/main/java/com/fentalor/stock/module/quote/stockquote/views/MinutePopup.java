/*
 * Fills a RecyclerPopupWindow with text rows and shows them as a drop-down list. selectedIndex is
 * the one piece of state: setSelectedIndex and a tap both write it, and each bind marks the row at
 * that position as selected. A tap closes the popup and then calls the inherited listener with the
 * tapped position and its label. Subclasses swap the entries through initItems and the row layout
 * through getItemLayoutId, and they keep the same adapter.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.yx.basic.util.UIUtil;

import java.util.Arrays;

/**
 * Popup listing the minute K-line periods (chart types 7..12 of R.array.chart_type_names); the
 * selected one is marked and a pick is reported with its index and label.
 */
public class MinutePopup extends RecyclerPopupWindow<String> {
    private int selectedIndex;

    public MinutePopup(Context context) {
        super(context);
        recyclerView.setAdapter(new Adapter());
    }

    @Override
    protected void initItems(Context context) {
        // subList(7, 13) keeps the elements at indices 7 to 12, which is six labels. The array
        // needs at least 13 entries or this throws.
        items = Arrays.asList(context.getResources().getStringArray(R.array.chart_type_names)).subList(7, 13);
    }

    protected int getItemLayoutId() {
        return R.layout.item_us_gear;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Before an adapter is attached there is nothing to redraw. Once one is attached, every
        // row is rebound so the selected mark moves.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The cast needs the anchor to belong to an Activity; the host window is then dimmed to
        // 0.8 alpha.
        if (dimBackground) {
            UIUtil.setWindowAlpha((Activity) anchor.getContext(), 0.8f);
        }
        // Opens 2 dp below the anchor with no horizontal offset.
        super.showAsDropDown(anchor, 0, UIUtil.dpToPx(2.0F));
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView text = (TextView) holder.itemView;
            text.setText(getItem(position));
            text.setSelected(position == selectedIndex);
            text.setOnClickListener(v -> {
                // Reads the holder's position at click time, not the position captured at bind
                // time.
                selectedIndex = holder.getAdapterPosition();
                // Closes the popup first, so it is already gone when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(selectedIndex, getItem(selectedIndex));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the items the outer popup holds.
            return MinutePopup.this.getItemCount();
        }
    }
}
