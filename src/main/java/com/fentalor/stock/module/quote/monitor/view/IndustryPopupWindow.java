/*
 * Builds a focusable popup of fixed height that closes on an outside touch. It holds a
 * RecyclerView of industries beside a vertical bar of letter buttons. The caller supplies the
 * sorted items, the letters and a map from each letter to the position of its first item. The
 * popup only reads these, so they must agree with each other. Rows highlight the entry equal to
 * selected and show its count, and a tap on a different entry is passed to listener before the
 * popup closes.
 */
package com.fentalor.stock.module.quote.monitor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorIndustryItem;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

import java.util.List;
import java.util.Map;

/**
 * Drop-down of the industries of a market, sorted by pinyin, with a bar of first letters that
 * jumps to the industries of a letter.
 */
public class IndustryPopupWindow extends PopupWindow {
    private final MonitorIndustryItem selected;
    /**
     * Held by reference and read directly by the adapter, which is never notified of changes, so
     * the list should not change while the popup is open.
     */
    private final List<MonitorIndustryItem> items;
    /**
     * Called without a null check, so it must not be null.
     */
    private final ItemSelectListener.Listener<MonitorIndustryItem> listener;

    public IndustryPopupWindow(Context context, MonitorIndustryItem selected, List<MonitorIndustryItem> items,
                               List<String> letters, Map<String, Integer> letterPositions,
                               ItemSelectListener.Listener<MonitorIndustryItem> listener) {
        super(context);
        this.selected = selected;
        this.items = items;
        this.listener = listener;
        // Inflated with no parent, so the layout root's own layout width and height are ignored;
        // the popup's setters decide its size.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_industry_popup, null);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new IndustryAdapter());
        LinearLayout letterBar = root.findViewById(R.id.layout_letters);
        // Adds one TextView of fixed height, 18dp, for each letter, in the order given.
        for (String letter : letters) {
            TextView letterView = new TextView(context);
            letterView.setText(letter);
            letterView.setGravity(Gravity.CENTER);
            letterView.setTextColor(ResourceUtils.getColor(R.color.textColorSecond));
            letterView.setOnClickListener(v -> {
                // A letter missing from letterPositions does nothing. For example, with letters
                // [A, B] and positions {A: 0, B: 7}, tapping B brings item 7 to the top.
                Integer position = letterPositions.get(letter);
                if (position != null) layoutManager.scrollToPositionWithOffset(position, 0);
            });
            letterBar.addView(letterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dpToPx(18f)));
        }
        // Opens with the current industry as the top row. Index 0 is already at the top, and -1
        // (selected not in items) leaves the list at its start.
        int index = items.indexOf(selected);
        if (index > 0) layoutManager.scrollToPositionWithOffset(index, 0);
        setContentView(root);
        setHeight(UIUtil.dpToPx(360f));
        // The background, outside touches and focus together let a tap outside or the back key
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.popBgColor)));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * The constructor never sets a width, so callers size the popup here, in pixels, before
     * showing it.
     */
    public void setPopupWidth(int width) {
        setWidth(width);
    }

    private class IndustryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor_select, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MonitorIndustryItem item = items.get(position);
            TextView nameView = holder.itemView.findViewById(R.id.tv_name);
            nameView.setText(item.getName());
            nameView.setTextColor(ResourceUtils.getColor(item.equals(selected) ? R.color.colorAccent : R.color.textColorPrimary));
            ((TextView) holder.itemView.findViewById(R.id.tv_num)).setText(item.getNum() > 0 ? String.valueOf(item.getNum()) : "");
            holder.itemView.setOnClickListener(v -> {
                // Choosing the current industry again only closes the popup; position is the row's
                // index in items.
                if (!item.equals(selected)) {
                    listener.onItemSelected(position, item);
                }
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
