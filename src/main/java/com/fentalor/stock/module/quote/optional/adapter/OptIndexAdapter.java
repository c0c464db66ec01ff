/*
 * Lists index choices as string resource ids and highlights the one whose mapped type equals
 * selectedIndex. A tap reports the mapped type, not the position, to the listener. Binding and
 * clicking both go through mapIndexType, so the highlighted entry and the reported value always
 * agree.
 */
package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.views.ItemClickListener;

public class OptIndexAdapter extends RecyclerView.Adapter<OptIndexAdapter.ViewHolder> {

    /**
     * String resource ids, passed directly to setText and to mapIndexType.
     */
    private int[] indexes;
    /**
     * Compared against mapped type values, not against list positions.
     */
    private int selectedIndex;
    /**
     * Captured in onCreateViewHolder; RecyclerView creates a holder before binding it, so it is
     * set by the time onBindViewHolder reads it.
     */
    private Context context;

    private ItemClickListener listener;

    public OptIndexAdapter(int[] indexes, int selectedIndex, ItemClickListener listener) {
        this.indexes = indexes;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return indexes.length;
    }

    @Override
    public void onBindViewHolder(@NonNull OptIndexAdapter.ViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(indexes[position]);
        int mapId = mapIndexType(indexes[position]);
        // With selectedIndex 4, the row for R.string.index_vol maps to 4 and is drawn in the
        // accent colour; all other rows use the default colour.
        viewHolder.nameView.setTextColor(ContextCompat.getColor(context, selectedIndex == mapId ? R.color.colorAccent : R.color.dark_default_text_color));
        // The divider is hidden only on the last row.
        viewHolder.splitView.setVisibility(position == indexes.length - 1 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public OptIndexAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_opt_stock_index, viewGroup, false);
        return new OptIndexAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public View splitView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_index_name);
            splitView = itemView.findViewById(R.id.split);
            itemView.setOnClickListener(v -> {
                onItemClick(v);
            });
        }

        private void onItemClick(View v) {
            int position = getAdapterPosition();
            // Skips taps that arrive while the holder is detached from a position.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(mapIndexType(indexes[position]));
            }
        }
    }

    /**
     * Known resource ids map to 4, 20, 2 and 5; any other id, including unrelated ones, falls back
     * to 1.
     */
    public int mapIndexType(int resId) {
        switch (resId) {
            case R.string.index_vol:
                return 4;
            case R.string.index_after_or_before:
                return 20;
            case R.string.index_change:
                return 2;
            case R.string.index_turnover:
                return 5;
            default:
                return 1;
        }
    }
}
