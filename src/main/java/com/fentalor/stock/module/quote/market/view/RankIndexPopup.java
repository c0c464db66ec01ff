/*
 * A bubble popup listing six ranking indicators as string resource ids, with the current choice
 * highlighted in the accent colour. Showing it dims the activity window to 60% and places the
 * popup below or above the anchor depending on the room left. Tapping an item records it as the
 * selection, reports its position and resource id to the listener, refreshes the list and
 * dismisses, which restores full window alpha. The selection survives between showings because it
 * lives in the popup.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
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
import com.yx.basic.base.BaseApplication;
import com.yx.basic.util.UIUtil;

import java.util.ArrayList;

public class RankIndexPopup extends RecyclerPopupWindow<Integer> {
    private Context context;
    private RankIndexAdapter adapter;
    /**
     * This holds the resource id of the selected indicator, starting with market cap. Binding
     * compares it with each item's id.
     */
    private int selectedTitleRes = R.string.stock_detail_mkt_cap;


    public RankIndexPopup(Context context, OnItemSelectedListener<Integer> listener) {
        super(context, listener);
        this.context = context;
        adapter = new RankIndexAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setScrollBarSize(0);
        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
        this.setHeight(calculateHeight(context));
        this.setWidth(getPopupWidth(context));
    }

    @Override
    protected int getItemHeight(Context context) {
        return UIUtil.dpToPx(40);
    }

    @Override
    public void dismiss() {
        // This restores the window alpha lowered in showAsDropDown, so every path that dismisses
        // the popup undims the screen.
        UIUtil.setWindowAlpha(((Activity) getContentView().getContext()), 1f);
        super.dismiss();
    }

    @Override
    protected void initItems(Context context) {
        // Items are string resource ids. Their order fixes the position passed to the listener,
        // from 0 for market cap to 5 for volume ratio.
        items = new ArrayList<>();
        items.add(R.string.stock_detail_mkt_cap);
        items.add(R.string.stock_detail_amplitude);
        items.add(R.string.optionalStockManager_pe_ratio);
        items.add(R.string.stock_detail_pb);
        items.add(R.string.stock_detail_div_yield);
        items.add(R.string.stock_detail_vol_ratio);
    }

    @Override
    public void showAsDropDown(View anchor) {
        UIUtil.setWindowAlpha(((Activity) getContentView().getContext()), 0.6f);
        int[] a = new int[2];
        // a[1] is the anchor's top on screen. The room below it is UIUtil.getScreenWidth minus the
        // navigation bar height, the anchor top and the anchor height. For example, 2000 - 100 -
        // 1500 - 100 = 300 px of room below, which fits a popup 240 px tall.
        anchor.getLocationOnScreen(a);
        // Show below the anchor if there is room, otherwise above it
        if (UIUtil.getScreenWidth(anchor.getContext()) - UIUtil.getNavigationBarHeight(BaseApplication.getCurrentActivity()) - a[1] - anchor.getHeight() >= calculateHeight(anchor.getContext())) {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
            super.showAsDropDown(anchor, -UIUtil.dpToPx(15), 0, Gravity.BOTTOM);
        } else {
            // When the popup opens above the anchor, the arrow points down only on SDK versions
            // above 23.
            bubbleLayout.setArrowPosition(Build.VERSION.SDK_INT > 23 ? BubbleArrowPosition.BOTTOM_CENTER : BubbleArrowPosition.TOP_CENTER);
            super.showAsDropDown(anchor, -UIUtil.dpToPx(15), 0, Gravity.TOP);
        }
        // Rebinding the items makes the highlight match the current selection each time the popup
        // opens.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected int getPopupWidth(Context context) {
        return UIUtil.dpToPx(100);
    }

    public class RankIndexAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_pop, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.nameText.setTextColor(ResourceUtils.getColorFrom(context, selectedTitleRes == items.get(position) ? R.color.colorAccent : R.color.dark_default_text_color));
            holder.nameText.setText(ResourceUtils.getString(items.get(position)));
            // The listener captures the position at bind time. Each selection calls
            // notifyDataSetChanged, so every row is rebound with a current position.
            holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
        }

        private void onItemClick(int position, View v) {
            // The selection is stored before the listener runs, so the listener sees the new
            // value.
            selectedTitleRes = items.get(position);
            if (listener != null) {
                listener.onItemSelected(position, selectedTitleRes);
            }
            adapter.notifyDataSetChanged();
            RankIndexPopup.this.dismiss();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.notice_name_tv);
        }
    }
}
