/*
 * Shows a list of holdings in rows that scroll sideways, using HVSRecyclerAdapter as the base. The
 * caller's list is copied into the base class's dataList by refreshItems. Each row is filled by
 * StockHolder.bindInfo. Tapping a row opens or closes its action bar, and all holders share
 * selectedPosition to track which row is open. Action buttons send the row's item and an action
 * index from 0 to 5 to the ItemClickListener, with each button limited to one click per second.
 */
package com.fentalor.stock.module.trade.hold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.response.HoldInfo;
import com.fentalor.stock.module.trade.follow.NumberFormatter;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HoldRecordAdapter extends HVSRecyclerAdapter {
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * Kept as the caller's list itself, not a copy. Changes the caller makes to it reach the
     * screen only when refreshItems runs.
     */
    private List<HoldInfo> holdInfos;
    private LayoutInflater inflater;
    /**
     * Adapter position of the row whose action bar is open, or -1 when none is open. It is shared
     * by all holders, so opening one row makes the previously open row hide its bar when it is
     * rebound.
     */
    private int selectedPosition = -1;

    public HoldRecordAdapter(Context context, List<HoldInfo> items) {
        // The base class starts with an empty list, the row layout and the id of the scrolling
        // container. refreshItems fills the list right after.
        super(context, new ArrayList<>(), R.layout.hold_trade_item, R.id.scroll_layout);
        this.context = context;
        holdInfos = items;
        inflater = LayoutInflater.from(context);
        refreshItems();
    }

    /**
     * Replaces dataList with the current contents of holdInfos and redraws every row.
     * selectedPosition is not reset, so an open bar stays at the same index even if a different
     * item now sits there.
     */
    public void refreshItems() {
        dataList.clear();
        dataList.addAll(holdInfos);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for HoldInfo entries and 0 otherwise. Both values still produce a StockHolder,
        // because createViewHolder ignores viewType.
        if (dataList.get(position) instanceof HoldInfo) {
            return 1;
        } else {
            return 0;
        }
    }


    @NonNull
    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected HVSRecyclerViewHolder createViewHolder(View itemView, int viewType) {
        return new StockHolder(itemView);
    }


    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HVSRecyclerViewHolder holder, int position) {
        // The base class binds first, then the row content is filled from the HoldInfo at this
        // position.
        super.onBindViewHolder(holder, position);
        if (holder instanceof StockHolder) {
            ((StockHolder) holder).bindInfo((HoldInfo) dataList.get(position));
        }
    }

    /**
     * The constructor looks up views, sets button labels and icons, and wires click handlers once
     * per holder rather than on every bind.
     */
    public class StockHolder extends HVSRecyclerViewHolder {

        public View container;
        public TextView name, code, holdProfitValue, holdProfitRate, nowPrice, buyPrice, marketValue, amount, delay;
        public View opLayout;
        public TextView quoteButton, buyButton, sellButton, smartOrderButton, warrantButton, shareButton;

        public StockHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            name = itemView.findViewById(R.id.tv_name);
            code = itemView.findViewById(R.id.tv_code);
            holdProfitValue = itemView.findViewById(R.id.tv_hold_profit_v);
            holdProfitRate = itemView.findViewById(R.id.tv_hold_profit_rate);
            nowPrice = itemView.findViewById(R.id.tv_now);
            buyPrice = itemView.findViewById(R.id.tv_buy);
            marketValue = itemView.findViewById(R.id.tv_market_valut);
            amount = itemView.findViewById(R.id.tv_amount);
            delay = itemView.findViewById(R.id.tv_delay);

            opLayout = itemView.findViewById(R.id.layout_op);
            quoteButton = itemView.findViewById(R.id.layout_quote);
            quoteButton.setText(R.string.quotes);
            // Every action button gets a 20dp by 20dp icon drawn above its text.
            ResourceUtils.setTopDrawableRes(BaseApplication.getInstance(), quoteButton, R.drawable.quote, UIUtil.dpToPx(20), UIUtil.dpToPx(20));

            buyButton = itemView.findViewById(R.id.layout_trade_buy);
            buyButton.setText(R.string.buy);
            ResourceUtils.setTopDrawableRes(BaseApplication.getInstance(), buyButton, R.drawable.ic_buy, UIUtil.dpToPx(20), UIUtil.dpToPx(20));

            sellButton = itemView.findViewById(R.id.layout_trade_sell);
            sellButton.setVisibility(View.VISIBLE);
            sellButton.setText(R.string.sale);
            ResourceUtils.setTopDrawableRes(BaseApplication.getInstance(), sellButton, R.drawable.ic_sell, UIUtil.dpToPx(20), UIUtil.dpToPx(20));

            smartOrderButton = itemView.findViewById(R.id.layout_smart_order);
            smartOrderButton.setVisibility(View.VISIBLE);
            smartOrderButton.setText(R.string.smart_trade2);
            ResourceUtils.setTopDrawableRes(BaseApplication.getInstance(), smartOrderButton, R.drawable.icon_op_smart_order, UIUtil.dpToPx(20), UIUtil.dpToPx(20));

            warrantButton = itemView.findViewById(R.id.layout_warrant);
            warrantButton.setText(R.string.warrant);
            ResourceUtils.setTopDrawableRes(BaseApplication.getInstance(), warrantButton, R.drawable.icon_op_warrant, UIUtil.dpToPx(20), UIUtil.dpToPx(20));

            shareButton = itemView.findViewById(R.id.layout_share);
            shareButton.setText(R.string.share_record);
            ResourceUtils.setTopDrawableRes(BaseApplication.getInstance(), shareButton, R.drawable.ic_share_hold, UIUtil.dpToPx(20), UIUtil.dpToPx(20));

            container.setOnClickListener(v -> onContainerClick(itemView, v));

            // Button clicks are throttled to one per second
            com.jakewharton.rxbinding4.view.RxView.clicks(quoteButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                // throttleFirst lets the first click through and drops further clicks on the same
                // button for the next second.
                onQuoteClick(unit);
            });
            com.jakewharton.rxbinding4.view.RxView.clicks(buyButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                onBuyClick(unit);
            });
            com.jakewharton.rxbinding4.view.RxView.clicks(sellButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                onSellClick(unit);
            });
            com.jakewharton.rxbinding4.view.RxView.clicks(smartOrderButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                onSmartOrderClick(unit);
            });
            com.jakewharton.rxbinding4.view.RxView.clicks(warrantButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                onWarrantClick(unit);
            });
            com.jakewharton.rxbinding4.view.RxView.clicks(shareButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                onShareClick(unit);
            });
        }

        /**
         * Toggles the selection. Example: bar open on row 2, user taps row 5: previousPosition=2,
         * selectedPosition=5, row 2 is notified (closes) and row 5 is notified (opens). Tapping
         * row 5 again sets selectedPosition to -1 and only row 5 is redrawn. A position outside
         * the list, such as -1 for a row being removed, leaves the selection unchanged.
         */
        private void onContainerClick(View itemView, View v) {
            int position = getAdapterPosition();
            if (position >= 0 && position < dataList.size()) {
                int previousPosition = selectedPosition;
                selectedPosition = selectedPosition == position ? -1 : position;
                if (selectedPosition != -1) {
                    int[] location = UIUtil.getViewBounds(itemView);
                    if (previousPosition == -1 || previousPosition > selectedPosition) {
                        location[3] += UIUtil.dpToPx(60);
                    }
                    notifyItemChanged(previousPosition);
                }
            }

            notifyItemChanged(position);
        }

        /**
         * The position is read again at click time because a holder may have been rebound to
         * another row. The range check skips clicks when the position is -1 or past the end.
         * Action index 0 is sent.
         */
        private void onQuoteClick(Unit unit) throws Throwable {
            int position = getAdapterPosition();
            if (itemClickListener != null && position >= 0 && position < dataList.size()) {
                itemClickListener.onItemClick(dataList.get(position), 0);
            }
        }

        private void onBuyClick(Unit unit) throws Throwable {
            int position = getAdapterPosition();
            if (itemClickListener != null && position >= 0 && position < dataList.size()) {
                itemClickListener.onItemClick(dataList.get(position), 1);
            }
        }

        private void onSellClick(Unit unit) throws Throwable {
            int position = getAdapterPosition();
            if (itemClickListener != null && position >= 0 && position < dataList.size()) {
                itemClickListener.onItemClick(dataList.get(position), 2);
            }
        }

        private void onSmartOrderClick(Unit unit) throws Throwable {
            int position = getAdapterPosition();
            if (itemClickListener != null && position >= 0 && position < dataList.size()) {
                itemClickListener.onItemClick(dataList.get(position), 3);
            }
        }


        private void onWarrantClick(Unit unit) throws Throwable {
            int position = getAdapterPosition();
            if (itemClickListener != null && position >= 0 && position < dataList.size()) {
                itemClickListener.onItemClick(dataList.get(position), 4);
            }
        }

        private void onShareClick(Unit unit) throws Throwable {
            int position = getAdapterPosition();
            if (itemClickListener != null && position >= 0 && position < dataList.size()) {
                itemClickListener.onItemClick(dataList.get(position), 5);
            }
        }


        /**
         * Null or zero fields mostly show "--". A null cost price also shows "--".
         */
        public void bindInfo(HoldInfo holdInfo) {
            // Display name on the first line, then the code as symbol plus upper-cased market,
            // e.g. symbol "ABC" and market "us" give "ABC.US".
            name.setText(holdInfo.getSymbolName());
            code.setText(holdInfo.getSymbol() + "." + holdInfo.getStockMarket().toUpperCase());

            if (holdInfo.getHoldingBalance() != null) {
                CommonUtils.setPriceTextColor(holdInfo.getHoldingBalance(), holdProfitValue);
            }
            holdProfitValue.setText(NumberFormatUtils.formatDecimalString(2, String.valueOf(holdInfo.getHoldingBalance()), true));

            if (holdInfo.getHoldingBalancePercent() != null) {
                // The percent is stored as a fraction: 0.1234 × 100 = 12.34, shown with two
                // decimals as "12.34%".
                holdProfitRate.setText(NumberFormatUtils.formatDecimal(2, holdInfo.getHoldingBalancePercent() * 100) + "%");
                CommonUtils.setPriceTextColor(holdInfo.getHoldingBalancePercent(), holdProfitRate);
            } else {
                holdProfitRate.setText("--");
                // A missing rate shows "--" in the colour getPriceColor returns for zero.
                holdProfitRate.setTextColor(CommonUtils.getPriceColor(0D));
            }

            // A latest price of zero counts as missing, like null. Other prices are formatted with
            // 3 as the places argument.
            if (holdInfo.getLatestPrice() == null || holdInfo.getLatestPrice() == 0) {
                nowPrice.setText("--");
            } else {
                nowPrice.setText(NumberFormatter.formatGroupedPlaces(holdInfo.getLatestPrice(), 3));
            }

            // Only null cost shows "--". A zero cost is formatted like any other value, unlike
            // latest price and market value.
            if (holdInfo.getCostPrice() != null) {
                buyPrice.setText(NumberFormatter.formatGroupedInteger(holdInfo.getCostPrice()));
            } else {
                buyPrice.setText("--");
            }

            if (holdInfo.getMarketValue() == null || holdInfo.getMarketValue() == 0) {
                marketValue.setText("--");
            } else {
                marketValue.setText(NumberFormatUtils.formatDecimalString(2, String.valueOf(holdInfo.getMarketValue()), false));
            }
            // Whole-number amount; "--" is the default passed in for a value that can't be
            // formatted.
            amount.setText(NumberFormatUtils.formatOrDefault(0, holdInfo.getCurrentAmount(), "--"));
            delay.setVisibility(View.GONE);

            // Only the selected row shows its action bar. Warrant, share and smart order are
            // hidden on every bind, overriding the VISIBLE set on smart order in the constructor,
            // so only quote, buy and sell show.
            opLayout.setVisibility(getBindingAdapterPosition() == selectedPosition ? View.VISIBLE : View.GONE);
            warrantButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            smartOrderButton.setVisibility(View.GONE);
        }
    }

    /**
     * The second argument of onItemClick carries the action, not a row: 0 quote, 1 buy, 2 sell, 3
     * smart order, 4 warrant, 5 share.
     */
    public interface ItemClickListener {
        void onItemClick(Object item, int position);
    }
}
