/*
 * Bubble-styled popup list of price choices for an order's price condition, built on
 * RecyclerPopupWindow. The constructor fills it with the market's default price types.
 * fillPriceTypes, fillStallOptions or setMarket can later rebuild the inherited items list, and
 * each code is a short numeric string, with "" for a custom price. showAsDropDown dims the
 * activity window and places the bubble below or above the anchor. When the anchor is a TextView,
 * it marks the item whose label equals the anchor text. A row click reports the item to the
 * inherited listener and dismisses, and dismiss restores the window's alpha.
 */
package com.fentalor.stock.module.trade.views;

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
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.bubble.BubbleArrowPosition;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class StallConditionPopup extends RecyclerPopupWindow<StallConditionPopup.StallConditionItem> {

    private StallConditionAdapter adapter;

    private Context context;


    /**
     * The arrow starts at the top, but showAsDropDown sets it again each time from the space
     * available. The list is filled right away through loadPriceTypes.
     */
    public StallConditionPopup(Context context, String market) {
        super(context);
        this.context = context;
        this.adapter = new StallConditionAdapter();
        recyclerView.setAdapter(adapter);
        bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
        loadPriceTypes(market);
    }

    /**
     * One price choice. value is the code, which can be "" for a custom price, and label is the
     * shown text. selected is recomputed against the anchor's text on each showAsDropDown.
     */
    public static class StallConditionItem implements Serializable {

        boolean selected;

        String value;
        String label;

        public StallConditionItem(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        /**
         * The code, as the order screen reads it (same as getValue).
         */
        public String getType() {
            return value;
        }

        /**
         * The display name, as the order screen reads it (same as getLabel).
         */
        public String getName() {
            return label;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    @Override
    protected int getItemHeight(Context context) {
        return UIUtil.dpToPx(40);
    }

    @Override
    public void dismiss() {
        // Undoes the 0.6 dim applied in showAsDropDown; the content view's context is cast to
        // Activity.
        UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 1f);
        super.dismiss();
    }

    @Override
    protected void initItems(Context context) {
        items = new ArrayList<>();
    }

    /**
     * A 100dp width used only to compute the horizontal centering offset when the popup is shown.
     */
    protected int getPopupWidth(Context context) {
        return UIUtil.dpToPx(100);
    }

    /**
     * Custom and latest price are always listed. Buy 1 and sell 1 are added only when
     * QuoteFormatter.isAllowed accepts the user's account for market. Here latest price has value
     * "5", while fillPriceTypes gives it "0", so a label does not map to a single code.
     */
    public void fillStallOptions(String market) {
        items.clear();
        items.add(new StallConditionItem("", ResourceUtils.getString(R.string.custom_price)));
        items.add(new StallConditionItem("5", ResourceUtils.getString(R.string.latest_price)));
        // Looks up the user's account for this market through SingleManager and asks
        // QuoteFormatter whether it qualifies; if not, the list ends after the first two items.
        boolean isAllowed = QuoteFormatter.isAllowed(SingleManager.getUserInfo().getAccount(market));
        if (!isAllowed) {
            return;
        }
        items.add(new StallConditionItem("1", ResourceUtils.getString(R.string.follow_stall_buy_1)));
        items.add(new StallConditionItem("3", ResourceUtils.getString(R.string.follow_stall_sell_1)));
    }

    /**
     * Default list: not HFT and no extra custom-price row. Traced through fillPriceTypes, "hk"
     * gives codes 2, 1, 0, 5, 3, 4 and "us" gives 1, 0, 5, 3. Any other market gives 2, 1, 0, 3,
     * 4, because the market-price "5" row needs hk or us.
     */
    public void loadPriceTypes(String market) {
        fillPriceTypesSimple(market, false, false);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Unlike OrderTypePopup, this does not check whether the anchor is attached before
        // measuring it and dimming the window.
        UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 0.6f);
        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        int screenHeight = UIUtil.getScreenWidth(anchor.getContext());
        int navigationBarHeight = UIUtil.getNavigationBarHeight((Activity) anchor.getContext());
        // The space left is screenHeight minus the navigation bar, the anchor's height and its top
        // y. When that is larger than calculateHeight, the list drops below the anchor. Otherwise
        // it is drawn above the anchor with the arrow at the bottom.
        if ((screenHeight - navigationBarHeight - anchor.getHeight() - locations[1]) > calculateHeight(anchor.getContext())) {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
            int shadowSize = getPopupWidth(anchor.getContext()) + 2 * bubbleLayout.getShadowSize();
            int yOffset = -UIUtil.dpToPx(5);
            // Centres the bubble under the anchor. With a 300px anchor, 300px popup width and 10px
            // shadows, shadowSize is 320 and the offset is (300-320)/2 = -10, shifting the popup
            // 10px left.
            int width = (anchor.getWidth() - shadowSize) / 2; //调整X轴位置使PopupWindow中心和View中心重合
            super.showAsDropDown(anchor, width, yOffset);
        } else {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.BOTTOM_CENTER);
            int shadowSize = getPopupWidth(anchor.getContext()) + 2 * bubbleLayout.getShadowSize();
            int x = locations[0] + (anchor.getWidth() - shadowSize) / 2;  // 调整x位置
            // Sets the top to 5dp below the anchor's top minus the list height, so the bubble ends
            // just over the anchor. x adds the same centering offset to the anchor's screen left.
            int y = (locations[1] + UIUtil.dpToPx(5)) - calculateHeight(anchor.getContext());
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }

        if (anchor instanceof TextView) {
            TextView tv = (TextView) anchor;
            String text = tv.getText().toString();
            // Selection is by label, not code, so every item whose label equals the anchor text is
            // selected and the rest are cleared.
            for (StallConditionItem item : items) {
                if (item.label.equals(text)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isHFT is passed as isHKHFT and isStop as hideHKMatch. Custom-price hiding, latest-only and
     * base-price modes are all off.
     */
    public void fillPriceTypesSimple(String market, boolean isHFT, boolean isStop) {
        fillPriceTypes(market, isHFT, false, false, isStop, false);
    }

    /**
     * Builds the price list in screen order. showLatestOnly short-circuits to an optional custom
     * row plus latest price "0". Otherwise "us" drops both five-level rows, codes 2 and 4.
     * hideHKMatch inserts a custom-price row after buy one. Market price "5" is added only for hk
     * or us, and only when neither isHKHFT nor showBasePrice is set.
     */
    public void fillPriceTypes(String market, boolean isHKHFT, boolean hiddenCustomPrice, boolean showLatestOnly, boolean hideHKMatch, boolean showBasePrice) {
        items.clear();
        if (showLatestOnly) {
            // The custom-price row is left out when either hiddenCustomPrice or isHKHFT is true.
            if (!hiddenCustomPrice && !isHKHFT) {
                items.add(new StallConditionItem("", ResourceUtils.getString(R.string.custom_price)));
            }
            items.add(new StallConditionItem("0", ResourceUtils.getString(R.string.latest_price)));
            return;
        }
        if (!"us".equals(market)) {
            items.add(new StallConditionItem("2", ResourceUtils.getString(R.string.stock_detail_buy_five)));
        }
        items.add(new StallConditionItem("1", ResourceUtils.getString(R.string.stock_detail_buy_one)));
        if (hideHKMatch) {
            items.add(new StallConditionItem("", ResourceUtils.getString(R.string.custom_price)));
        }
        items.add(new StallConditionItem("0", ResourceUtils.getString(R.string.latest_price)));
        // For example, hk with isHKHFT true gives 2, 1, 0, 3, 4, with no market-price row.
        if (!isHKHFT && !showBasePrice) {
            if ("hk".equals(market) || "us".equals(market)) {
                items.add(new StallConditionItem("5", ResourceUtils.getString(R.string.market_price)));
            }
        }
        items.add(new StallConditionItem("3", ResourceUtils.getString(R.string.stock_detail_sell_one)));
        if (!"us".equals(market)) {
            items.add(new StallConditionItem("4", ResourceUtils.getString(R.string.stock_detail_sell_five)));
        }

    }

    class StallConditionAdapter extends RecyclerView.Adapter<StallConditionAdapter.StallConditionHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull StallConditionHolder holder, int position) {
            holder.nameText.setSelected(items.get(position).isSelected());
            holder.nameText.setText(items.get(position).getLabel());
            // Each row's listener captures its bind-time position; a refill followed by
            // notifyDataSetChanged rebinds every row with current positions.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        private void onItemClick(int position, View v) {
            // Without a listener the click is ignored and the popup stays open.
            if (listener != null) {
                listener.onItemSelected(position, items.get(position));
                dismiss();
            }
        }

        @NonNull
        @Override
        public StallConditionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stall_condtion_pop, parent, false);
            return new StallConditionHolder(view);
        }

        class StallConditionHolder extends RecyclerView.ViewHolder {

            TextView nameText;

            public StallConditionHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.notice_name_tv);
            }
        }
    }

    /**
     * The names the order screen calls these by.
     */
    public void setMarket(String market) {
        // Rebuilds the default list for the new market through loadPriceTypes. The adapter is not
        // notified here; showAsDropDown refreshes it when the anchor is a TextView.
        loadPriceTypes(market);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<StallConditionItem> listener) {
        setListener(listener);
    }
}
