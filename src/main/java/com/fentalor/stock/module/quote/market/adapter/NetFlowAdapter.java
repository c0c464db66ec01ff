/*
 * Lists ranked assets with six net inflow figures each, using the same paging as the other rank
 * adapters. setData records the slice offset and the total row count, getItem maps positions into
 * the slice and returns null outside it, and the holder shows dashes for those positions. Each
 * figure is a scaled integer divided by 10^priceBase, then formatted and coloured by its sign. A
 * tap on the stock area passes the row's item, which may be null, to the ValueCallback2. A tap on
 * the selected column opens the stock detail screen for the item's derivative.
 */
package com.fentalor.stock.module.quote.market.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.api.response.WarrantInflowRank;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter;
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.callback.ValueCallback2;
import com.yx.basic.util.UIUtil;

import java.util.List;

public class NetFlowAdapter extends HVSRecyclerAdapter<WarrantInflowRank.NetFlowBean> {

    /**
     * Total number of rows; getItemCount returns only this, so no extra tip row is counted.
     */
    private int dataCount = 0;
    /**
     * Adapter position of dataList.get(0).
     */
    private int offset = 0;

    /**
     * Used when binding to read the user's quote level, which decides whether the delay marker is
     * shown.
     */
    private String accountId;

    private ValueCallback2 listener;

    public NetFlowAdapter(Context context, String accountId, ValueCallback2 listener) {
        super(context, null, R.layout.layout_net_flow_item, R.id.scroll_layout);
        this.accountId = accountId;
        this.listener = listener;
    }

    @Override
    public WarrantInflowRank.NetFlowBean getItem(int position) {

        // For example, offset 10 and position 12 give index 2; positions before offset or past the
        // slice give null.
        int dataIndex = toDataIndex(position);
        if (dataList != null && dataIndex >= 0 && dataIndex < dataList.size()) {
            return dataList.get(dataIndex);
        }

        return null;
    }

    public int toDataIndex(int position) {
        return  position - offset;
    }

    /** The rows as one list (HVSRecyclerAdapter.setDataList). */
    public void setList(List<WarrantInflowRank.NetFlowBean> data) {
        // Unlike setData, this leaves offset and dataCount unchanged. On a new adapter
        // getItemCount stays 0 until setData sets a count.
        setDataList(data);
    }

    /**
     * dataCount may be larger than data.size(); the positions past the slice show dashes.
     */
    public void setData(int offset, int dataCount, List<WarrantInflowRank.NetFlowBean> data) {
        this.offset = offset;
        this.dataCount = dataCount;
        setDataList(data);
    }

