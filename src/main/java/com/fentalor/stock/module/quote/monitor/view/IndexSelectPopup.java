/*
 * Extends the shared RecyclerPopupWindow with an adapter that draws each index from the base's
 * items. It shows the index equal to selected in the accent colour, and shows a stock count only
 * when it is above zero. A tap on a different index goes to the base's listener with its position,
 * and every tap closes the popup.
 */
package com.fentalor.stock.module.quote.monitor.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorIndustryItem;
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

/**
 * Drop-down of the indices a monitor page can follow; the current one is highlighted and picking
 * another one tells the listener.
 */
public class IndexSelectPopup extends RecyclerPopupWindow<MonitorIndustryItem> {
    /**
     * Matched with equals, so only identifier and type need to agree; the selection stays fixed
     * for the life of the popup.
     */
    private final MonitorIndustryItem selected;

    public IndexSelectPopup(Context context, MonitorIndustryItem selected, OnItemSelectedListener<MonitorIndustryItem> listener) {
        super(context, listener);
        this.selected = selected;
        recyclerView.setAdapter(new IndexAdapter());
        setWidth(UIUtil.dpToPx(160f));
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The cast needs the content view's context to be an Activity whenever dimBackground is
        // set.
        if (dimBackground) UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 0.6f);
        // Rebinds every row on each opening, so items and highlighting set after construction are
        // shown.
        recyclerView.getAdapter().notifyDataSetChanged();
        super.showAsDropDown(anchor);
    }

    private class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor_select, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MonitorIndustryItem item = getItem(position);
            TextView nameView = holder.itemView.findViewById(R.id.tv_name);
            nameView.setText(item.getName());
            nameView.setTextColor(ResourceUtils.getColor(item.equals(selected) ? R.color.colorAccent : R.color.textColorPrimary));
            ((TextView) holder.itemView.findViewById(R.id.tv_num)).setText(item.getNum() > 0 ? String.valueOf(item.getNum()) : "");
            holder.itemView.setOnClickListener(v -> {
                // A tap on the index already chosen just closes the popup, and a null listener is
                // skipped.
                if (listener != null && !item.equals(selected)) {
                    listener.onItemSelected(position, item);
                }
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            // Counts the base's items; the adapter keeps no list of its own.
            return IndexSelectPopup.this.getItemCount();
        }
    }
}
