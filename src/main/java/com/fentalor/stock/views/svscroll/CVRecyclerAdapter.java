/*
 * Feeds a SortedList to a RecyclerView, one layout per row. As each row is created, its views with
 * the given scroll ids join one group per id. Scrolling any member of a group moves every other
 * living member to the same x, and records that x. A row created later starts at the recorded x,
 * so each column stays aligned in all rows.
 */
package com.fentalor.stock.views.svscroll;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a SortedList whose rows (layoutId) have several horizontally scrolling parts
 * (scrollIds); each part scrolls together in all rows.
 */
public abstract class CVRecyclerAdapter<T, VH extends CVRecyclerViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final LayoutInflater inflater;
    private final int layoutId;
    private final int[] scrollIds;
    /**
     * Weak references let views the RecyclerView has dropped be collected. Cleared references stay
     * in the list and are skipped.
     */
    private final SparseArray<List<WeakReference<View>>> scrollGroups = new SparseArray<>();
    /**
     * Last horizontal scroll position per scroll id, applied to parts created later.
     */
    private final SparseArray<Integer> scrollOffsets = new SparseArray<>();
    private SortedList<T> sortedList;
    /**
     * scrollTo on the other members fires their own listeners. This flag stops those calls from
     * spreading the scroll again.
     */
    private boolean syncing;

    public CVRecyclerAdapter(Context context, int layoutId, int[] scrollIds) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.scrollIds = scrollIds;
    }

    protected abstract CVRecyclerViewHolder<?> createViewHolder(View itemView, int viewType);

    public void setSortedList(SortedList<T> sortedList) {
        this.sortedList = sortedList;
    }

    public T getItem(int position) {
        if (sortedList == null || position < 0 || position >= sortedList.size()) {
            return null;
        }
        return sortedList.get(position);
    }

    @Override
    public int getItemCount() {
        return sortedList == null ? 0 : sortedList.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(layoutId, parent, false);
        for (int id : scrollIds) {
            View part = itemView.findViewById(id);
            if (part != null) {
                join(id, part);
            }
        }
        // The subclass must return a holder of type VH, or the unchecked cast fails where the
        // holder is used.
        return (VH) createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // getItem gives null when no SortedList is set or the position is out of range, so bind
        // must accept null.
        holder.bind(position, getItem(position));
    }

    private void join(int id, View part) {
        List<WeakReference<View>> group = scrollGroups.get(id);
        if (group == null) {
            group = new ArrayList<>();
            scrollGroups.put(id, group);
        }
        group.add(new WeakReference<>(part));
        Integer offset = scrollOffsets.get(id);
        if (offset != null) {
            // Posted so the scroll applies after the new row is attached and laid out.
            part.post(() -> part.scrollTo(offset, 0));
        }
        List<WeakReference<View>> members = group;
        // Replaces any scroll listener already set on this part.
        part.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (syncing) {
                return;
            }
            syncing = true;
            scrollOffsets.put(id, x);
            for (WeakReference<View> ref : members) {
                View other = ref.get();
                if (other != null && other != v) {
                    // Only x is synced; each member keeps its own vertical scroll.
                    other.scrollTo(x, other.getScrollY());
                }
            }
            syncing = false;
        });
    }
}
