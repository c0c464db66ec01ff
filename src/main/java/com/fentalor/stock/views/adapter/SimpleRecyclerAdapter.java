/*
 * Holds a list of items and leaves row creation and binding to subclasses. onCreateViewHolder goes
 * through createViewHolderByType, which a subclass can override to return several kinds of rows,
 * and onBindViewHolder binds the row first, then attaches the shared click handler. A null list
 * passed to the constructor or to setItems becomes an empty list, so items is never null.
 */
package com.fentalor.stock.views.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items with one kind of row; subclasses create and bind the rows, a
 * click on a row reaches the ItemClickListener with its position and item.
 */
public abstract class SimpleRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    /**
     * Held by reference; edits to a list that was passed in show only after a notify call.
     */
    protected List<T> items;
    protected ItemClickListener<T> listener;

    public SimpleRecyclerAdapter(Context context) {
        this(context, null);
    }

    public SimpleRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    protected abstract void onBindItemViewHolder(VH holder, int position);

    protected abstract VH onCreateItemViewHolder(@NonNull ViewGroup parent);

    protected VH createViewHolderByType(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent);
    }

    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolderByType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindItemViewHolder(holder, position);
        // A row that handles its own clicks (set while it was bound) keeps them.
        if (listener != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the click happens, so a row that moved since binding
                // reports its current index and item.
                int pos = holder.getBindingAdapterPosition();
                // NO_POSITION means the row is no longer in the data, and the click is dropped.
                if (pos != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(pos, getItem(pos));
                }
            });
        }
    }

    public interface ItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
