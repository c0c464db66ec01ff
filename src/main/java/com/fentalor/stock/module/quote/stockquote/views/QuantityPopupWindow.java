/*
 * Bubble popup that lists quantity multipliers and remembers the chosen one. updateQuantities,
 * also reached through show, picks the offered values and the preselected value from the quote.
 * The inner adapter marks the row equal to selectedValue. On a click it stores that value, closes
 * the popup and reports index and value to the listener. showAsDropDown places the bubble below or
 * above the anchor.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.views.bubble.BubbleArrowPosition;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.Arrays;
import java.util.List;

public class QuantityPopupWindow extends RecyclerPopupWindow<Integer> {
    private int selectedValue;
    /**
     * This initializer runs after the superclass constructor returns, so the adapter is attached
     * in this constructor rather than in initItems.
     */
    private final QuantityAdapter adapter = new QuantityAdapter();

    public QuantityPopupWindow(Context context, int selectedValue) {
        super(context);
        recyclerView.setAdapter(adapter);
        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
        this.selectedValue = selectedValue;
    }

    private boolean isRestrictedUser(QuoteInfo stockInfo) {
        // True only for a restricted quote when the shared user info reports user type 2.
        return QuoteFormatter.isRestrictedStock(stockInfo) && 2 == SingleManager.getUserInfo().getUserType();
    }

    @Override
    protected int getItemHeight(Context context) {
        return UIUtil.dpToPx(40.0F);
    }

    @Override
    protected void initItems(Context context) {
        // Called from the base constructor before this class's fields are initialized; this is the
        // default list until a quote is applied.
        items = Arrays.asList(1,5,10);
    }

    @Override
    public void setItems(List<Integer> items) {
        super.setItems(items);
        // The base setter only swaps the list reference, so the rows are refreshed here.
        adapter.notifyDataSetChanged();
    }

    protected int getPopupWidth(Context context) {
        return UIUtil.dpToPx(44.0F);
    }

    public void show(QuoteInfo stockInfo) {
        // Only updates the items and the selection; it does not display the window.
        updateQuantities(stockInfo, false);
    }

    /**
     * A fund, ETF, warrant or restricted user gives [1]; an index or bond gives [1, 5]; anything
     * else gives [5, 10] with options and [1, 5, 10] without. The preselected value is 1 for the
     * first group and 5 for the rest, e.g. a bond gets [1, 5] with 5 selected.
     */
    public void updateQuantities(QuoteInfo stockInfo, Boolean hasOptions) {
        if (QuoteFormatter.isFundOrEtf(stockInfo) || QuoteFormatter.isWarrant(stockInfo) || isRestrictedUser(stockInfo)) {
            setItems(Arrays.asList(1));
        } else if (QuoteFormatter.isIndexStock(stockInfo) || QuoteFormatter.isBond(stockInfo)) {
            setItems(Arrays.asList(1,5));
        } else {
            if (hasOptions) {
                setItems(Arrays.asList(5,10));
            } else {
                setItems(Arrays.asList(1,5,10));
            }
        }
        // setSelectedValue does not notify the adapter, so the highlight relies on the rebind that
        // setItems requested.
        setSelectedValue((QuoteFormatter.isFundOrEtf(stockInfo) || QuoteFormatter.isWarrant(stockInfo) || isRestrictedUser(stockInfo)) ? 1 :5);
    }

    public void setSelectedValue(int value) {
        this.selectedValue = value;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (dimBackground) {
            UIUtil.setWindowAlpha((Activity) getContentView().getContext(),0.8f);
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // 下方空间足够时在锚点下方显示，否则显示在锚点上方
        if (UIUtil.getScreenWidth(anchor.getContext()) - UIUtil.getNavigationBarHeight((Activity)anchor.getContext()) - anchor.getHeight() - location[1] > calculateHeight(anchor.getContext())) {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
            // Centres the bubble and its shadow on the anchor: an anchor of 100 px, a popup of 88
            // px and a shadow of 6 px give (100 - (88 + 12)) / 2 = 0. The popup sits 2 dp below
            // the anchor.
            super.showAsDropDown(anchor, (anchor.getWidth() - (getPopupWidth(anchor.getContext()) +  bubbleLayout.getShadowSize() * 2)) / 2, UIUtil.dpToPx(2.0F));
        } else {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.BOTTOM_CENTER);
            // Opening upward uses screen coordinates: the same centring is added to the anchor's
            // x, and the top is the anchor's y minus 5 dp minus the computed popup height.
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() - (getPopupWidth(anchor.getContext())  + bubbleLayout.getShadowSize() * 2)) / 2, location[1] - UIUtil.dpToPx(5.0F) - calculateHeight(anchor.getContext()));
        }
    }

    public QuantityPopupWindow(Context context, int selectedValue, OnItemSelectedListener<Integer> listener) {
        this(context, selectedValue);
        this.listener = listener;
    }

    class QuantityAdapter extends RecyclerView.Adapter<QuantityAdapter.QuantityViewHolder> {
        @NonNull
        @Override
        public QuantityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buysell_pop, parent, false);
            return new QuantityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull QuantityViewHolder holder, int position) {
            holder.numberText.setSelected(selectedValue == items.get(position));
            holder.numberText.setText(String.valueOf(items.get(position)));
            holder.numberText.setOnClickListener(v -> selectItem(position, v));
        }

        private void selectItem(int position, View v) {
            // The selection is stored and the popup dismissed before the listener runs.
            selectedValue = items.get(position);
            adapter.notifyDataSetChanged();
            dismiss();
            if (listener != null) listener.onItemSelected(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class QuantityViewHolder extends RecyclerView.ViewHolder {
            TextView numberText;

            public QuantityViewHolder(View itemView) {
                super(itemView);
                numberText = itemView.findViewById(R.id.buysell_number_tv);
            }
        }
    }
}
