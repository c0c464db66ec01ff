/*
 * Base list adapter for a profile section that controls how many rows RecyclerView sees.
 * getItemCount caps the list at visibleCount unless expandMode is 2, so collapsing or expanding
 * only changes the count. Subclasses supply the holder through createItemViewHolder and bind rows
 * by overriding onBindItemViewHolder or onBindItem. onBindViewHolder calls that hook and then
 * attaches a click handler that reports the tapped item to the listener. Neither the mode setter
 * nor the count setter notifies RecyclerView, so a new count shows only after the owner refreshes
 * or calls setItems.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of a profile section (shareholders, dividends, buybacks, ...). Collapsed (mode 1) it shows
 * at most the visible count of rows, expanded (mode 2) all of them; a tap on a row reports it to
 * the "more" listener.
 */
public abstract class BaseProfileAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected List<T> items = new ArrayList<>();
    /**
     * Set to 3 by the one-argument constructor.
     */
    private int visibleCount;
    /**
     * Any value other than 2 behaves as collapsed.
     */
    private int expandMode = 1;
    private OnMoreClickListener<T> moreClickListener;

    public interface OnMoreClickListener<T> {
        void onMoreClick(int position, T data);
    }

    public BaseProfileAdapter(Context context) {
        this(context, 3);
    }

    public BaseProfileAdapter(Context context, int visibleCount) {
        this.context = context;
        this.visibleCount = visibleCount;
    }

    protected abstract VH createItemViewHolder(@NonNull ViewGroup parent);

    protected void onBindItemViewHolder(VH holder, int position) {
        onBindItem(holder, position);
    }

    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindItemViewHolder(holder, position);
        // The position is read at tap time rather than captured at bind time because rows can move
        // after binding. A row with no position (-1) or past the list end is ignored.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (moreClickListener != null && pos >= 0 && pos < items.size()) {
                moreClickListener.onMoreClick(pos, items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = items == null ? 0 : items.size();
        // For example, 10 items with visibleCount 3 give 3 rows collapsed and 10 expanded, while 2
        // items give 2 in either mode.
        return expandMode == 2 ? size : Math.min(size, visibleCount);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<T> list) {
        // The given list is stored as is, not copied, so later changes to it appear at the next
        // refresh.
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setData(List<? extends T> list) {
        // Copying into a new ArrayList also lets a list of a subtype be stored as List<T>.
        setItems(list == null ? null : new ArrayList<>(list));
    }

    public void setVisibleCount(int count) {
        visibleCount = count;
    }

    public void setExpandMode(int mode) {
        expandMode = mode;
    }

    public int getExpandMode() {
        return expandMode;
    }

    /**
     * Alias of setExpandMode, with the same values and also no refresh.
     */
    public void setMode(int mode) {
        setExpandMode(mode);
    }

    public int getMode() {
        return getExpandMode();
    }

    public void setOnMoreClickListener(OnMoreClickListener<T> listener) {
        moreClickListener = listener;
    }
}