    @Override
    public int getItemCount() {
        return dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected HVSRecyclerViewHolder createViewHolder(View view, int viewType) {
        return new NetFlowViewHolder(view);
    }

    @Override
    public HVSRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The override above only delegates, so whether type 1 ever occurs depends on the base
        // adapter.
        if (viewType == 1) {
            return new TipViewHolder(inflater.inflate(R.layout.item_bmp_tip, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Only wraps the inflated tip layout and binds no data of its own.
     */
    private class TipViewHolder extends  HVSRecyclerViewHolder {

        public TipViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class NetFlowViewHolder extends HVSRecyclerViewHolder {

        private TextView stockNameView;
        private TextView stockCodeView;

        private TextView selectedView;
        private TextView longPosView;
        private TextView subView;
        private TextView bullView;

        private TextView shortPosView;
        private TextView putView;
        private TextView bearView;
        private View delayView;

        public NetFlowViewHolder(View itemView) {
            super(itemView);

            stockNameView = itemView.findViewById(R.id.stock_name_tv);
            stockCodeView = itemView.findViewById(R.id.stock_code_tv);

            selectedView = itemView.findViewById(R.id.tv_selected);
            longPosView = itemView.findViewById(R.id.tv_pos_long);
            subView = itemView.findViewById(R.id.tv_type_call);
            bullView = itemView.findViewById(R.id.tv_type_bull);

            shortPosView = itemView.findViewById(R.id.tv_pos_short);
            putView = itemView.findViewById(R.id.tv_type_put);
            bearView = itemView.findViewById(R.id.tv_type_bear);
            delayView = itemView.findViewById(R.id.tv_delay);

            // The listeners are set once, when the holder is created. They therefore look up the
            // item from getAdapterPosition at click time instead of holding on to a bound item.
            itemView.findViewById(R.id.laout_stock).setOnClickListener(view -> onStockClick(view));
            selectedView.setOnClickListener(view -> onSelectedClick(view));
        }

        private void onStockClick(View view) {
            if (listener != null) {
                // The callback receives null for placeholder rows, and also when the position is
                // -1 with a non-negative offset, because the negative index misses the slice.
                listener.onResult(getItem(getAdapterPosition()));
            }
        }

        private void onSelectedClick(View view) {
            WarrantInflowRank.NetFlowBean item = getItem(getAdapterPosition());
            // Does nothing for placeholder rows or for rows with no derivative.
            if (item == null || item.derivative == null) {
                return;
            }

            StockDetailActivity.startByCode(NetFlowAdapter.this.mContext, item.derivative.market, item.derivative.symbol);
        }

        @Override
        protected void bindData(int position, Object data) {
            super.bindData(position, data);

            WarrantInflowRank.NetFlowBean item = getItem(position);
            if (item != null) {
                // Draws the market icon to the left of the name at 16 by 11 dp.
                Drawable left = QuoteFormatter.getMarketIcon(item.asset.market);
                ResourceUtils.setLeftDrawable(NetFlowAdapter.this.mContext, stockNameView, left, UIUtil.dp2px(16.0F), UIUtil.dp2px(11.0F));

                stockNameView.setText(item.asset.name);
                stockCodeView.setText(item.asset.secuCode);

                selectedView.setText(item.selectedStock());

                // For example, longPosNetIn 123456 with priceBase 2 gives 1234.56, which is shown
                // with 2 decimals and coloured by its sign. The other five figures are scaled the
                // same way.
                double longPos = item.asset.longPosNetIn / Math.pow(10d, item.asset.priceBase);
                longPosView.setText(QuoteFormatter.formatNumber(longPos, 2, true));
                longPosView.setTextColor(QuoteFormatter.getChangeColor(longPos));

                double subPos = item.asset.subNetIn / Math.pow(10d, item.asset.priceBase);
                subView.setText(QuoteFormatter.formatNumber(subPos, 2, true));
                subView.setTextColor(QuoteFormatter.getChangeColor(subPos));

                double bullPos = item.asset.bullNetIn / Math.pow(10d, item.asset.priceBase);
                bullView.setText(QuoteFormatter.formatNumber(bullPos, 2, true));
                bullView.setTextColor(QuoteFormatter.getChangeColor(bullPos));

                double shortPos = item.asset.shortPosNetIn / Math.pow(10d, item.asset.priceBase);
                shortPosView.setText(QuoteFormatter.formatNumber(shortPos, 2, true));
                shortPosView.setTextColor(QuoteFormatter.getChangeColor(shortPos));

                double putPos = item.asset.putNetIn / Math.pow(10d, item.asset.priceBase);
                putView.setText(QuoteFormatter.formatNumber(putPos, 2, true));
                putView.setTextColor(QuoteFormatter.getChangeColor(putPos));

                double bearPos = item.asset.bearNetIn / Math.pow(10d, item.asset.priceBase);
                bearView.setText(QuoteFormatter.formatNumber(bearPos, 2, true));
                bearView.setTextColor(QuoteFormatter.getChangeColor(bearPos));
                // A quote level of 1 or below shows the delay marker.
                if (SingleManager.getUserInfo().getQuoteLevel(accountId) <= 1) {
                    delayView.setVisibility(View.VISIBLE);
                } else {
                    delayView.setVisibility(View.GONE);
                }

            } else {
                // The placeholder resets all six colours to the zero-change colour and hides the
                // delay marker, so a recycled holder shows no earlier values.
                int flatColor = QuoteFormatter.getChangeColor(0.0);
                stockNameView.setText("--");
                stockCodeView.setText("--");

                selectedView.setText("--");
                longPosView.setTextColor(flatColor);
                subView.setTextColor(flatColor);
                bullView.setTextColor(flatColor);
                shortPosView.setTextColor(flatColor);
                putView.setTextColor(flatColor);
                bearView.setTextColor(flatColor);

                longPosView.setText("--");
                subView.setText("--");
                bullView.setText("--");
                shortPosView.setText("--");
                putView.setText("--");
                bearView.setText("--");
                delayView.setVisibility(View.GONE);
            }
        }
    }
}
