/*
 * Bubble popup that lists two currencies, HK dollar and US dollar, in a RecyclerView. Showing it
 * dims the host activity to 0.6 alpha, and dismiss restores 1. showWithSelected stores the
 * selected value, then shows the popup, and each show redraws the rows so the stored value is
 * highlighted. Tapping a row notifies the listener unless the row matches the stored value, then
 * dismisses. selectedCode must be non-null before rows bind, because equals is called on it.
 */
package com.fentalor.stock.module.trade.hold.view;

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
import com.fentalor.stock.module.trade.hold.model.MoneyType;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.bubble.BubbleArrowPosition;
import com.yx.basic.util.UIUtil;

import java.util.ArrayList;

public class MoneyTypePopup extends RecyclerPopupWindow <MoneyType>{
    private Context context;
    private MoneyTypePopup.AccountTypeAdapter adapter;
    private String selectedCode;
    /**
     * initItems runs before the adapter is created so items already exist when the list first
     * binds. Height comes from calculateHeight and width is fixed at 100dp.
     */
    public MoneyTypePopup(Context context, OnItemSelectedListener<MoneyType> listener) {
        super(context, listener);
        this.context = context;
        initItems(context);
        adapter = new AccountTypeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setScrollBarSize(0);

        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_RIGHT);

        setHeight(calculateHeight(context));
        setWidth(getItemWidth(context));
    }

    @Override
    protected int getItemHeight(Context context) {
        return UIUtil.dpToPx(40);
    }

    @Override
    public void dismiss() {
        // The content view's context is cast to Activity, so the popup must be built from an
        // Activity context or this throws ClassCastException.
        UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 1f);
        super.dismiss();
    }

    @Override
    protected void initItems(Context context) {
        // Two fixed entries, each a display name from resources plus a code, "HKD" or "USD".
        items = new ArrayList<>();
        items.add(new MoneyType(ResourceUtils.getString(R.string.hk_dollar), "HKD"));
        items.add(new MoneyType(ResourceUtils.getString(R.string.us_dollar), "USD"));
    }

    @Override
    public void showAsDropDown(View anchor) {
        UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 0.6f);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Open below the anchor when there is enough room, otherwise above it
        if (UIUtil.getScreenWidth(anchor.getContext()) -
                UIUtil.getNavigationBarHeight((Activity) getContentView().getContext())
                - location[1] - anchor.getHeight() >= calculateHeight(anchor.getContext())) {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
            // Shifted 15dp to the left of the anchor with no vertical offset, opening downward.
            super.showAsDropDown(anchor, -UIUtil.dpToPx(15), 0, Gravity.BOTTOM);
        } else {
            // Opening upward, the arrow points down on API levels above 23 and stays at the top
            // centre on 23 and below.
            bubbleLayout.setArrowPosition(Build.VERSION.SDK_INT > 23 ?
                    BubbleArrowPosition.BOTTOM_CENTER : BubbleArrowPosition.TOP_CENTER);
            super.showAsDropDown(anchor, -UIUtil.dpToPx(15), 0, Gravity.TOP);
        }
        // Rebinding here makes the highlight follow the value just stored by showWithSelected.
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    protected int getItemWidth(Context context) {
        return UIUtil.dpToPx(100);
    }

    public void showWithSelected(View buyNoticeLayout, String selected) {
        selectedCode = selected;
        showAsDropDown(buyNoticeLayout);
    }


    public class AccountTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_pop, parent, false);
            return new ViewHolder(itemView);
        }

        private void onItemSelected(int currentPosition, View view) {
            // selectedCode is compared with the entry's display name. Example: if it equals item
            // 0's name and item 0 is tapped, the listener is skipped but the popup still refreshes
            // and closes.
            if (listener != null && !selectedCode.equals(items.get(currentPosition).getName())) {
                listener.onItemSelected(currentPosition, items.get(currentPosition));
            }
            adapter.notifyDataSetChanged();
            dismiss();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.nameText.setTextColor(ResourceUtils.getColorFrom(context, selectedCode.equals(items.get(position).getName()) ? R.color.colorPrimary : R.color.dark_second_text_color));
            holder.nameText.setText(items.get(position).getName());
            // The click handler keeps the position from bind time and passes it to onItemSelected.
            holder.itemView.setOnClickListener(v -> {
                onItemSelected(position, v);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds the single label view of a popup row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.notice_name_tv);
        }
    }
}
