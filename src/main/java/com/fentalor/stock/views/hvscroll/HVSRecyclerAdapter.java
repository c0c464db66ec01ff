/*
 * RecyclerView adapter whose rows each contain a horizontally scrolling HVScrolllView, kept at one
 * offset with each other and with the list's title through one ScrollHelper. onCreateViewHolder
 * inflates layoutId and joins the row's view with id scrollLayoutId to the helper. When any joined
 * view scrolls, the helper stores the offset in scrollOffsetX and moves the others to it, and
 * views joined later start at that stored offset. onBindViewHolder passes the item to the holder
 * and, if a listener is set, forwards row clicks by adapter position.
 */
package com.fentalor.stock.views.hvscroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter of an HVSRecyclerView: rows inflated from layoutId whose view scrollLayoutId scrolls
 * horizontally, all rows and the title at the same offset (scrollOffsetX).
 */
public abstract class HVSRecyclerAdapter<T> extends RecyclerView.Adapter<HVSRecyclerViewHolder> {

    protected final Context mContext;
    protected final LayoutInflater inflater;
    protected List<T> dataList;
    protected final int layoutId;
    protected final int scrollLayoutId;
    /**
     * There is one helper per adapter, shared by all its rows and by the title that
     * HVSRecyclerView joins.
     */
    protected final ScrollHelper scrollHelper;
    /**
     * Holds the last horizontal offset reported by any joined view; it is written only in
     * ScrollHelper.onScrolled.
     */
    protected int scrollOffsetX;
    private HVSItemClickListener itemClickListener;

    public HVSRecyclerAdapter(Context context, List<T> dataList, int layoutId, int scrollLayoutId) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.layoutId = layoutId;
        this.scrollLayoutId = scrollLayoutId;
        this.scrollHelper = new ScrollHelper(scrollLayoutId);
    }

    /**
     * Subclasses override this to return their own holder type; viewType is passed through for
     * that purpose.
     */
    protected HVSRecyclerViewHolder createViewHolder(View itemView, int viewType) {
        return new HVSRecyclerViewHolder(itemView);
    }

    public void setDataList(List<T> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return dataList;
    }

    public T getItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    public void setOnItemClickListener(HVSItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HVSRecyclerViewHolder holder = createViewHolder(inflater.inflate(layoutId, parent, false), viewType);
        // Joining happens once per created holder rather than on every bind; a recycled holder
        // keeps its scroll view already joined.
        holder.bindScrollHelper(scrollHelper);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HVSRecyclerViewHolder holder, int position) {
        holder.bindData(position, getItem(position));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays correct after inserts or moves. It is NO_POSITION while the row is
                // being removed, and such a click is dropped.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(pos);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                return pos != RecyclerView.NO_POSITION && itemClickListener.onItemLongClick(pos);
            });
        }
    }

    /**
     * Keeps the joined scroll views (rows and title) at one horizontal offset.
     */
    public class ScrollHelper {
        final int scrollLayoutId;
        /**
         * Weak references let views that are no longer used be collected; references that have
         * been cleared are pruned in onScrolled.
         */
        private final List<WeakReference<HVScrolllView>> views = new ArrayList<>();
        /**
         * scrollTo on a joined view fires that view's onScrollChanged, which calls back into
         * onScrolled. This flag turns those nested calls into no-ops, so a scroll fans out only
         * once.
         */
        private boolean syncing;

        ScrollHelper(int scrollLayoutId) {
            this.scrollLayoutId = scrollLayoutId;
        }

        void join(View view) {
            if (!(view instanceof HVScrolllView)) {
                return;
            }
            HVScrolllView scrollView = (HVScrolllView) view;
            // Views are compared by identity, so a view that joins twice is kept only once.
            for (WeakReference<HVScrolllView> ref : views) {
                if (ref.get() == scrollView) {
                    return;
                }
            }
            views.add(new WeakReference<>(scrollView));
            scrollView.setScrollHelper(this);
            // Posted so the scroll applies after the view has been laid out and its content width
            // is known.
            scrollView.post(() -> scrollView.scrollTo(scrollOffsetX, 0));
        }

        void onScrolled(HVScrolllView source, int x) {
            if (syncing) {
                return;
            }
            syncing = true;
            // Stored so that rows created or joined later start at this offset.
            scrollOffsetX = x;
            Iterator<WeakReference<HVScrolllView>> it = views.iterator();
            while (it.hasNext()) {
                HVScrolllView view = it.next().get();
                if (view == null) {
                    it.remove();
                } else if (view != source) {
                    view.scrollTo(x, 0);
                }
            }
            syncing = false;
        }
    }
}
