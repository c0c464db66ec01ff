/*
 * Shows recognised stocks with a tick on each row and keeps the ticked beans in a set, separate
 * from the list. A row tap toggles its bean, rebinds that row and runs the selection Runnable. The
 * Runnable gets no arguments, so the caller reads getSelectedItems to see the result. setData and
 * setAllSelected redraw all rows but don't run the Runnable.
 */
package com.fentalor.stock.module.quote.search.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.yx.basic.model.http.api.user.response.PhotoToStockResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stocks recognised in a photo, each with a check box; a toggled row tells the selection listener.
 */
public class StockAdapter extends RecyclerView.Adapter<StockAdapter.StockHolder> {
    private final Context context;
    private final Runnable selectionListener;
    private List<PhotoToStockResponse.ArrListBean> data;
    /**
     * Membership is decided by the bean's equals and hashCode; the order comes from data, not from
     * this set.
     */
    private final Set<PhotoToStockResponse.ArrListBean> selected = new HashSet<>();

    public StockAdapter(List<PhotoToStockResponse.ArrListBean> data, Context context, Runnable selectionListener) {
        this.data = data == null ? new ArrayList<>() : data;
        this.context = context;
        this.selectionListener = selectionListener;
    }

    public void setData(List<PhotoToStockResponse.ArrListBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Drops ticks from the old list so the set holds only beans of the list on screen.
        selected.clear();
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean all) {
        selected.clear();
        if (all) {
            // Adds all rows at once; with false the set stays empty.
            selected.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The selected rows in list order. */
    public ArrayList<PhotoToStockResponse.ArrListBean> getSelectedItems() {
        ArrayList<PhotoToStockResponse.ArrListBean> out = new ArrayList<>();
        // Walks data rather than the set so the result keeps list order: with rows A, B and C, and
        // C then A ticked, it returns A, C.
        for (PhotoToStockResponse.ArrListBean item : data) {
            if (selected.contains(item)) {
                out.add(item);
            }
        }
        return out;
    }

    @NonNull
    @Override
    public StockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StockHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_stock, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StockHolder holder, int position) {
        PhotoToStockResponse.ArrListBean item = data.get(position);
        holder.nameView.setText(item.stock_name);
        // Joins symbol and market with a dot and upper-cases the market, so symbol AAPL and market
        // us give AAPL.US.
        holder.codeView.setText(String.format("%s.%s", item.symbol, item.market.toUpperCase(Locale.ROOT)));
        holder.checkView.setSelected(selected.contains(item));
        holder.itemView.setOnClickListener(v -> {
            // remove returns true when the row was ticked, which unticks it; otherwise the bean is
            // added.
            if (!selected.remove(item)) {
                selected.add(item);
            }
            notifyItemChanged(holder.getBindingAdapterPosition());
            if (selectionListener != null) {
                selectionListener.run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class StockHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView codeView;
        final ImageView checkView;

        StockHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_stock_name);
            codeView = itemView.findViewById(R.id.tv_stock_code);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }
}
