/*
 * Shows a bubble popup that lists two market titles in a RecyclerView and reports the one tapped.
 * The adapter reads the popup's items and selectedIndex and colors the selected row with the
 * accent color. A tap updates selectedIndex, rebinds the rows, dismisses the popup and then calls
 * the listener with the index and title. setSelectedIndex only affects the highlight at the next
 * bind, so it belongs before the popup is shown.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;
import android.content.Context;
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

import java.util.Arrays;

public class MarketSelectPopup extends RecyclerPopupWindow<String> {

    private MarketAdapter marketAdapter = new MarketAdapter();
    private int selectedIndex;

    public MarketSelectPopup(Context context) {
        super(context);
        recyclerView.setAdapter(marketAdapter);
        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
        bubbleLayout.setArrowOffset(UIUtil.dpToPx(5));
    }

    @Override
    protected void initItems(Context context) {
        super.initItems(context);
        // Replaces the list set by the base class with exactly two titles, in the order that the
        // listener's index refers to.
        items = Arrays.asList(ResourceUtils.getString(R.string.hk_stock), ResourceUtils.getString(R.string.us_stock));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /** Told of the market picked (index 0 hk, 1 us, and its title). */
    public void setOnItemSelectListener(OnItemSelectedListener<String> listener) {
        setListener(listener);
    }

    /** Whether the popup fades in and out. */
    public void setAnimated(boolean animated) {
        // A style of 0 turns window animation off, while true uses the platform dialog animation.
        setAnimationStyle(animated ? android.R.style.Animation_Dialog : 0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Dimming casts the content view's context to Activity, so when dimBackground is set the
        // popup must have been built from an Activity context.
        if (dimBackground) {
            Activity attachedActivity = (Activity) getContentView().getContext();
            UIUtil.setWindowAlpha(attachedActivity, 0.6f);
        }
        // Shifts the popup 30 dp left and 5 dp up from the anchor's bottom-left corner.
        super.showAsDropDown(anchor, -UIUtil.dpToPx(30), -UIUtil.dpToPx(5));
    }

    class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.MarketViewHolder> {
        @NonNull
        @Override
        public MarketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ipo_listed_market, parent, false);
            return new MarketViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MarketViewHolder holder, int position) {
            // selectedIndex starts at 0, so the first row is highlighted until another index is
            // set.
            if (position == selectedIndex) {
                holder.label.setTextColor(ResourceUtils.getColorFrom(BaseApplication.getInstance(), R.color.colorAccent));
            } else {
                holder.label.setTextColor(ResourceUtils.getColorFrom(BaseApplication.getInstance(), R.color.chip_title));
            }
            holder.label.setText(items.get(position));
            // The lambda keeps the position from this bind. notifyDataSetChanged in onItemClick
            // rebinds every row, which keeps the positions current.
            holder.label.setOnClickListener(view -> onItemClick(position, view));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void onItemClick(int position, View view) {
            selectedIndex = position;
            marketAdapter.notifyDataSetChanged();
            dismiss();
            // The listener runs after dismiss, so it sees the popup already closed and
            // selectedIndex already updated.
            if (listener != null) {
                listener.onItemSelected(position, items.get(position));
            }
        }

        class MarketViewHolder extends RecyclerView.ViewHolder {
            private TextView label;

            public MarketViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.tv_market);
            }
        }
    }
}
