/*
 * Bubble-styled popup list for picking an order type or a time-in-force value, built on
 * RecyclerPopupWindow. A fill method first rebuilds the inherited items list: either the
 * market-dependent order types or the three validity choices. showAsDropDown then dims the
 * activity window to 0.6 alpha and places the bubble below or above the anchor, depending on
 * whether calculateHeight fits below it. When the anchor is a TextView, it marks the item whose
 * label matches the anchor's text. A row click passes the item to the inherited listener and
 * dismisses, and dismiss restores full window alpha.
 */
package com.fentalor.stock.module.trade.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.bubble.BubbleArrowPosition;
import com.yx.basic.util.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTypePopup extends RecyclerPopupWindow<OrderTypePopup.OrderTypeItem> {

    private OrderTypeAdapter adapter;

    private Context context;


    /**
     * Attaches the adapter to the inherited recyclerView and makes the window full width. The
     * bubble gets 18dp margins on the left and right.
     */
    public OrderTypePopup(Context context) {
        super(context);
        this.context = context;
        this.adapter = new OrderTypeAdapter();
        recyclerView.setAdapter(adapter);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = UIUtil.dpToPx(18);
        params.rightMargin = UIUtil.dpToPx(18);
        bubbleLayout.setLayoutParams(params);
    }

    /**
     * One choice in the list. value is the code and label is the shown text. selected marks the
     * row matching the anchor's text and is reapplied on each showAsDropDown.
     */
    public static class OrderTypeItem implements Serializable {

        boolean selected;

        String value;
        String label;

        public OrderTypeItem(String value, String label) {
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
        // Puts the activity window back to full alpha, undoing the 0.6 dim set in showAsDropDown;
        // the content view's context is cast to Activity.
        UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 1f);
        super.dismiss();
    }

    @Override
    protected void initItems(Context context) {
        // Starts with an empty list; a fill method must run before showing, or the popup has no
        // rows.
        items = new ArrayList<>();
    }

    /**
     * A 100dp width used only to compute the horizontal centering offset in showAsDropDown.
     */
    protected int getPopupWidth(Context context) {
        return UIUtil.dpToPx(100);
    }

    /**
     * Passes actionType through and sets greyMode to false.
     */
    public void loadOrderTypes(String market, int actionType) {
        fillOrderTypes(market, actionType, false);
    }

    /**
     * Rebuilds items for the given market. "hk" gives four order types with codes ELMT, MKT, AM
     * and AL. "us" gives LMT and MKT. Any other market, including null, leaves the list empty.
     * Only items is changed; the adapter is notified in showAsDropDown, and only when the anchor
     * is a TextView.
     */
    public void fillOrderTypes(String market, int actionType, boolean greyMode) {
        items.clear();
        if ("hk".equals(market)) {
            items.add(new OrderTypeItem("ELMT", context.getString(R.string.enhance_limit_price_order)));
            items.add(new OrderTypeItem("MKT", context.getString(R.string.market_price_order)));
            items.add(new OrderTypeItem("AM", context.getString(R.string.compete_price_order)));
            items.add(new OrderTypeItem("AL", context.getString(R.string.compete_limit_price_order)));
        } else if ("us".equals(market)) {
            items.add(new OrderTypeItem("LMT", context.getString(R.string.limit_price_order)));
            items.add(new OrderTypeItem("MKT", context.getString(R.string.market_price_order)));
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // An anchor that is not attached to a window cannot be measured or positioned, so nothing
        // is shown and the window is not dimmed.
        if (!anchor.isAttachedToWindow()) {
            return;
        }
        UIUtil.setWindowAlpha((Activity) getContentView().getContext(), 0.6f);
        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        int screenHeight = UIUtil.getScreenWidth(anchor.getContext());
        int navigationBarHeight = UIUtil.getNavigationBarHeight((Activity) anchor.getContext());
        // The room is screenHeight minus the navigation bar, the anchor's height and the anchor's
        // top y. If that exceeds the list's height from calculateHeight, the bubble opens below
        // with its arrow on top. Otherwise it opens above with its arrow at the bottom.
        if ((screenHeight - navigationBarHeight - anchor.getHeight() - locations[1]) > calculateHeight(anchor.getContext())) {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.TOP_CENTER);
            int shadowSize = getPopupWidth(anchor.getContext()) + 2 * bubbleLayout.getShadowSize();
            int yOffset = -UIUtil.dpToPx(5);
            // Centres the bubble on the anchor. For an anchor 400px wide, a 300px popup width and
            // 10px shadows, shadowSize is 320 and the x offset is (400-320)/2 = 40.
            int width = (anchor.getWidth() - shadowSize) / 2; //调整X轴位置使PopupWindow中心和View中心重合
            super.showAsDropDown(anchor, width, yOffset);
        } else {
            bubbleLayout.setArrowPosition(BubbleArrowPosition.BOTTOM_CENTER);
            int shadowSize = getPopupWidth(anchor.getContext()) + 2 * bubbleLayout.getShadowSize();
            int x = locations[0] + (anchor.getWidth() - shadowSize) / 2;  // 调整x位置
            // Places the bubble's top so its bottom sits 5dp below the anchor's top, which puts
            // the list over the anchor. x uses the same centering offset as the other branch, plus
            // the anchor's screen left.
            int y = (locations[1] + UIUtil.dpToPx(5)) - calculateHeight(anchor.getContext());
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }

        if (anchor instanceof TextView) {
            TextView tv = (TextView) anchor;
            String text = tv.getText().toString();
            // Matches by label against the anchor text, so every item with that label is selected
            // and all others are cleared. A text that matches no label leaves nothing selected.
            for (OrderTypeItem item : items) {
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
     * Replaces the items with the three validity choices. The day order has the empty code "", and
     * GTC and GTD use their own codes.
     */
    public void fillTimeInForce() {
        items.clear();
        items.add(new OrderTypeItem("", ResourceUtils.getString(R.string.good_for_the_day)));
        items.add(new OrderTypeItem("GTC", ResourceUtils.getString(R.string.good_till_cancelled)));
        items.add(new OrderTypeItem("GTD", ResourceUtils.getString(R.string.good_till_date)));
    }

    class OrderTypeAdapter extends RecyclerView.Adapter<OrderTypeAdapter.OrderTypeHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull OrderTypeHolder holder, int position) {
            holder.nameText.setSelected(items.get(position).isSelected());
            holder.nameText.setText(items.get(position).getLabel());
            // The listener captures the position at bind time; notifyDataSetChanged rebinds every
            // row, so positions stay current after a refill.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        private void onItemClick(int position, View v) {
            // With no listener set, a click neither reports anything nor closes the popup.
            if (listener != null) {
                listener.onItemSelected(position, items.get(position));
                dismiss();
            }
        }

        @NonNull
        @Override
        public OrderTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_type_pop, parent, false);
            return new OrderTypeHolder(view);
        }

        class OrderTypeHolder extends RecyclerView.ViewHolder {

            TextView nameText;

            public OrderTypeHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.notice_name_tv);
            }
        }
    }

    /**
     * The names the order screen calls these by.
     */
    public void setup(String market, int actionType, boolean greyMode) {
        fillOrderTypes(market, actionType, greyMode);
    }

    /**
     * Goes through loadOrderTypes, so the market's list is rebuilt with greyMode false.
     */
    public void updateMarket(String market, int actionType) {
        loadOrderTypes(market, actionType);
    }

    public void initValidityItems() {
        fillTimeInForce();
    }

    /**
     * Passes the listener to the inherited setListener; onItemClick reads it as listener.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener<OrderTypeItem> listener) {
        setListener(listener);
    }
}
